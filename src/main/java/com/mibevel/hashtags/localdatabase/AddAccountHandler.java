/*
 * Reads and writes saved accounts in the USERDATA table through an AddAccountDatabase: an
 * insert-or-update keyed on the UserPk column, a listing that leaves out one given account, and a
 * delete by UserPk. Each AccountModel maps to one row through settingData, and the positional
 * reads in getAllUsers depend on the column order the table was created with.
 */
package com.mibevel.hashtags.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevel.hashtags.models.AccountModel;

import java.util.ArrayList;

public class AddAccountHandler {
    private AddAccountDatabase accountDatabase;

    public AddAccountHandler(AddAccountDatabase accountDatabase) {
        this.accountDatabase = accountDatabase;
    }

    /**
     * Looks up a row with the model's UserPk; if one exists its columns are overwritten, matching
     * on the UserPk read back from column 1, otherwise a new row is inserted, so repeated calls
     * for the same account keep one row.
     */
    public void addUserToUserTable(AccountModel from) {
        String selectQueryUser = " Select * From " + AddAccountDatabase.MUL_USER_TABLE + " where "
                + AddAccountDatabase.MUL_USER_PK + " = '"
                + from.getUserPkId() + "'";
        SQLiteDatabase db = accountDatabase.getWritableDatabase();
        Cursor cursorUser = db.rawQuery(selectQueryUser, null);
        if (cursorUser.moveToFirst())
        {
            System.out.println("  Updated UserTable  to database   ");
            db.update(AddAccountDatabase.MUL_USER_TABLE, settingData(from),
                    AddAccountDatabase.MUL_USER_PK + "= ?", new String[] { cursorUser.getString(1) });
        }
        else
        {
            System.out.println(" Inserting   New USER   to database   ");
            db.insert(AddAccountDatabase.MUL_USER_TABLE, null, settingData(from));
        }
        cursorUser.close();
    }

    /**
     * Returns every stored account except the one whose UserPk equals userpk, in table order, and
     * an empty table gives an empty list. For example, with stored UserPk values 5 and 7 and
     * userpk 5, only the row for 7 is returned.
     */
    public ArrayList<AccountModel> getAllUsers(long userpk)
    {
        ArrayList<AccountModel> data = new ArrayList<AccountModel>();
        SQLiteDatabase db = accountDatabase.getWritableDatabase();
        String selectQueryUser = "SELECT  * FROM " + AddAccountDatabase.MUL_USER_TABLE;
        Cursor c = db.rawQuery(selectQueryUser, null);
        while (c.moveToNext())
        {
            if(userpk!=c.getLong(1)){
                AccountModel model = new AccountModel();
                model.setUserPkId(c.getLong(1));
                model.setUsername(c.getString(2));
                model.setPassword(c.getString(3));
                model.setProfilePicUrl(c.getString(4));
                model.setFullName(c.getString(5));
                data.add(model);
            }else{
                System.out.println("This is my Account ");
            }
        }
        c.close();
        db.close();
        return data;
    }

    private ContentValues settingData(AccountModel from)
    {
        ContentValues cv = new ContentValues();
        cv.put(AddAccountDatabase.MUL_USER_PK, from.getUserPkId());
        cv.put(AddAccountDatabase.MUL_USER_NAME, from.getUsername());
        cv.put(AddAccountDatabase.MUL_USER_PASSWORD, from.getPassword());
        cv.put(AddAccountDatabase.MUL_USER_PROFILE_PIC, from.getProfilePicUrl());
        cv.put(AddAccountDatabase.MUL_USER_FULL_NAME, from.getFullName());
        return cv;
    }
    /**
     * Deletes every row whose UserPk matches userId; an id that is not stored removes nothing.
     */
    public void removeUser(long userId){
        SQLiteDatabase db = accountDatabase.getWritableDatabase();
        String deleteQueryUser = "DELETE"+ " FROM " + AddAccountDatabase.MUL_USER_TABLE + " WHERE "
                + AddAccountDatabase.MUL_USER_PK + " = '" +userId+"'";
        System.out.println("User Deleted ");
        db.execSQL(deleteQueryUser);
        db.close();
    }

}
