/*
 * Tests the Firestore and backend calls of FireBaseDatabaseManipulation: user registration and
 * refresh, like orders in Firestore, orders sent to the backend server, per-user payment history,
 * and the token refresh service. Each test takes its own pk from a counter and writes it into
 * SingleTon, so documents left by earlier tests never collide. Firestore results are read back
 * after idling the main looper. Network results are awaited through Snackbar texts and the
 * backend's recorded requests.
 */
package com.mibevel.hashtags.firebaseOperation;

import static com.mibevel.hashtags.TestSupport.snackbars;
import static com.mibevel.hashtags.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mibevel.hashtags.StandInApplication;
import com.mibevel.hashtags.extras.SingleTon;
import com.mibevel.hashtags.models.AccountModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FireBaseDatabaseManipulationTest {
    /**
     * Static so that it keeps counting across instances, because JUnit builds a new instance for
     * each test.
     */
    private static long nextPk = 4000;
    private long pk;

    @Before
    public void setUp() {
        // The code under test reads SingleTon.userPK and userName as the current user, so both are
        // set before every test.
        pk = nextPk++;
        SingleTon.userPK = pk;
        SingleTon.userName = "user" + pk;
    }

    /**
     * Idling first lets queued Firestore work finish; getResult does not wait and throws if the
     * task is still pending.
     */
    private static Map<String, Object> document(String collection, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().getData();
    }

    private AccountModel account(String username) {
        AccountModel account = new AccountModel();
        account.setUserPkId(pk);
        account.setUsername(username);
        account.setFullName("Full " + username);
        return account;
    }

    @Test
    public void addUserToFireStoreRegistersANewUserWith25Coins() {
        FireBaseDatabaseManipulation.addUserToFireStore(account("newcomer"));

        // The user document's id is the pk as text.
        Map<String, Object> user = document("users", String.valueOf(pk));
        assertEquals(pk, user.get("pkId"));
        assertEquals("newcomer", user.get("username"));
        assertEquals("Full newcomer", user.get("name"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.get("deviceId"));
        // A user without a document is created with 25 coins and status 1.
        assertEquals(25, user.get("coins"));
        assertEquals(1, user.get("status"));
    }

    @Test
    public void addUserToFireStoreUpdatesAKnownUserAndReadsCoinsAndStatus() {
        // The status is stored as the string "0"; the refresh still treats it as blocked, and
        // below it treats the number 1 as not blocked.
        Map<String, Object> known = new HashMap<>();
        known.put("coins", 40);
        known.put("status", "0");
        FirebaseFirestore.getInstance().collection("users").document(String.valueOf(pk)).set(known);

        // For a known user the names are updated while the stored coins are kept (40, not 25) and
        // copied into SingleTon.TOTAL_COINS.
        FireBaseDatabaseManipulation.addUserToFireStore(account("renamed"));
        Map<String, Object> user = document("users", String.valueOf(pk));
        assertEquals("renamed", user.get("username"));
        assertEquals(40, user.get("coins"));
        assertEquals(40, SingleTon.TOTAL_COINS);
        assertTrue(SingleTon.BLOCKED_STATUS);

        // Switching the status to 1 and refreshing again shows that BLOCKED_STATUS follows the
        // stored value on every refresh rather than staying set.
        FirebaseFirestore.getInstance().collection("users").document(String.valueOf(pk))
                .update(Collections.<String, Object>singletonMap("status", 1));
        FireBaseDatabaseManipulation.addUserToFireStore(account("renamed"));
        // Read only so the looper idles and the refresh callback has run.
        document("users", String.valueOf(pk));
        assertTrue(!SingleTon.BLOCKED_STATUS);
    }

    @Test
    public void orderLikeRequestCreatesTheOrderThenRaisesIt() throws Exception {
        // The activity provides a content view for the Snackbars to attach to.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        // First order for media m1: no order document exists yet, so one is created with the
        // requested 10 likes.
        FireBaseDatabaseManipulation.orderLikeRequest(10, "Pm1", "m1", "https://media.example/m1.jpg", activity, null);
        waitUntil(() -> snackbars(content).contains("Order placed successfully.."));

        // The order document id is the pk and the media id joined by a hyphen.
        Map<String, Object> order = document("orders", pk + "-m1");
        assertEquals(pk + "-m1", order.get("orderId"));
        assertEquals(10, order.get("likeRequested"));
        assertEquals(0, order.get("likedCount"));
        // A new order starts with 0 likes and empty likedBy and dislikedBy lists.
        assertEquals(Collections.emptyList(), order.get("likedBy"));
        assertEquals(Collections.emptyList(), order.get("dislikedBy"));
        assertEquals("https://media.example/m1.jpg", order.get("mediaURL"));
        assertEquals("Pm1", order.get("publicMediaId"));
        assertEquals("user" + pk, order.get("username"));
        assertTrue(order.get("createdAt") instanceof Date);
        // An OrderPlaced analytics event is logged, found in Robolectric's captured log for the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("OrderPlaced"));
        // The backend must also receive a report of the order; its values arrive as strings, so
        // the expected map holds 10 and the pk as text.
        final Map<String, String> report = new HashMap<>();
        report.put("likeRequested", "10");
        report.put("pkId", String.valueOf(pk));
        waitUntil(() -> StandInApplication.backend.placedOrders.contains(report));

        // Ordering the same media again adds to the existing request, 10 + 25 = 35, and shows the
        // update message instead of the placed one.
        FireBaseDatabaseManipulation.orderLikeRequest(25, "Pm1", "m1", "https://media.example/m1.jpg", activity, null);
        waitUntil(() -> snackbars(content).contains("Order updated successfully.."));
        assertEquals(35, document("orders", pk + "-m1").get("likeRequested"));
    }

    @Test
    public void createOrderWithServiceStoresTheOrderOrShowsTheRefusal() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        int before = StandInApplication.backend.orders.size();
        // This path sends the order to the backend server, which appends it to backend.orders, so
        // the size taken before the call is the index of the new entry.
        FireBaseDatabaseManipulation.createOrderWithService(25, "Pm2", "m2", "https://media.example/m2.jpg", activity, null);
        waitUntil(() -> snackbars(content).contains("Your order for 25 likes has been placed"));
        JSONObject stored = StandInApplication.backend.orders.get(before);
        assertEquals("m2", stored.getString("mediaId"));
        assertEquals(String.valueOf(pk), stored.getString("pkId"));

        // The server refuses an empty media URL and its error text is shown as the Snackbar;
        // nothing is stored, so the count has grown by only one overall.
        FireBaseDatabaseManipulation.createOrderWithService(25, "Pm3", "m3", "", activity, null);
        waitUntil(() -> snackbars(content).contains("Missing parameter: mediaURL"));
        assertEquals(before + 1, StandInApplication.backend.orders.size());
    }

    @Test
    public void updatePaymentHistoryTableKeepsOneEntryPerOrderId() {
        // Each entry is keyed by its payment order id inside one document per user.
        FireBaseDatabaseManipulation.updatePaymentHistoryTable("GPA.1", "coins_100", 100);
        // The read idles the looper so the first write is done before the next two; all three must
        // then sit side by side.
        document("paymentHistoryTable", String.valueOf(pk));
        FireBaseDatabaseManipulation.updatePaymentHistoryTable("GPA.2", "coins_500", 500);
        // A null order id still gets an entry, under a key made only of digits, as the last assert
        // checks.
        FireBaseDatabaseManipulation.updatePaymentHistoryTable(null, "coins_50", 50);

        Map<String, Object> history = document("paymentHistoryTable", String.valueOf(pk));
        // Three keys, one per call, none overwritten.
        assertEquals(3, history.size());
        Map<?, ?> first = (Map<?, ?>) history.get("GPA.1");
        assertEquals("coins_100", first.get("packageId"));
        assertEquals(100, first.get("coins"));
        assertTrue(first.get("date") instanceof Date);
        assertEquals(500, ((Map<?, ?>) history.get("GPA.2")).get("coins"));
        history.remove("GPA.1");
        history.remove("GPA.2");
        // With the two known ids removed, the only key left is the one generated for the null id.
        assertTrue(history.keySet().iterator().next().matches("\\d+"));
    }

    @Test
    public void tokenRefreshPutsTheTokenInDeviceId() throws Exception {
        // Finds the token refresh service through the manifest by its intent action, so the test
        // does not name the service class.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage("com.mibevel.hashtags");
        ResolveInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertNotNull(registered);
        // Cleared first so the assert proves that the service wrote the token.
        SingleTon.DEVICE_ID = null;

        // create followed by startCommand runs the service the way the system would, after which
        // SingleTon.DEVICE_ID must hold the current token.
        Robolectric.buildService(Class.forName(registered.serviceInfo.name).asSubclass(Service.class), event).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SingleTon.DEVICE_ID);
    }
}
