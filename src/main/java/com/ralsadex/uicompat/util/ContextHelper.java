/*
 * Merges the element style into a context's theme without forcing it, so attributes the theme
 * already sets keep their values. Both entry points take the same path, since the level is never
 * read.
 */
package com.ralsadex.uicompat.util;

import android.app.Application;
import android.content.Context;

import com.ralsadex.uicompat.R;

/**
 * Makes the kit's theme attributes (element_tcl_*) resolve in a context: the element theme is laid
 * under the context's theme, so values the theme already sets win.
 */
public class ContextHelper {

    public static void init(Context context) {
        context.getTheme().applyStyle(R.style.ElementTheme, false);
    }

    /**
     * The level names the element theme generation (50 for UI 5); this kit carries the UI 5 theme
     * and uses it for every level.
     */
    public static void init(Application application, int level) {
        init(application);
    }
}
