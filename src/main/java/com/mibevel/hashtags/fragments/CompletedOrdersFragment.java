/*
 * Shows the user's completed like orders in a list and lets them reorder a chosen media from a
 * slide-up panel of four fixed sizes. On creation it posts the user's pk id to
 * COMPLETED_ORDER_URL, rebuilds orderList from the JSON reply and toggles an empty-state view.
 * Tapping reorder on a row calls reOrderClicked, which remembers that row's model and slides the
 * panel; a buy button then checks network, privacy, block status and coin balance before handing
 * the remembered model to FireBaseDatabaseManipulation.createOrderWithService. Two separate
 * progress dialogs are used, one for loading the list and one for placing an order.
 */
package com.mibevel.hashtags.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mibevel.hashtags.R;
import com.mibevel.hashtags.adapters.CompletedOrderAdapter;
import com.mibevel.hashtags.extras.AnimationUtils;
import com.mibevel.hashtags.extras.CommonMethod;
import com.mibevel.hashtags.extras.SingleTon;
import com.mibevel.hashtags.firebaseOperation.FireBaseDatabaseManipulation;
import com.mibevel.hashtags.interfaces.ReOrderInterface;
import com.mibevel.hashtags.models.PendingOrderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedOrdersFragment  extends Fragment implements View.OnClickListener, ReOrderInterface {
    private CompletedOrderAdapter adapter;
    /**
     * The adapter is built over this same list, so clearing and refilling it followed by
     * notifyDataSetChanged is how the screen gets updated.
     */
    private ArrayList<PendingOrderModel> orderList;
    private Activity activity;
    ProgressDialog progressDialog, refreshProgressDialog;
    AlertDialog alertDialogForPrivateAccount;
    RelativeLayout noOrderFound;
    View myView;
    /**
     * True while the buy panel is slid up; reOrderClicked flips it to choose between slideUp and
     * slideDown.
     */
    boolean isUp;
    /**
     * Set by reOrderClicked and read by placeOrder, so a row must be chosen before any buy button
     * is used.
     */
    private PendingOrderModel pendingOrderModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_orders, container, false);
        activity = getActivity();
        inItView(view);
        // Hands this fragment, as a ReOrderInterface, to CompletedOrderAdapter so row actions can
        // call back into reOrderClicked.
        CompletedOrderAdapter.getCompletedOrderAdapterInstance(this);
        return view;
    }

    private void inItView(View view) {
        isUp = false;
        noOrderFound = view.findViewById(R.id.noOrderFound);
        ListView orderListView = view.findViewById(R.id.orderListView);
        TextView noOrderFoundText = view.findViewById(R.id.noOrderFoundText);
        // The layout is shared with the pending-orders screen, so the empty-state text is replaced
        // here.
        noOrderFoundText.setText(R.string.no_completed_order);
        myView = view.findViewById(R.id.my_view);
        view.findViewById(R.id.buy1).setOnClickListener(this);
        view.findViewById(R.id.buy2).setOnClickListener(this);
        view.findViewById(R.id.buy3).setOnClickListener(this);
        view.findViewById(R.id.buy4).setOnClickListener(this);

        orderList = new ArrayList<>();
        adapter = new CompletedOrderAdapter(getActivity(), orderList);
        orderListView.setAdapter(adapter);
            // Without a network the list stays empty and no request is made.
            if (CommonMethod.isNetworkAvailable(getActivity()))
                getCompletedOrder(getActivity());
            else
                CommonMethod.simpleSnackBar(getActivity(), getString(R.string.no_internet));
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AnimationUtils.slideDown(myView);
            }
        });
    }

  @Override
  public void onDestroy() {
      super.onDestroy();
      dismissProgressDialog();
  }

    /**
     * The loading dialog is created once and reused, and being cancelable lets the user close it
     * while the request is still running.
     */
    private void showProgressDialog(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStylee);
            progressDialog.setMessage(getString(R.string.please_wait_while_loading_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }
    private void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    private void getCompletedOrder(final Activity activity) {
        showProgressDialog(activity);
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SingleTon.COMPLETED_ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("getCompletedOrder Response  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 replaces the list; any other code keeps whatever rows were
                    // already shown and just updates the empty-state view.
                    if (jsonObject.getInt("code") == 200) {
                        orderList.clear();
                        JSONArray ordersJsonArray = jsonObject.getJSONObject("data").getJSONArray("orders");
                        for (int i = 0; i < ordersJsonArray.length(); i++) {
                            // Each array element wraps the order fields in its own data object.
                            JSONObject orderObject = ordersJsonArray.getJSONObject(i).getJSONObject("data");
                            PendingOrderModel pendingOrderModel = new PendingOrderModel();

                            pendingOrderModel.setMediaUrl(orderObject.getString("mediaURL"));
                            pendingOrderModel.setLikedCount(orderObject.getInt("likedCount"));
                            pendingOrderModel.setLikeRequested(orderObject.getInt("likeRequested"));
                            // getDate returns null when the text does not match its pattern, and
                            // the fallback then reformats the raw text: "yyyy-MM-ddTHH:mm:ss"
                            // becomes "yyyy-MM-dd (HH:mm" after the replace and substring to 17
                            // characters, then gains a closing ")"; the raw text must have at
                            // least 16 characters for that substring.
                            if (getDate(orderObject.getString("createdAt")) != null) {
                                pendingOrderModel.setCreatedAt(getDate(orderObject.getString("createdAt")));
                            } else {
                                pendingOrderModel.setCreatedAt(orderObject.getString("createdAt").replace("T", " (").substring(0, 17) + ")");
                            }
                            pendingOrderModel.setOrderMediaPK(orderObject.getString("mediaId"));
                            pendingOrderModel.setMediaCode(orderObject.getString("publicMediaId"));

                            // updatedAt is optional; when it is absent the completed time is left
                            // unset on the model.
                            if (orderObject.has("updatedAt") && getDate(orderObject.getString("updatedAt")) != null) {
                                pendingOrderModel.setCompletedAt(getDate(orderObject.getString("updatedAt")));
                            } else if (orderObject.has("updatedAt")) {
                                pendingOrderModel.setCompletedAt(orderObject.getString("updatedAt").replace("T", " (").substring(0, 17) + ")");
                            }

                            orderList.add(pendingOrderModel);

                        }

                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // The empty-state view follows the list size after every response, successful or
                // not.
                if (orderList != null && orderList.size() > 0) {
                    noOrderFound.setVisibility(View.GONE);
                } else {
                    noOrderFound.setVisibility(View.VISIBLE);
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                dismissProgressDialog();
                if (orderList != null && orderList.size() > 0) {
                    noOrderFound.setVisibility(View.GONE);
                } else {
                    noOrderFound.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pkId", String.valueOf(SingleTon.userPK));
                return params;
            }
        };


        // The timeout is 50000 ms; because retry rethrows the error, the first failure goes
        // straight to the error listener with no retry.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Converts the server's UTC timestamp with milliseconds into local time shown as "MMM-dd-yyyy
     * HH:mm" in US month names; returns null when parsing fails.
     */
    private String getDate(String time) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String str = null;
        try {
            Date date = inputFormat.parse(time);
            String outputPattern = "MMM-dd-yyyy HH:mm";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
            outputFormat.setTimeZone(TimeZone.getDefault());
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: network first, then a private account gets the private-account
        // dialog, then a blocked account gets the contact dialog, and only then is the order size
        // read from the tapped button.
        if (CommonMethod.isNetworkAvailable(activity)) {
            if (!SingleTon.isPrivate) {
                if (!SingleTon.BLOCKED_STATUS) {
                    switch (view.getId()) {
                        case R.id.buy1:
                            placeOrder(10);
                            break;
                        case R.id.buy2:
                            placeOrder(25);
                            break;
                        case R.id.buy3:
                            placeOrder(50);
                            break;
                        case R.id.buy4:
                            placeOrder(100);

                            break;
                    }
                } else
                    CommonMethod.commonDialogBox(getActivity(), getString(R.string.blocked_account_title),
                            getString(R.string.contact_us), getString(R.string.blocked_content), 2);
            } else {
                privateAccountAlertDialog();
            }
        } else {
            CommonMethod.simpleSnackBar(activity, getString(R.string.no_internet));
        }
    }

    private void placeOrder(int likeRequested) {
        // Each like costs two coins: 25 likes need at least 50 in TOTAL_COINS, and with 49 the
        // user only gets the earn-coins snackbar.
        if ((likeRequested * 2) <= SingleTon.TOTAL_COINS) {
            showProgressDialog("Please wait while placing order ");
            // refreshProgressDialog is passed in so the service callbacks can dismiss it when the
            // server answers.
            FireBaseDatabaseManipulation.createOrderWithService(likeRequested, pendingOrderModel.getMediaCode(), pendingOrderModel.getOrderMediaPK(),
                    pendingOrderModel.getMediaUrl(), activity, refreshProgressDialog);
            AnimationUtils.slideDown(myView);
            // The panel is slid down after ordering, so isUp is flipped to match.
            isUp = !isUp;
        } else {
            CommonMethod.snackBarWithAction(getActivity(), "You don't have enough coins to place order, Like some photos to earn coins,1 like= 1 coin.");
        }
    }

    /**
     * The order dialog is built once, so its message is fixed by the first call; it is not
     * cancelable and closes only when the service callbacks dismiss it.
     */
    private void showProgressDialog(String message) {
        if (refreshProgressDialog == null) {
            refreshProgressDialog = new ProgressDialog(getContext(), R.style.MyAlertDialogStylee);
            refreshProgressDialog.setCancelable(false);
            refreshProgressDialog.setMessage(message);
        }
        refreshProgressDialog.show();
    }

    public void privateAccountAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.private_account));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogForPrivateAccount.dismiss();
            }
        });
        alertDialogForPrivateAccount = builder.create();
        // A new dialog is built on each call and stored in the field the OK button dismisses.
        alertDialogForPrivateAccount.show();
    }

    @Override
    public void reOrderClicked(int position) {
        // Ignores the callback when the fragment is no longer attached, because the animation and
        // later dialogs need the activity.
        if(getActivity()!=null && isAdded() ) {
            // The position must be a valid index into orderList, the same list the adapter shows.
            pendingOrderModel = orderList.get(position);
            if (isUp)
                AnimationUtils.slideDown(myView);
            else
                AnimationUtils.slideUp(myView);
            isUp = !isUp;
        }
    }
}
