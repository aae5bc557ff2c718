/*
 * Creates the user-history table, which no versioned migration changes. Like the other create
 * step, it throws if the table already exists.
 */
package com.ralsadex.usercenter.background.services.database.migration.create;

import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.usercenter.background.services.database.migration.DbMigration;

public class CreateUserHistoryTableMigration extends DbMigration {
    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "table_user_history" + " (_id integer primary key autoincrement, "
                + "userId text , loginType text , bindType text , phone text ,"
                + " email text , rtoken text , avatar text , nickName text ) ");
    }
}
