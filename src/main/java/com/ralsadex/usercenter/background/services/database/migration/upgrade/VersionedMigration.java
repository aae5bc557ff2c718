/*
 * A migration tagged with the schema version it brings the database to. Equality and hashing use
 * the class and that version, so two instances of the same step are equal.
 */
package com.ralsadex.usercenter.background.services.database.migration.upgrade;

import com.ralsadex.usercenter.background.services.database.migration.DbMigration;

import java.util.Objects;

public abstract class VersionedMigration extends DbMigration {
    private final int version;

    public VersionedMigration(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        VersionedMigration that = (VersionedMigration) obj;
        return version == that.version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version);
    }

    // Versioned migrations run in ascending version order
    @Override
    public int compareTo(DbMigration other) {
        if (!(other instanceof VersionedMigration)) {
            return super.compareTo(other);
        }
        // Subtracting gives ascending order: for example, 2 - 3 = -1 puts the version 2 step
        // first. Against a migration that has no version, the result is 0.
        return this.version - ((VersionedMigration) other).version;
    }
}
