/*
 * Creates the current-user table with all columns up to version 3, including isprivate and
 * countryAbbr, which the upgrade steps add to older databases. execSQL throws if the table already
 * exists.
 */
package com.ralsadex.usercenter.background.services.database.migration.create;

import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.usercenter.background.services.database.migration.DbMigration;

public class CreateCurrentUserTableMigration extends DbMigration {
    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "table_current_user" + " (_id integer primary key autoincrement,"
                + " loginState text , loginType text , bindType text , address text , userId text ,"
                + " phone text , email text , utoken text , rtoken text , nickName text , birthday text ,"
                + " gender text , avatar text , city text , region text , accessToken text , refreshToken text ,"
                + " country text ,isprivate integer ,countryAbbr text ) ");
    }
}
