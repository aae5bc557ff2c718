/*
 * Delegates to ResourcesCompat, which picks the right platform call for the API level and applies
 * the given theme to themed colour entries.
 */
package com.ralsadex.uicompat.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads colour state lists the same way on every API level.
 */
public class ColorStateListUtils {

    public static ColorStateList getColorStateList(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(context.getResources(), id, theme);
    }
}
