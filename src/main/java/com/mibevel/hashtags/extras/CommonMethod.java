/*
 * Holds stateless UI helpers used across screens: a connectivity check, two Snackbar forms
 * attached to the activity's content view, and a one-button AlertDialog. Each call needs a live
 * Activity or Context. Because the Snackbars hang under android.R.id.content,
 * TestSupport.snackbars can find them there.
 */
package com.mibevel.hashtags.extras;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class CommonMethod {

    /**
     * True only when an active network exists and reports connected; a null active network, as
     * CompletedOrdersFragmentTest sets up, counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Long-duration Snackbar with no action; it dismisses itself.
     */
    public static void simpleSnackBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void snackBarWithAction(Activity activity, String message) {
        // Indefinite Snackbar that stays on screen until OK is tapped, which dismisses it through
        // the captured final reference.
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    // type is kept for callers that tell dialogs apart; every type shows the same dialog.
    public static void commonDialogBox(Activity activity, String title, String buttonText, String message, int type) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
