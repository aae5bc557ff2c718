/*
 * Builds a row from a layout resource, labels it from the ItemTitle attribute, and hands key
 * presses to its switch before handling them itself.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A focusable settings row: a title (ItemTitle) on the left and a TCLListSwitch on the right that
 * the row's left and right keys drive.
 */
public class TCLItemLarge extends LinearLayout {

    private final TCLListSwitch listSwitch;

    public TCLItemLarge(Context context) {
        this(context, null);
    }

    public TCLItemLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated title and switch its children, so findViewById
        // finds them straight after.
        LayoutInflater.from(context).inflate(R.layout.element_layout_item_large, this, true);
        listSwitch = findViewById(R.id.switch_item_large);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLItemLarge);
        ((TCLTextView) findViewById(R.id.tv_title_item_large)).setText(a.getString(R.styleable.TCLItemLarge_ItemTitle));
        a.recycle();
        setFocusable(true);
        // A background given in XML is kept; only a row without one gets the kit's default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.element_tcl_item_background);
        }
    }

    public TCLListSwitch getSwitch() {
        return listSwitch;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The switch consumes left and right; other keys, and any key while its list is empty,
        // fall back to the row.
        return listSwitch.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
