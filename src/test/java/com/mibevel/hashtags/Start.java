/*
 * Runs the app once against a loaded order file so the home screen can be inspected; it asserts
 * nothing. The pk for the saved session is taken from the file's first order, so the orders belong
 * to that user. The test waits until either rows or the empty view appear. It then walks the view
 * tree to print visible texts and draws the decor view into a bitmap.
 */
package com.mibevel.hashtags;

import static com.mibevel.hashtags.TestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevel.hashtags.activities.HomeActivity;
import com.mibevel.hashtags.extras.SharedPreferenceDetails;
import com.mibevel.hashtags.models.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program (not part of the test run): the backend stand-in with stubs/example-orders.json,
 * a saved session for that file's user, then HomeActivity. Prints what the screen shows and saves it
 * to target/home.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File orders = new File("stubs/example-orders.json");
        StandInApplication.backend.load(orders);
        AccountModel user = new AccountModel();
        // Needs at least one order in the file, since the pk is read from the first entry.
        user.setUserPkId(StandInApplication.backend.orders.get(0).getLong("pkId"));
        user.setUsername("example_user");
        user.setFullName("Example User");
        // The session has to be saved before the activity is built, because HomeActivity.onCreate
        // reads it.
        SharedPreferenceDetails.setUserDetails(user, RuntimeEnvironment.getApplication(), false);

        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.orderListView);
        // Either outcome ends the wait: rows in the list, or the no-orders view shown.
        waitUntil(() -> list.getChildCount() > 0 || activity.findViewById(R.id.noOrderFound).getVisibility() == View.VISIBLE);

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The class's NATIVE graphics mode is what lets draw paint real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Depth-first walk that returns at any non-visible view, so texts inside hidden or gone
     * parents are skipped as well.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
