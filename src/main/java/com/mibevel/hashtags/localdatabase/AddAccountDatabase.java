/*
 * SQLite helper for a version-1 database named AccountDatabase holding one USERDATA table of saved
 * accounts. onCreate builds the table from the column-name constants that AddAccountHandler also
 * uses in its queries, and onUpgrade does nothing.
 */
package com.mibevel.hashtags.localdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddAccountDatabase extends SQLiteOpenHelper {
    protected static final String ACCOUNT_DATABASE = "AccountDatabase";
    /**
     * Column order matters: LocalId is index 0, then UserPk, userName, userPassword, profilePic
     * and UserFullName at indexes 1 to 5, which the handler reads by position.
     */
    private String createUserTable = "CREATE TABLE IF NOT EXISTS USERDATA(LocalId INTEGER PRIMARY KEY autoincrement"
            + "," + MUL_USER_PK + " LONG" + ","
            + MUL_USER_NAME + " TEXT" + "," + MUL_USER_PASSWORD + " TEXT" + "," + MUL_USER_PROFILE_PIC + " TEXT" + ","
            + MUL_USER_FULL_NAME + " TEXT)";
    protected static final String MUL_USER_TABLE = "USERDATA";
    protected static final String MUL_USER_PK = "UserPk";
    protected static final String MUL_USER_NAME = "userName";
    protected static final String MUL_USER_PASSWORD = "userPassword";
    protected static final String MUL_USER_PROFILE_PIC = "profilePic";
    protected static final String MUL_USER_FULL_NAME = "UserFullName";
    protected static final String KEY_MSG_LOCAL_ID = "LocalId";

    public AddAccountDatabase(Context context) {
        super(context, ACCOUNT_DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createUserTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
