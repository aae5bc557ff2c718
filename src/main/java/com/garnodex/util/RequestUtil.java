/*
 * Stores one string under the key methods in the private preferences file garnodex; each write
 * replaces the reply kept before.
 */
package com.garnodex.util;

import android.content.Context;

/**
 * The last pay-methods reply of the gateway, kept in the app's preferences: the list to show when
 * the gateway can't be reached, and the card types startPayWithParams reads.
 */
public class RequestUtil {
    private static final String PREFERENCES = "garnodex";
    private static final String KEY_METHODS = "methods";

    /** null until a reply has been kept. */
    public static String readMethodString(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_METHODS, null);
    }

    public static void writeMethodString(Context context, String methods) {
        // apply updates the in-memory value at once and saves it to disk in the background, so a
        // readMethodString right after this call sees the new text.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_METHODS, methods).apply();
    }
}
