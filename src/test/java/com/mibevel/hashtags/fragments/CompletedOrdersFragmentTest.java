/*
 * Drives CompletedOrdersFragment inside HomeActivity against the backend server and Firestore.
 * open seeds a user with its own pk (counting up from 3000) with two orders: a completed one with
 * 12 likes of 10 requested, and a pending one with 20 of 50. It also writes a Firestore user with
 * the given coins and status, saves the session and opens the activity. The tests check the rows,
 * the empty view and toast when the server fails, and the re-order panel's buy button against
 * coins, privacy, blocked status and network.
 */
package com.mibevel.hashtags.fragments;

import static com.mibevel.hashtags.TestSupport.snackbars;
import static com.mibevel.hashtags.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.mibevel.hashtags.R;
import com.mibevel.hashtags.StandInApplication;
import com.mibevel.hashtags.activities.HomeActivity;
import com.mibevel.hashtags.extras.SharedPreferenceDetails;
import com.mibevel.hashtags.models.AccountModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CompletedOrdersFragmentTest {
    private static long nextPk = 3000;
    private long pk;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Pinned to UTC so the shown times match the stored UTC timestamps on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A fresh pk per test keeps each test's orders and Firestore document apart, since the
        // backend server's orders list outlives each test.
        pk = nextPk++;
    }

    // Saves a session for a user with one completed and one pending order, and that user's
    // Firestore document, then opens HomeActivity and waits for the list.
    private ListView open(int coins, String status, boolean isPrivate) throws Exception {
        // Media ids are a digit prefix followed by the pk, so they stay unique per order and per
        // test.
        StandInApplication.backend.orders.add(order("9" + pk, 10, 12));
        StandInApplication.backend.orders.add(order("8" + pk, 50, 20));
        Map<String, Object> user = new HashMap<>();
        user.put("coins", coins);
        user.put("status", status);
        FirebaseFirestore.getInstance().collection("users").document(String.valueOf(pk)).set(user);
        AccountModel account = new AccountModel();
        account.setUserPkId(pk);
        account.setUsername("user" + pk);
        account.setPrivate(isPrivate);
        SharedPreferenceDetails.setUserDetails(account, RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.orderListView);
        // Waits only for rows; a test whose list stays empty would time out here.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private JSONObject order(String mediaId, int requested, int liked) throws Exception {
        return new JSONObject().put("pkId", String.valueOf(pk)).put("mediaId", mediaId).put("publicMediaId", "P" + mediaId)
                .put("mediaURL", "https://media.example/" + mediaId + ".jpg").put("likeRequested", requested)
                .put("likedCount", liked).put("createdAt", "2026-12-01T09:15:00.000Z").put("updatedAt", "2026-12-01T17:40:00.000Z");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * buy1 is a buy button in the re-order panel; its result arrives as a Snackbar, which may come
     * after a network round trip.
     */
    private String buy1AndWaitForSnackbar() throws Exception {
        activity.findViewById(R.id.buy1).performClick();
        final View content = activity.findViewById(android.R.id.content);
        waitUntil(() -> !snackbars(content).isEmpty());
        // Only the first Snackbar found is returned.
        return snackbars(content).get(0);
    }

    private String buy1AndGetDialogMessage() {
        activity.findViewById(R.id.buy1).performClick();
        // These dialogs appear without a network call, so one looper idle is enough before reading
        // the latest dialog.
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listsTheUsersCompletedOrders() throws Exception {
        ListView list = open(0, "1", false);

        // Only the order whose likes reached its request (12 of 10) is listed; the 20 of 50 order
        // is left out.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Present likes: 12", text(row, R.id.presentLike));
        assertEquals("Requested likes: 10", text(row, R.id.requestedLike));
        // A completed order shows its surplus as bonus likes: 12 - 10 = 2.
        assertEquals("Bonus likes: 2", text(row, R.id.pendingLikes));
        // Times are shown as abbreviated month, day and year, then hours and minutes, in the
        // default time zone set above.
        assertEquals("Created at: Dec-01-2026 09:15", text(row, R.id.createdAt));
        assertEquals("Completed at: Dec-01-2026 17:40", text(row, R.id.completedAt));
        assertEquals(View.GONE, activity.findViewById(R.id.noOrderFound).getVisibility());
    }

    @Test
    public void anOrderWithoutUpdatedAtIsListedAsCompletedAtNA() throws Exception {
        JSONObject undated = order("7" + pk, 5, 5);
        undated.remove("updatedAt");
        StandInApplication.backend.orders.add(undated);
        ListView list = open(0, "1", false);

        assertEquals(2, list.getAdapter().getCount());
        // The undated order shows N/A and appears in the first row; the dated completed order
        // follows it.
        assertEquals("Completed at: N/A", text(list.getChildAt(0), R.id.completedAt));
        assertEquals("Completed at: Dec-01-2026 17:40", text(list.getChildAt(1), R.id.completedAt));
    }

    /**
     * Any failed fetch must end on the empty view with a Something went wrong toast; the toast
     * record is reset so the next call checks its own toast.
     */
    private void openAndExpectSomethingWentWrong() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.noOrderFound).getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    // Down: the connection is refused. Refusing: the server answers 403, which Volley hands to
    // the retry policy.
    @Test
    public void backendDownOrRefusingShowsSomethingWentWrongAndTheEmptyView() throws Exception {
        // The port is kept so that a refusing server, and later a new BackendServer, can bind the
        // address the app is already configured with.
        BackendServer backend = StandInApplication.backend;
        int port = URI.create(backend.url()).getPort();
        backend.stop();
        try {
            openAndExpectSomethingWentWrong();
            // Bound to the loopback address on that same port.
            HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            refusing.createContext("/", exchange -> {
                // The declared length of 2 matches the two bytes written as the body.
                exchange.sendResponseHeaders(403, 2);
                exchange.getResponseBody().write("{}".getBytes());
                exchange.close();
            });
            refusing.start();
            try {
                openAndExpectSomethingWentWrong();
            } finally {
                refusing.stop(0);
            }
        } finally {
            // A new BackendServer on the old port restores a working backend for later tests,
            // whatever happened above.
            StandInApplication.backend = new BackendServer(port);
        }
    }

    @Test
    public void reOrderWithEnoughCoinsCreatesTheOrderOnTheBackend() throws Exception {
        ListView list = open(100, "1", false);
        // The count is taken after open, so only orders created by the click are measured.
        int before = StandInApplication.backend.orders.size();

        // Row 0 is the completed 10-like order; re-ordering it asks for the same 10 likes.
        list.getChildAt(0).findViewById(R.id.reOrder).performClick();
        // Clicking re-order shows the my_view panel at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_view).getVisibility());
        assertEquals("Your order for 10 likes has been placed", buy1AndWaitForSnackbar());

        // With 100 coins the order goes through and exactly one order is added.
        assertEquals(before + 1, StandInApplication.backend.orders.size());
        JSONObject created = StandInApplication.backend.orders.get(before);
        assertEquals(10, created.getInt("likeRequested"));
        assertEquals("9" + pk, created.getString("mediaId"));
        assertEquals("P9" + pk, created.getString("publicMediaId"));
        assertEquals("https://media.example/9" + pk + ".jpg", created.getString("mediaURL"));
        assertEquals(String.valueOf(pk), created.getString("pkId"));
        // The panel hides after ordering; waiting covers the slide-down animation, whose end
        // action makes it invisible.
        waitUntil(() -> activity.findViewById(R.id.my_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void reOrderWithTooFewCoinsShowsTheCoinsMessageAndCreatesNothing() throws Exception {
        // 19 coins is below what this re-order costs.
        ListView list = open(19, "1", false);
        int before = StandInApplication.backend.orders.size();

        list.getChildAt(0).findViewById(R.id.reOrder).performClick();
        assertTrue(buy1AndWaitForSnackbar().startsWith("You don't have enough coins to place order"));
        // A short real sleep gives any stray request time to reach the server before the unchanged
        // count is checked.
        Thread.sleep(300);
        assertEquals(before, StandInApplication.backend.orders.size());
    }

    @Test
    public void reOrderFromAPrivateAccountShowsTheAlert() throws Exception {
        open(100, "1", true);
        // A private account gets the private_account alert instead of an order.
        assertEquals(activity.getString(R.string.private_account), buy1AndGetDialogMessage());
    }

    @Test
    public void reOrderFromABlockedAccountShowsTheBlockedDialog() throws Exception {
        // Status "0" marks the account as blocked, so the blocked_content dialog is shown.
        open(100, "0", false);
        assertEquals(activity.getString(R.string.blocked_content), buy1AndGetDialogMessage());
    }

    @Test
    public void reOrderWithoutNetworkShowsNoInternet() throws Exception {
        open(100, "1", false);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false at the next check.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("No internet connection", buy1AndWaitForSnackbar());
    }
}
