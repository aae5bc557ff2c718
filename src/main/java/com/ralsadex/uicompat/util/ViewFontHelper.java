/*
 * One static call that keeps no state; the text view must be non-null, because it is dereferenced
 * whenever a typeface is given.
 */
package com.ralsadex.uicompat.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies typefaces to text views; a null typeface leaves the view's own.
 */
public class ViewFontHelper {

    public static void applyTypeface(TextView textView, Typeface typeface) {
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
