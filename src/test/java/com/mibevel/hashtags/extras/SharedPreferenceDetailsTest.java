/*
 * Covers SharedPreferenceDetails in three ways. It saves a session and loads it back into
 * SingleTon's static fields. It clears the session back to the state of a fresh install. It also
 * checks the daily bonus counter's 24-hour window. SingleTon and HomeActivity statics are shared
 * with the rest of the run, so each step sets the values it later checks.
 */
package com.mibevel.hashtags.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibevel.hashtags.activities.HomeActivity;
import com.mibevel.hashtags.models.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceDetailsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedSessionIsRestoredAndClearGivesAFreshInstall() {
        AccountModel account = new AccountModel();
        account.setUserPkId(77);
        account.setUsername("saved");
        account.setPassword("pw");
        account.setProfilePicUrl("https://media.example/saved.jpg");
        account.setFullName("Saved User");
        account.setPrivate(true);
        SharedPreferenceDetails.setUserDetails(account, context, false);
        // Blanks the statics so the following asserts can pass only if getUserDetails rewrote them
        // from storage.
        SingleTon.userName = SingleTon.userPassword = SingleTon.profilePic = SingleTon.fullName = null;
        SingleTon.userPK = 0;
        SingleTon.isPrivate = false;
        // Set to true here so the later assertFalse proves that loading a saved session clears it.
        SingleTon.isFirstTimeOpen = true;

        SharedPreferenceDetails.getUserDetails(context);
        assertEquals("saved", SingleTon.userName);
        assertEquals("pw", SingleTon.userPassword);
        assertEquals(77, SingleTon.userPK);
        assertEquals("https://media.example/saved.jpg", SingleTon.profilePic);
        assertEquals("Saved User", SingleTon.fullName);
        assertTrue(SingleTon.isPrivate);
        assertFalse(SingleTon.isFirstTimeOpen);

        HomeActivity.isComingFromLogin = true;
        SingleTon.NEXT_MAX_ID_FOR_FEEDS = "next";
        // Besides the preferences, clear resets the login and paging statics: the username becomes
        // empty rather than null, pk 0, isPrivate false, isFirstTimeOpen true, isComingFromLogin
        // false and the feeds cursor null.
        SharedPreferenceDetails.clearSharedPreference(context);
        assertEquals("", SingleTon.userName);
        assertEquals(0, SingleTon.userPK);
        assertFalse(SingleTon.isPrivate);
        assertTrue(SingleTon.isFirstTimeOpen);
        assertFalse(HomeActivity.isComingFromLogin);
        assertNull(SingleTon.NEXT_MAX_ID_FOR_FEEDS);
        // Loading after a clear finds no saved pk and leaves userPK at 0.
        SharedPreferenceDetails.getUserDetails(context);
        assertEquals(0, SingleTon.userPK);
    }

    @Test
    public void dailyBonusIsTakenOncePer24Hours() {
        // A separate preference file keeps this test apart from the session data.
        SharedPreferences preferences = context.getSharedPreferences("bonus", Context.MODE_PRIVATE);
        // With no stored stamp the call returns false and writes the current time as the stamp.
        assertFalse(SharedPreferenceDetails.dailyBonusUpdateCounter(preferences));
        long stamp = preferences.getLong("dailyBonusTimeStamp", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - stamp) < 60000);

        // A second call inside the 24-hour window returns true and leaves the stamp unchanged.
        assertTrue(SharedPreferenceDetails.dailyBonusUpdateCounter(preferences));
        assertEquals(stamp, preferences.getLong("dailyBonusTimeStamp", 0));

        // Backdating the stamp by 25 hours puts it outside the window, so the next call returns
        // false again and writes a new stamp more than 24 hours after the old one.
        long old = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25);
        preferences.edit().putLong("dailyBonusTimeStamp", old).commit();
        assertFalse(SharedPreferenceDetails.dailyBonusUpdateCounter(preferences));
        assertTrue(preferences.getLong("dailyBonusTimeStamp", 0) > old + TimeUnit.HOURS.toMillis(24));
    }
}
