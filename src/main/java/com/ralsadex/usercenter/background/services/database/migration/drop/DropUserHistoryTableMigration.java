/*
 * Removes the user-history table and its rows, and does nothing if the table is missing, so a
 * downgrade works on a partial schema.
 */
package com.ralsadex.usercenter.background.services.database.migration.drop;

import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.usercenter.background.services.database.migration.DbMigration;

public class DropUserHistoryTableMigration extends DbMigration {
    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "table_user_history");
    }
}
