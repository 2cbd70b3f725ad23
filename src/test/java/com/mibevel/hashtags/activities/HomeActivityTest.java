/*
 * Checks HomeActivity's start-up with no saved session. The container must hold a
 * CompletedOrdersFragment, and once loading finishes the empty view must show its message.
 */
package com.mibevel.hashtags.activities;

import static com.mibevel.hashtags.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.extras.SharedPreferenceDetails;
import com.mibevel.hashtags.fragments.CompletedOrdersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsWithCompletedOrdersFragment() throws Exception {
        // Clearing leaves SingleTon.userPK at 0, so onCreate skips the Firestore refresh and there
        // is no user whose orders could be listed.
        SharedPreferenceDetails.clearSharedPreference(RuntimeEnvironment.getApplication());
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CompletedOrdersFragment);
        // The empty view becomes visible only after the fetch finishes, so the test waits for it
        // instead of asserting at once.
        waitUntil(() -> activity.findViewById(R.id.noOrderFound).getVisibility() == View.VISIBLE);
        assertEquals("No completed orders yet", ((TextView) activity.findViewById(R.id.noOrderFoundText)).getText().toString());
    }
}
