/*
 * Two static helpers move a view vertically over 300 ms: slideUp shows it and raises it, and
 * slideDown lowers it and hides it once the animation ends.
 */
package com.mibevel.hashtags.extras;

import android.view.View;

public class AnimationUtils {

    // Shows the view and slides it in from below its own height.
    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // getHeight is 0 before layout, so a view that was never measured appears without sliding.
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setDuration(300);
    }

    // Slides the view down out of sight, then hides it.
    public static void slideDown(final View view) {
        view.animate().translationY(view.getHeight()).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the view laid out, so its height is still valid
                // for the next slideUp.
                view.setVisibility(View.INVISIBLE);
            }
        });
    }
}
