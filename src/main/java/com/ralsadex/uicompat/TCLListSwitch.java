/*
 * Keeps its own copy of the values and a current index. Every accepted index change rewrites the
 * text, and key steps call the listener after the text has been updated.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one value of a list as "‹ value ›"; left and right keys step through the list (wrapping
 * around) and tell the listener. Setting the position from code does not tell it.
 */
public class TCLListSwitch extends TCLTextView {

    public interface OnChangeValueListener {
        void onChangeValue(int position, String value);
    }

    private final List<String> values = new ArrayList<>();
    private int position = 0;
    private OnChangeValueListener listener;

    public TCLListSwitch(Context context) {
        this(context, null);
    }

    public TCLListSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSelectList(List<String> list) {
        values.clear();
        values.addAll(list);
        // An empty list fails the range check there, so the text and the index keep their old
        // values.
        setCurrentPosition(0);
    }

    /**
     * The live list is returned, and editing it does not refresh the text.
     */
    public List<String> getSelectKeyValues() {
        return values;
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= values.size()) {
            return;
        }
        this.position = position;
        setText("\u2039  " + values.get(position) + "  \u203A");
    }

    public void setOnChangeValueListener(OnChangeValueListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (values.isEmpty() || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return super.onKeyDown(keyCode, event);
        }
        int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
        // Adding size before the modulo keeps the result non-negative: with 3 values at 0, left
        // gives (0 - 1 + 3) % 3 = 2, and right at 2 gives 0.
        setCurrentPosition((position + step + values.size()) % values.size());
        if (listener != null) {
            listener.onChangeValue(position, values.get(position));
        }
        return true;
    }
}
