/*
 * Button that forwards attach, focus, click, enabled, selected and visibility events to a
 * FocusDelegate, configured from XML attributes in initAttributes. It also applies a typeface
 * chosen by an ordinal attribute and, when the underline attribute is set, shows underlined text
 * only while the button is unfocused.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralsadex.usercenter.baseapi.R;

@SuppressLint("AppCompatCustomView")
public class TCLButton extends Button {

    /**
     * Created in the field initializer, so it is still null while the superclass constructor runs.
     */
    private final FocusDelegate stateHelper = new FocusDelegate(this);

	private boolean underline = false;

    public TCLButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

	private void initAttributes(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        setElegantTextHeight(true);

        // attrs is null for the one-argument constructor, so every value falls back to its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLButton);

		underline = ta.getBoolean(R.styleable.TCLButton_ElementUnderline, false);
        // Focus enlargement stays off, with a factor of 1.0, unless the attributes say otherwise.
        stateHelper.setFocusBigger(ta.getBoolean(R.styleable.TCLButton_ElementIsFocusBigger, false));
		stateHelper.setFocusBiggerFloat(ta.getFloat(R.styleable.TCLButton_ElementFocusBiggerFloat,1.0f));
        stateHelper.setSelectFocus(ta.getBoolean(R.styleable.TCLButton_ElementTCLSelectFocus, false));
        stateHelper.setSoundType(ta.getInt(R.styleable.TCLButton_ElementSoundType, 0));
        // Defaults to 9 when the attribute is absent; FontNames turns the ordinal into a name for
        // TypefaceHelper.
        int typefaceOrdinal = ta.getInt(R.styleable.TCLButton_ElementTypeface, 9);
        ta.recycle();

        TypefaceHelper.applyTypeface(this, FontNames.getFontName(typefaceOrdinal));

		if(underline){
			// setPaintFlags replaces the whole flag set, keeping only underline and anti-aliasing.
			setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //下划线
		}

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateHelper.onAttachedToWindow();
    }

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        stateHelper.onFocusChanged(gainFocus);
		if(underline){
			// Gaining focus drops the underline and losing it restores it; nothing changes when
			// underline is off.
			if(gainFocus){
				setPaintFlags(Paint.ANTI_ALIAS_FLAG);
			}else{
				setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			}
		}
	}

    @Override
    public boolean performClick() {
        // The delegate is told before super runs the click listener.
        stateHelper.onPerformClick();
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);
        // Called after super, so the delegate sees the view already in its new state; the same
        // order holds for selected and visibility. The delegate is not yet created when the
        // superclass constructor calls this during inflation.
        if (stateHelper != null) {
            stateHelper.onEnabledChanged(enabled);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        stateHelper.onSelectedChanged(selected);
    }

    @Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
        stateHelper.onVisibilityChanged(visibility);
	}

}
