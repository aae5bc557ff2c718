/*
 * A migration group that accepts only versioned migrations whose version lies in a half-open
 * range, so one list of steps can serve every upgrade path.
 */
package com.ralsadex.usercenter.background.services.database.migration.upgrade;

import com.ralsadex.usercenter.background.services.database.migration.DbMigration;
import com.ralsadex.usercenter.background.services.database.migration.DbMigrationGroup;

public class VersionRangeMigrationGroup extends DbMigrationGroup {
    private final int minVersion;
    private final int maxVersion;

    public VersionRangeMigrationGroup(int minVersion, int maxVersion) {
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    @Override
    public DbMigrationGroup addMigration(DbMigration migration) {
        // Sending the inherited addMigration through the range check means plain DbMigrations,
        // which have no version, are left out without any error.
        addMigrationInRange(migration);
        return this;
    }

    // Keeps only versioned migrations with minVersion < version <= maxVersion
    public VersionRangeMigrationGroup addMigrationInRange(DbMigration migration) {
        if (migration instanceof VersionedMigration) {
            int version = ((VersionedMigration) migration).getVersion();
            // With minVersion 2 and maxVersion 3, version 2 is rejected and version 3 is kept,
            // because the old version's steps have already been applied.
            if ((version > minVersion) && (version <= maxVersion)) {
                super.addMigration((VersionedMigration)migration);
            }
        }
        return this;
    }
}
