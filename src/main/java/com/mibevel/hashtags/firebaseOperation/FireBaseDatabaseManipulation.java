/*
 * Keeps the Firestore user, order and payment-history documents in step with the app's shared
 * state in SingleTon, and sends the matching order calls to the app's own HTTP endpoints through
 * Volley. Every method is static and asynchronous: it returns at once, and later work happens in
 * Task or Volley callbacks that read SingleTon.userPK, DEVICE_ID and userName when they fire. The
 * user sync fills SingleTon.TOTAL_COINS and BLOCKED_STATUS, which the order screens check before
 * ordering. Order placement writes or merges the order document first and only after that write
 * succeeds posts to PLACE_ORDER, whose response handlers close the caller's progress dialog.
 */
package com.mibevel.hashtags.firebaseOperation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mibevel.hashtags.R;
import com.mibevel.hashtags.extras.CommonMethod;
import com.mibevel.hashtags.extras.SingleTon;
import com.mibevel.hashtags.models.AccountModel;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseDatabaseManipulation {
    /**
     * Looks up the users document whose id is the account's pk id as a string; a returning user
     * gets the login fields refreshed and the stored coins and status copied into SingleTon, and a
     * first login creates the document with starting values.
     */
    public static void addUserToFireStore(final AccountModel accountModel) {
        final CollectionReference usersCollectionRef = FirebaseFirestore.getInstance().collection("users");
        // A missing device id falls back to the current instance-id token, so the deviceId field
        // is filled even if onTokenRefresh has not run yet.
        if (SingleTon.DEVICE_ID == null) {
            SingleTon.DEVICE_ID = FirebaseInstanceId.getInstance().getToken();
        }
        final Map<String, Object> userData = new HashMap<>();
        userData.put("username", accountModel.getUsername());
        userData.put("name", accountModel.getFullName());
        userData.put("deviceId", SingleTon.DEVICE_ID);
        // updatedAt is the device's wall-clock time in milliseconds, not a server timestamp, and
        // is rewritten on every sign-in.
        userData.put("updatedAt", System.currentTimeMillis());
        // The read runs first so the callback can choose between update, which keeps coins, status
        // and createdAt, and set, which would replace the whole document.
        usersCollectionRef.document(String.valueOf(accountModel.getUserPkId())).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {

                                usersCollectionRef.document(String.valueOf(accountModel.getUserPkId())).
                                        update(userData);
                                // The coins field is parsed with Integer.parseInt, so it must hold
                                // a whole number in int range; for example a stored 40 makes
                                // TOTAL_COINS 40.
                                if (document.getData().get("coins").toString() != null) {
                                    SingleTon.TOTAL_COINS = Integer.parseInt(document.getData().get("coins").toString());
                                    // Only a status whose text is exactly "0" blocks the account;
                                    // a missing status or any other value, such as the 1 written
                                    // for new users, clears the flag.
                                    if (document.getData().get("status") != null && document.getData().get("status").toString().equals("0")) {
                                        SingleTon.BLOCKED_STATUS = true;
                                    } else {
                                        SingleTon.BLOCKED_STATUS = false;
                                    }
                                }
                            }
                            // When user is logged in for the first time
                            else {
                                System.out.println("documentSnapshot not present  ");
                                // userData already holds the four login fields, so the new
                                // document gets those plus these defaults in a single set call;
                                // TOTAL_COINS is not assigned on this path.
                                userData.put("pkId", accountModel.getUserPkId());
                                userData.put("coins", 25);
                                userData.put("status", 1);
                                userData.put("createdAt", System.currentTimeMillis());
                                userData.put("bonusTimestamp", 0);
                                userData.put("adPlayed", 0);
                                userData.put("likeAction", 0);
                                usersCollectionRef.document(String.valueOf(accountModel.getUserPkId())).set(userData);
                            }
                        } else {
                            // A failed read only logs here; the empty failure listener below also
                            // runs for it, so nothing is written and the SingleTon values stay as
                            // they were.
                            Log.d("ContentValues", "get failed with ", task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Adds count likes to the orders document with id "<userPK>-<mediaId>", creating it on first
     * use, then reports the order to the server; refreshProgressDialog may be null and is closed
     * on read failure or by the server-report callbacks.
     */
    public static void orderLikeRequest(final int count, final String mediaCode, final String mediaId, final String orderMediaURL,
                                        final Activity activity, final ProgressDialog refreshProgressDialog) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        final Bundle params = new Bundle();
        params.putLong("userPk", SingleTon.userPK);
        final CollectionReference orderDataBase = FirebaseFirestore.getInstance().collection("orders");
        orderDataBase.document(SingleTon.userPK + "-" + mediaId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            // The OrderPlaced event carries only userPk and is logged whenever the
                            // read succeeds, before the write is attempted.
                            mFirebaseAnalytics.logEvent("OrderPlaced", params);
                            final Map<String, Object> orderMap = new HashMap<>();
                            orderMap.put("userId", SingleTon.userPK);
                            orderMap.put("mediaId", mediaId);
                            // createdAt uses FieldValue.serverTimestamp(), so Firestore fills it
                            // on the server; because it is in orderMap for both branches, an
                            // update also overwrites the original creation time.
                            orderMap.put("createdAt", FieldValue.serverTimestamp());
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                System.out.println("DocumentSnapshot DocumentSnapshot update order");
                                int like_count;
                                if (document.getData().get("likeRequested").toString() != null) {
                                    // A repeat order accumulates rather than replaces: with 25
                                    // already requested and count 10, likeRequested becomes 35.
                                    like_count = Integer.parseInt(document.getData().get("likeRequested").toString());
                                    orderMap.put("likeRequested", count + like_count);
                                } else {
                                    orderMap.put("likeRequested", count);
                                }
                                // update sends only userId, mediaId, createdAt and likeRequested,
                                // so likedCount, likedBy, dislikedBy and the media fields keep
                                // their stored values.
                                orderDataBase.document(SingleTon.userPK + "-" + mediaId).update(orderMap)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // The server report and the snackbar run only after
                                                // the Firestore write succeeds, so the server is
                                                // never told about an order that failed to save.
                                                FireBaseDatabaseManipulation.updateCoinAfterPlacingOrder(count, activity, refreshProgressDialog);
                                                CommonMethod.simpleSnackBar(activity, "Order updated successfully..");
                                            }
                                        });
                            }
                            // No order for this media yet
                            else {
                                System.out.println("DocumentSnapshot DocumentSnapshot new  order");
                                // orderId repeats the document id, so the order can be identified
                                // from the document's fields alone.
                                orderMap.put("orderId", SingleTon.userPK + "-" + mediaId);
                                orderMap.put("likeRequested", count);
                                orderMap.put("likedCount", 0);
                                // likedBy and dislikedBy start as empty lists and likedCount as 0.
                                orderMap.put("likedBy", Arrays.asList());
                                orderMap.put("dislikedBy", Arrays.asList());
                                orderMap.put("mediaURL", orderMediaURL);
                                orderMap.put("publicMediaId", mediaCode);
                                orderMap.put("username", SingleTon.userName);
                                orderDataBase.document(SingleTon.userPK + "-" + mediaId).set(orderMap)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                FireBaseDatabaseManipulation.updateCoinAfterPlacingOrder(count, activity, refreshProgressDialog);
                                                CommonMethod.simpleSnackBar(activity, "Order placed successfully..");
                                            }
                                        });
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // This handler is attached to the document read only; it shows a generic message
                // and closes the dialog if the caller passed one.
                CommonMethod.simpleSnackBar(activity, activity.getString(R.string.something_went_wrong));
                if (refreshProgressDialog != null && refreshProgressDialog.isShowing())
                    refreshProgressDialog.dismiss();
            }
        });
    }

    /*Reports the placed order to the server*/
    private static void updateCoinAfterPlacingOrder(final int numberOfLikes, final Activity activity, final ProgressDialog refreshProgressDialog) {
        // Each call builds a new Volley queue bound to the activity; the queue is not kept or
        // stopped afterwards.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SingleTon.PLACE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response " + response);
                // The response body is only printed; any reply at all counts as success and just
                // closes the dialog.
                if (refreshProgressDialog != null && refreshProgressDialog.isShowing())
                    refreshProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Error.Response  " + error.toString());
                Toast.makeText(activity, "Something went wrong,please try again ", Toast.LENGTH_SHORT).show();
                if (refreshProgressDialog != null && refreshProgressDialog.isShowing())
                    refreshProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body: the like count as text, for
                // example "25", and the current user's pk id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("likeRequested", String.valueOf(numberOfLikes));
                params.put("pkId", String.valueOf(SingleTon.userPK));
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Places or extends an order through one POST to CREATE_ORDER instead of writing Firestore
     * from the device; the server's msg is shown to the user whatever its code.
     */
    public static void createOrderWithService(final int count, final String mediaCode, final String mediaId,
                                              final String orderMediaURL, final Activity activity,
                                              final ProgressDialog refreshProgressDialog) {
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SingleTon.CREATE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("createOrderWithService  " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Both branches show the server's msg, so code 200 and any other code look the
                    // same to the user; only the snackbar text differs.
                    if (object.getInt("code") == 200) {
                        CommonMethod.simpleSnackBar(activity, object.getString("msg"));
                    } else {
                        CommonMethod.simpleSnackBar(activity, object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (refreshProgressDialog != null && refreshProgressDialog.isShowing())
                    refreshProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Error.Response  " + error.toString());
                Toast.makeText(activity, "Something went wrong,please try again ", Toast.LENGTH_SHORT).show();
                if (refreshProgressDialog != null && refreshProgressDialog.isShowing())
                    refreshProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("likeRequested", String.valueOf(count));
                params.put("mediaId", mediaId);
                params.put("mediaURL", orderMediaURL);
                params.put("publicMediaId", mediaCode);
                // pkId is read from SingleTon when Volley builds the body, not when this method is
                // called.
                params.put("pkId", String.valueOf(SingleTon.userPK));
                System.out.println("MAP_DATA " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Adds one purchase entry to the paymentHistoryTable document of the current user; the entry's
     * key is descriptionOrderId, or the current time in milliseconds as text when that is null.
     */
    public static void updatePaymentHistoryTable(String descriptionOrderId, String packageId, int coins) {
        final String descriptionCreatedAt =
                (descriptionOrderId == null) ? System.currentTimeMillis() + "" : descriptionOrderId;
        final CollectionReference paymentHistoryCollectionTable = FirebaseFirestore.getInstance().collection("paymentHistoryTable");
        final Map<String, Object> paymentHistoryDocument = new HashMap<>();
        // Each entry is a nested map of package id, coin count and device time, stored under its
        // key as one field of the user's document.
        Map<String, Object> paymentHistoryCollection = new HashMap<>();

        paymentHistoryCollection.put("packageId", packageId);
        paymentHistoryCollection.put("coins", coins);
        paymentHistoryCollection.put("date", new Date());

        // Using the key as the field name means a second purchase with the same order id replaces
        // that entry's packageId, coins and date instead of adding a new one.
        paymentHistoryDocument.put(descriptionCreatedAt,paymentHistoryCollection);

        paymentHistoryCollectionTable.document(String.valueOf(SingleTon.userPK)).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {

                            // Merging keeps all earlier entries and creates the document if the
                            // read found none; the write runs only when the preceding read
                            // succeeded, and its own outcome is not observed.
                            paymentHistoryCollectionTable.document(String.valueOf(SingleTon.userPK)).set(paymentHistoryDocument, SetOptions.merge());

                        }
                    }
                });
    }
}
