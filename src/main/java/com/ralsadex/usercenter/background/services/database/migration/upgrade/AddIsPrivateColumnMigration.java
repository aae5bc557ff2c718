/*
 * Adds the isprivate integer column to the current-user table as the step to version 2. Rows that
 * already exist hold null in it.
 */
package com.ralsadex.usercenter.background.services.database.migration.upgrade;

import android.database.sqlite.SQLiteDatabase;

public class AddIsPrivateColumnMigration extends VersionedMigration {
    public AddIsPrivateColumnMigration() {
        super(2);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + "table_current_user" + " ADD " + "isprivate" + " integer ");
    }
}
