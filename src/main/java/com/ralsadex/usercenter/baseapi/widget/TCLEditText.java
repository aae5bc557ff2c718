/*
 * EditText that applies a typeface chosen by an ordinal attribute and forwards attach, focus,
 * click, enabled, selected and visibility events to a FocusDelegate, after super has handled them
 * except for clicks, which reach the delegate first. setInputType keeps the current typeface
 * across input-type changes.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextDirectionHeuristic;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralsadex.usercenter.baseapi.R;

@SuppressLint("AppCompatCustomView")
public class TCLEditText extends EditText {

    /**
     * Field initializer, so null during the superclass constructor; setEnabled guards against
     * that.
     */
    private final FocusDelegate stateHelper = new FocusDelegate(this);

    public TCLEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLEditText);
        // Defaults to 9 without the attribute; attrs is null for the one-argument constructor.
        int typefaceOrdinal = ta.getInt(R.styleable.TCLEditText_ElementTypeface, 9);
        ta.recycle();

        TypefaceHelper.applyTypeface(this, FontNames.getFontName(typefaceOrdinal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateHelper.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Focus reaches the delegate after TextView has updated its own focus state.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        stateHelper.onFocusChanged(gainFocus);
    }

    @Override
    public boolean performClick() {
        // The delegate is notified before the click listeners run.
        stateHelper.onPerformClick();
        return super.performClick();
    }

    @Override
	public TextDirectionHeuristic getTextDirectionHeuristic() {
		return super.getTextDirectionHeuristic();
	}

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (stateHelper != null)
            stateHelper.onEnabledChanged(enabled);
    }

    @Override
    public void setInputType(int type) {
        // Saved first because super.setInputType may swap the typeface, as it does for password
        // types; restoring it keeps the font applied in initAttributes.
        Typeface tf = getTypeface();
        super.setInputType(type);
        this.setTypeface(tf);
    }

    @Override
    public void setSelected(boolean selected) {
        // Forwarded after super, so the delegate sees the view already in its new state.
        super.setSelected(selected);
        stateHelper.onSelectedChanged(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        stateHelper.onVisibilityChanged(visibility);
    }

}
