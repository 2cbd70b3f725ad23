/*
 * Keeps the signed-in account's details in the private "LIKE_FOR_YOU" preferences file and mirrors
 * them into the static fields of SingleTon. setUserDetails writes both stores. getUserDetails
 * refills SingleTon from disk, so it must run before those fields are read after a process restart
 * leaves them at their Java defaults. clearSharedPreference empties the file and resets SingleTon
 * to the read defaults. dailyBonusUpdateCounter keeps its own time stamp in whatever preferences
 * it is given.
 */
package com.mibevel.hashtags.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibevel.hashtags.activities.HomeActivity;
import com.mibevel.hashtags.models.AccountModel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SharedPreferenceDetails {

    /**
     * Preference keys, used for both writing and reading; renaming one leaves data saved under the
     * old key unreadable.
     */
    private static final String userName = "userName";
    private static final String userPassword = "userPassword";
    private static final String userPK = "userPK";
    private static final String profilePic = "profilePic";
    private static final String fullName = "fullName";
    private static final String isPrivate = "isPrivate";
    private static final String isFirstTimeOpen = "isFirstTimeOpen";

    /**
     * Saves every account field, with openFragment stored as isFirstTimeOpen, then copies the same
     * values into SingleTon so no reload is needed. commit() is synchronous, so the data is on
     * disk before the method returns.
     */
    public static void setUserDetails(AccountModel accountModel, Context context, boolean openFragment) {

        SharedPreferences preferences = context.getSharedPreferences("LIKE_FOR_YOU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userName, accountModel.getUsername());
        editor.putString(userPassword, accountModel.getPassword());
        editor.putString(profilePic, accountModel.getProfilePicUrl());
        editor.putString(fullName, accountModel.getFullName());
        editor.putLong(userPK, accountModel.getUserPkId());
        editor.putBoolean(isPrivate, accountModel.isPrivate());
        editor.putBoolean(isFirstTimeOpen, openFragment);
        editor.commit();

        SingleTon.userName = accountModel.getUsername();
        SingleTon.userPassword = accountModel.getPassword();
        SingleTon.userPK = accountModel.getUserPkId();
        SingleTon.profilePic = accountModel.getProfilePicUrl();
        SingleTon.fullName = accountModel.getFullName();
        SingleTon.isPrivate = accountModel.isPrivate();
        SingleTon.isFirstTimeOpen = openFragment;

    }

    /**
     * Missing keys fall back to empty strings, 0 and false, but to true for isFirstTimeOpen, so a
     * never-saved file reads as a first open with no user.
     */
    public static void getUserDetails(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("LIKE_FOR_YOU", Context.MODE_PRIVATE);

        SingleTon.userName = preferences.getString(userName, "");
        SingleTon.userPassword = preferences.getString(userPassword, "");
        SingleTon.userPK = preferences.getLong(userPK, 0);
        SingleTon.profilePic = preferences.getString(profilePic, "");
        SingleTon.fullName = preferences.getString(fullName, "");
        SingleTon.isPrivate = preferences.getBoolean(isPrivate, false);
        SingleTon.isFirstTimeOpen = preferences.getBoolean(isFirstTimeOpen, true);
    }

    public static void clearSharedPreference(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("LIKE_FOR_YOU", Context.MODE_PRIVATE);
        // clear() removes every key in this file, not only the account keys above.
        preferences.edit().clear().commit();

        // Reading back right after the clear yields only the defaults, so SingleTon ends up in the
        // same state getUserDetails gives for an empty file.
        SingleTon.userName = preferences.getString(userName, "");
        SingleTon.userPassword = preferences.getString(userPassword, "");
        SingleTon.userPK = preferences.getLong(userPK, 0);
        SingleTon.profilePic = preferences.getString(profilePic, "");
        SingleTon.fullName = preferences.getString(fullName, "");
        SingleTon.isPrivate = preferences.getBoolean(isPrivate, false);
        SingleTon.isFirstTimeOpen = preferences.getBoolean(isFirstTimeOpen, true);

        // Also resets the login flag and drops the saved feed id so neither carries over into the
        // next sign-in.
        HomeActivity.isComingFromLogin = false;

        SingleTon.NEXT_MAX_ID_FOR_FEEDS = null;
    }


    // Returns true if the daily bonus was already granted within the last 24 hours;
    // otherwise stores the current time as the new bonus time stamp and returns false.
    public static boolean dailyBonusUpdateCounter(SharedPreferences preferences) {

        boolean isTimeStampSet = false;

        // A missing key reads as 0, which the check below treats as never granted.
        SingleTon.dailyBonusTimeStamp = preferences.getLong("dailyBonusTimeStamp", 0);


        System.out.println("dailyBonusTimeStamp dailyBonusTimeStamp "+ SingleTon.dailyBonusTimeStamp );


        SharedPreferences.Editor editor = preferences.edit();

        Calendar calendar = Calendar.getInstance();
        long currentTimeStamp = calendar.getTimeInMillis();
        // Both stamps are reduced to whole minutes since the epoch before comparing.
        long currentTimeStampDay = TimeUnit.MILLISECONDS.toMinutes(currentTimeStamp);
        System.out.println("dailyBonusTimeStamp Current Time Stamp  "+ currentTimeStamp);

        long dailyBonusTimeStampDay = TimeUnit.MILLISECONDS.toMinutes(SingleTon.dailyBonusTimeStamp);

        long timeDifferenceForDay;

        // Takes the absolute difference, so a stored stamp later than now still counts by its
        // distance.
        if (currentTimeStampDay > dailyBonusTimeStampDay) {

            timeDifferenceForDay = currentTimeStampDay - dailyBonusTimeStampDay;
        } else {
            timeDifferenceForDay = dailyBonusTimeStampDay - currentTimeStampDay;

        }

        System.out.println("timeDifferenceForDay "+timeDifferenceForDay);

        // Truncates to whole hours: stored 1000 min and now 2439 min gives 1439 min, which is 23 h
        // and still inside the day; now 2440 min gives 24 h and a new grant.
        int diffHoursForDay = (int) (timeDifferenceForDay / (60));

        System.out.println("diffHoursForDay "+diffHoursForDay);



        // Only this branch moves the stamp to now; the other branch keeps the old stamp, so the
        // 24-hour window is measured from the last grant.
        if (SingleTon.dailyBonusTimeStamp == 0 || diffHoursForDay>=24) {

            System.out.println("Already Got Daily Bonus NOooooo ");
            SingleTon.dailyBonusTimeStamp = currentTimeStamp;
            isTimeStampSet = false;

        } else if (diffHoursForDay < 24) {

            System.out.println("Already Got Daily Bonus");
            isTimeStampSet = true;

        }

        // Written back in both cases; inside the day it rewrites the unchanged stamp.
        editor.putLong("dailyBonusTimeStamp", SingleTon.dailyBonusTimeStamp);
        editor.commit();

        return isTimeStampSet;

    }

}
