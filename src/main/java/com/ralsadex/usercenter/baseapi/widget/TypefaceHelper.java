package com.ralsadex.usercenter.baseapi.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A helper class provides unified entries to change view typefaces.
 */
public class TypefaceHelper {

    /**
     * Changes the typeface of a view by name; an empty name leaves it unchanged
     *
     * @param textView  the view
     * @param typeface  name of typeface {@see FontNames}
     */
    public static void applyTypeface(TextView textView, String typeface) {
        if (!TextUtils.isEmpty(typeface)) {
            // The style is always NORMAL, so any weight must come from the family name itself.
            Typeface tf = Typeface.create(typeface, Typeface.NORMAL);
            textView.setTypeface(tf);
        }
    }
}
