/*
 * Checks the SQLite-backed account store (AddAccountHandler over AddAccountDatabase) and the
 * remove button of ManageAccountAdapter under Robolectric. setUp stores accounts 101 to 103, whose
 * username, password, name and picture are all built from the pk by account(). One test re-adds a
 * stored pk and reads rows back with and without an excluded pk. The other binds the rows to a
 * ListView, clicks remove and checks both the database and the adapter.
 */
package com.mibevel.hashtags.localdatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.adapters.ManageAccountAdapter;
import com.mibevel.hashtags.models.AccountModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private AddAccountHandler handler;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so these three rows, pks 101, 102 and 103
        // in that order, are the only ones each test starts with.
        handler = new AddAccountHandler(new AddAccountDatabase(RuntimeEnvironment.getApplication()));
        for (long pk = 101; pk <= 103; pk++) {
            handler.addUserToUserTable(account(pk, "Name " + pk, "https://media.example/" + pk + ".jpg"));
        }
    }

    private static AccountModel account(long pk, String fullName, String picture) {
        AccountModel account = new AccountModel();
        account.setUserPkId(pk);
        account.setUsername("user" + pk);
        account.setPassword("secret" + pk);
        account.setFullName(fullName);
        account.setProfilePicUrl(picture);
        return account;
    }

    @Test
    public void reAddedAccountIsUpdatedAndGetAllUsersLeavesOutTheGivenPk() {
        // This has the same pk as a stored row but a new name and picture; account() still derives
        // the username and password from the pk, giving user102 and secret102.
        handler.addUserToUserTable(account(102, "New Name", "https://media.example/new.jpg"));

        ArrayList<AccountModel> all = handler.getAllUsers(0);
        // Three rows rather than four, with the changed row still at index 1, show that re-adding
        // pk 102 updated it in place instead of inserting a row.
        assertEquals(3, all.size());
        assertEquals("New Name", all.get(1).getFullName());
        assertEquals("https://media.example/new.jpg", all.get(1).getProfilePicUrl());
        assertEquals("user102", all.get(1).getUsername());
        assertEquals("secret102", all.get(1).getPassword());

        // Passing 102 leaves that pk out and keeps the others in order. Passing 0, which no
        // account has, returns every row.
        ArrayList<AccountModel> others = handler.getAllUsers(102);
        assertEquals(2, others.size());
        assertEquals(101, others.get(0).getUserPkId());
        assertEquals(103, others.get(1).getUserPkId());
    }

    @Test
    public void removeButtonDeletesTheAccountFromDatabaseAndList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(new ManageAccountAdapter(activity, handler.getAllUsers(0)));
        // This runs pending main-thread work so the ListView lays out its rows; before that,
        // getChildAt(0) may have no row to return.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Name 101", ((TextView) list.getChildAt(0).findViewById(R.id.userFullName)).getText().toString());
        assertEquals("user101", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());

        // Row 0 is account 101, so this click removes it.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, handler.getAllUsers(0).size());
        // With 101 already deleted, excluding it drops nothing, so this count is also two.
        assertEquals(2, handler.getAllUsers(101).size());
        assertEquals(2, list.getAdapter().getCount());
        View firstRow = list.getChildAt(0);
        assertEquals("user102", ((TextView) firstRow.findViewById(R.id.userName)).getText().toString());
        firstRow.findViewById(R.id.remove).performClick();
        // There is no idle before this check, so the delete of 102 must already be in the database
        // when performClick returns.
        assertEquals(103, handler.getAllUsers(0).get(0).getUserPkId());
    }
}
