/*
 * A TextView whose three constructors (one for code, two for XML inflation with or without a
 * default style) each hand the new view to Utils.setLightFont once the superclass is built.
 */
package com.ralsadex.usercenter.common.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.usercenter.util.Utils;

public class FontTextView extends TextView {
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Utils.setLightFont(this);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.setLightFont(this);
    }

    public FontTextView(Context context) {
        super(context);
        Utils.setLightFont(this);
    }
}
