/*
 * Resolves single attributes against a context's theme. Drawables, colour lists and booleans go
 * through a TypedArray that is recycled in finally, while integers and dimensions go through
 * TypedValue. A missing attribute gives the default, and getDrawable returns null instead.
 */
package com.ralsadex.uicompat.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Reads theme attributes of the context; an attribute the theme does not set gives the default.
 */
public class DimenUtils {

    public static Drawable getDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getAttrDrawable(Activity activity, int attr) {
        return getDrawable(activity, attr);
    }

    public static ColorStateList getColorStateList(Context context, int attr, ColorStateList def) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            ColorStateList colors = a.getColorStateList(0);
            // A missing attribute gives null here, which is replaced by def.
            return colors != null ? colors : def;
        } finally {
            a.recycle();
        }
    }

    public static boolean getBoolean(Context context, int attr, boolean def) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, def);
        } finally {
            a.recycle();
        }
    }

    /**
     * An integer attribute as is, a dimension attribute in pixels.
     */
    public static int getInt(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        // Passing resolveRefs as true follows references, so an attribute that points at a
        // resource yields that resource's value.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return def;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return resolveAttrDimen(context, attr, def);
        }
        // The int range also covers colours and booleans, which come back as raw data; strings,
        // floats and fractions give def.
        return value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT ? value.data : def;
    }

    /**
     * A dimension attribute in pixels, e.g. 4dp at density 2 gives 8.
     */
    public static int resolveAttrDimen(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_DIMENSION) {
            // The pixel value is truncated, so 3dp at density 1.5 gives 4.
            return TypedValue.complexToDimensionPixelOffset(value.data, context.getResources().getDisplayMetrics());
        }
        return def;
    }
}
