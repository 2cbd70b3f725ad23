/*
 * Tests two list adapters directly by calling getView with a ListView parent built on a bare
 * activity; no server is involved. PendingOrderAdapter rows are checked for their like texts and
 * for hidden date and re-order views. FeedsAdapter rows are checked for the like count, the
 * heart's animation and getItem.
 */
package com.mibevel.hashtags.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.models.PendingOrderModel;
import com.mibevel.hashtags.models.UserFeedsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * JUnit creates a new instance for each test method, so these initializers give every test a
     * fresh activity and parent.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final ListView parent = new ListView(activity);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The media URL includes the requested count, so each built order gets its own URL.
     */
    private static PendingOrderModel order(int requested, int liked) {
        PendingOrderModel order = new PendingOrderModel();
        order.setLikeRequested(requested);
        order.setLikedCount(liked);
        order.setMediaUrl("https://media.example/" + requested + ".jpg");
        return order;
    }

    @Test
    public void pendingOrderRowsShowPendingLikesWithDatesAndReOrderHidden() {
        ArrayList<PendingOrderModel> orders = new ArrayList<>();
        orders.add(order(100, 30));
        orders.add(order(100, 120));
        PendingOrderAdapter adapter = new PendingOrderAdapter(activity, orders);

        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Present likes: 30", text(row, R.id.presentLike));
        assertEquals("Requested likes: 100", text(row, R.id.requestedLike));
        // Pending likes are requested minus liked: 100 - 30 = 70.
        assertEquals("Pending likes: 70", text(row, R.id.pendingLikes));
        assertEquals(View.GONE, row.findViewById(R.id.createdAt).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.completedAt).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.reOrder).getVisibility());
        // Passing the first row as convertView checks that a recycled row is rebound. Here the
        // likes exceed the request, 100 - 120 = -20, and the negative value is shown as it is.
        assertEquals("Pending likes: -20", text(adapter.getView(1, row, parent), R.id.pendingLikes));
    }

    @Test
    public void feedRowsShowLikeCountsAndBlinkTheHeart() {
        ArrayList<UserFeedsModel> feeds = new ArrayList<>();
        for (int likes : new int[] {42, 7}) {
            UserFeedsModel feed = new UserFeedsModel();
            feed.setLike_count(likes);
            feed.setImageUrl("https://media.example/feed" + likes + ".jpg");
            feeds.add(feed);
        }
        FeedsAdapter adapter = new FeedsAdapter(feeds, activity);

        View row = adapter.getView(0, null, parent);
        assertEquals("42", text(row, R.id.likeCount));
        // The heart carries an AlphaAnimation as soon as the row is built.
        assertTrue(row.findViewById(R.id.heart).getAnimation() instanceof AlphaAnimation);
        assertEquals("7", text(adapter.getView(1, null, parent), R.id.likeCount));
        // getItem returns the very model instance from the list.
        assertSame(feeds.get(1), adapter.getItem(1));
    }
}
