/*
 * Adds the countryAbbr text column to the current-user table as the step to version 3. Rows that
 * already exist hold null in it.
 */
package com.ralsadex.usercenter.background.services.database.migration.upgrade;

import android.database.sqlite.SQLiteDatabase;

public class AddCountryAbbrColumnMigration extends VersionedMigration {
    public AddCountryAbbrColumnMigration() {
        super(3);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + "table_current_user" + " ADD " + "countryAbbr" + " text ");
    }
}
