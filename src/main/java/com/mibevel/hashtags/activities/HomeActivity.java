/*
 * Shows the home screen. It first loads the saved session into SingleTon, then re-registers a
 * logged-in user in Firestore through FireBaseDatabaseManipulation.addUserToFireStore. On first
 * creation it places a CompletedOrdersFragment in the container. getUserDetails has to run before
 * the userPK check, because that check reads the values it restores.
 */
package com.mibevel.hashtags.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.extras.SharedPreferenceDetails;
import com.mibevel.hashtags.extras.SingleTon;
import com.mibevel.hashtags.firebaseOperation.FireBaseDatabaseManipulation;
import com.mibevel.hashtags.fragments.CompletedOrdersFragment;
import com.mibevel.hashtags.models.AccountModel;

public class HomeActivity extends AppCompatActivity {

    /**
     * Static flag shared with SharedPreferenceDetails: clearSharedPreference resets it to false,
     * as SharedPreferenceDetailsTest checks.
     */
    public static boolean isComingFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SharedPreferenceDetails.getUserDetails(this);
        // A restored user is refreshed in Firestore, which brings back the coins and blocked status.
        if (SingleTon.userPK != 0) {
            // Only the pk, username and full name are sent; the password, picture and privacy flag
            // stay unset.
            AccountModel accountModel = new AccountModel();
            accountModel.setUserPkId(SingleTon.userPK);
            accountModel.setUsername(SingleTon.userName);
            accountModel.setFullName(SingleTon.fullName);
            FireBaseDatabaseManipulation.addUserToFireStore(accountModel);
        }
        // On recreation the fragment manager restores the existing fragment, so replacing here
        // again would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CompletedOrdersFragment())
                    .commit();
        }
    }
}
