/*
 * Declares one permission name as a constant in a nested permission class.
 */
package com.ralsadex.usercenter;

public final class Manifest {
    public static final class permission {
        public static final String permission = "com.ralsadex.usercenter.db.write.permission";
    }
}
