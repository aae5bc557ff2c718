/*
 * Finds resource ids at runtime by type and name through Resources.getIdentifier; the three short
 * methods fix the type to layout, id or string.
 */
package com.garnodex.ui;

import android.content.Context;

import com.garnodex.GarnoDex;

/**
 * The SDK's resources looked up by name, in the package GarnoDex.setPackageNameForR names, else in
 * the context's own package. An unknown name gives 0.
 */
public class MResource {

    /**
     * The package set through GarnoDex wins, and the context's own package is used only when that
     * is null. Example: getLayoutID(context, "main") looks up layout/main in that package.
     */
    public static int getIdByName(Context context, String type, String name) {
        String packageName = GarnoDex.getInstance().getPackageNameForR();
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getLayoutID(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getResID(Context context, String idName) {
        return getIdByName(context, "id", idName);
    }

    public static int getStringID(Context context, String name) {
        return getIdByName(context, "string", name);
    }
}
