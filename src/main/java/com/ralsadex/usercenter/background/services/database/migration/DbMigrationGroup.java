/*
 * Collects migrations in a list and runs them in one pass. Because a group is itself a migration,
 * it can be added to another group.
 */
package com.ralsadex.usercenter.background.services.database.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class DbMigrationGroup extends DbMigration {
    private final List<DbMigration> migrations = new LinkedList<>();

    @Override
    public void apply(SQLiteDatabase db) {
        // Collections.sort is stable, so migrations that compare equal keep the order they were
        // added in, while versioned ones end up in ascending version order.
        Collections.sort(migrations);
        for (DbMigration migration : migrations) {
            migration.apply(db);
        }
    }

    /**
     * Returns this so calls can be chained. The same migration can be added twice, and it would
     * then run twice.
     */
    public DbMigrationGroup addMigration(DbMigration migration) {
        migrations.add(migration);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        DbMigrationGroup that = (DbMigrationGroup) obj;
        return migrations.equals(that.migrations);
    }

    @Override
    public int hashCode() {
        return Objects.hash(migrations);
    }
}
