/*
 * Provides a CheckBox whose text sits without the extra top and bottom font padding.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The kit's check box: a CheckBox without font padding, as the kit's text widgets draw text.
 */
public class TCLCheckBox extends CheckBox {

    public TCLCheckBox(Context context) {
        this(context, null);
    }

    public TCLCheckBox(Context context, AttributeSet attrs) {
        // Passing checkboxStyle keeps the platform's check box look when no style is given.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public TCLCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
