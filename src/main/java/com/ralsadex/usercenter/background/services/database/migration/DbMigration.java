/*
 * Base type for one schema step. All migrations compare equal by default, so sorting leaves plain
 * migrations in the order they were added.
 */
package com.ralsadex.usercenter.background.services.database.migration;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbMigration implements Comparable<DbMigration> {
    public abstract void apply(SQLiteDatabase db);

    @Override
    public int compareTo(DbMigration other) {
        return 0;
    }
}
