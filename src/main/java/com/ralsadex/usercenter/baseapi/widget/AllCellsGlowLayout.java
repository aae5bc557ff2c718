/*
 * Keeps the view's activated and selected states in step with its focus, each under its own flag
 * read from XML attributes and changeable at runtime. onFocusChanged copies focus gain or loss
 * into every state whose flag is on. The setters apply a new flag at once: turning one on sets
 * that state from the current focus, and turning it off clears the state.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ralsadex.usercenter.baseapi.R;

public class AllCellsGlowLayout extends com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout {

    private boolean activateOnFocused;

    private boolean selectOnFocused;

    public AllCellsGlowLayout(Context context) {
        this(context, null);
    }

    public AllCellsGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCellsGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attrs, as from the one-argument constructor, both flags stay false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AllCellsGlowLayout);
        activateOnFocused = ta.getBoolean(R.styleable.AllCellsGlowLayout_ActivateOnFocused, false);
        selectOnFocused = ta.getBoolean(R.styleable.AllCellsGlowLayout_SelectOnFocused, false);
        ta.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (activateOnFocused) {
            setActivated(gainFocus);
        }
        if (selectOnFocused) {
            setSelected(gainFocus);
        }
    }

    /**
     * 设置是否在获得焦点时activate
     */
    public void setActivateOnFocused(boolean activateOnFocused) {
        // A repeated value returns early, so a state set by other code is only overwritten when
        // the flag actually changes.
        if (this.activateOnFocused != activateOnFocused) {
            this.activateOnFocused = activateOnFocused;
            if (activateOnFocused) {
                setActivated(isFocused());
            } else {
                setActivated(false);
            }
        }
    }

    /**
     * 设置获得焦点时是否selected
     */
    public void setSelectOnFocused(boolean selectOnFocused) {
        if (this.selectOnFocused != selectOnFocused) {
            this.selectOnFocused = selectOnFocused;

            if (selectOnFocused) {
                setSelected(isFocused());
            } else {
                setSelected(false);
            }
        }
    }
}
