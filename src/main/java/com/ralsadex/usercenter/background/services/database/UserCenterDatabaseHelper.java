/*
 * SQLite helper for the user-center database, built from migration objects. A fresh install runs
 * the create steps, which already contain every column of the current version. An upgrade runs
 * only the column additions whose version is above the old version and at or below the new one. A
 * downgrade rebuilds both tables. getInstance keeps one helper per process.
 */
package com.ralsadex.usercenter.background.services.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.usercenter.background.services.database.migration.DbMigrationGroup;
import com.ralsadex.usercenter.background.services.database.migration.create.CreateCurrentUserTableMigration;
import com.ralsadex.usercenter.background.services.database.migration.create.CreateUserHistoryTableMigration;
import com.ralsadex.usercenter.background.services.database.migration.drop.DropCurrentUserTableMigration;
import com.ralsadex.usercenter.background.services.database.migration.drop.DropUserHistoryTableMigration;
import com.ralsadex.usercenter.background.services.database.migration.upgrade.AddCountryAbbrColumnMigration;
import com.ralsadex.usercenter.background.services.database.migration.upgrade.AddIsPrivateColumnMigration;
import com.ralsadex.usercenter.background.services.database.migration.upgrade.VersionRangeMigrationGroup;

public class UserCenterDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "usercenter.db";
    /**
     * Raising this needs a matching VersionedMigration in onUpgrade and the new column in the
     * create migration, because fresh installs never run upgrades.
     */
    public static final int DATABASE_VERSION = 3;

    private static volatile UserCenterDatabaseHelper instance;

    public UserCenterDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static UserCenterDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenterDatabaseHelper.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not keep the passed
                    // Activity or Service alive. volatile plus the second null check stop two
                    // threads from building two helpers.
                    instance = new UserCenterDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DbMigrationGroup()
                .addMigration(new CreateCurrentUserTableMigration())
                .addMigration(new CreateUserHistoryTableMigration())
                .apply(db);
    }

    /**
     * Drops must come before creates, because the create statements lack IF NOT EXISTS and would
     * fail on an existing table. All stored rows are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuild both tables from scratch
        new DbMigrationGroup()
                .addMigration(new DropCurrentUserTableMigration())
                .addMigration(new DropUserHistoryTableMigration())
                .addMigration(new CreateCurrentUserTableMigration())
                .addMigration(new CreateUserHistoryTableMigration())
                .apply(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, upgrading from 1 to 3 adds isprivate (version 2) and then countryAbbr
        // (version 3), while upgrading from 2 to 3 adds only countryAbbr.
        new VersionRangeMigrationGroup(oldVersion, newVersion)
                .addMigrationInRange(new AddIsPrivateColumnMigration())
                .addMigrationInRange(new AddCountryAbbrColumnMigration())
                .apply(db);
    }
}
