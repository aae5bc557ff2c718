/*
 * Extends the platform button with a focus glow, an optional underline, a custom click sound,
 * anti-jitter text flags and centring of a left icon. init reads the styled attributes first, then
 * captures the left and right padding. updateLeftDrawable relies on that captured padding and runs
 * again on every real text change, keeping the icon and text centred within the minimum width.
 * Focus, selection and enabled changes all go through setFocusState, which passes the glow layer
 * to MaskHelper and toggles the underline. The glow layer is created only on attach, and only when
 * breathing light is on.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskHelper;
import com.ralsadex.uicompat.util.ViewFontHelper;

public class TCLButton extends Button {

    /**
     * When true, focusBiggerScale is passed as the glow scale; otherwise a scale of 1 is used.
     */
    private boolean focusBigger = false;
    private boolean breathingLight = false;
    /**
     * Lets selection, not only focus, drive the glow state.
     */
    private boolean selectFocus = false;
    private boolean underline = false;
    private float focusBiggerScale = 1f;

    /**
     * Bounds forced onto the left drawable by updateLeftDrawable, whatever its intrinsic size.
     */
    private int drawableWidth = 0;
    private int drawableHeight = 0;

    /**
     * 0 keeps the platform click sound; any other value plays that sound type via KeySoundPlayer
     * and turns platform sound effects off.
     */
    private int soundType = 0;
    /**
     * Created in onAttachedToWindow only when breathingLight is on; stays null otherwise, and
     * every use checks for null or tolerates it.
     */
    private AllCellsGlowLayout maskLayout;

    /**
     * Last text that was laid out, used to ignore text changes that leave the content the same.
     */
    private CharSequence lastText;
    /**
     * Padding captured once in init; updateLeftDrawable overwrites the view's padding, so these
     * keep the original values to restore.
     */
    private int paddingStart;
    private int paddingEnd;
    /**
     * Text can change from the superclass constructor before init runs; until this is true,
     * onTextChanged only records the text.
     */
    private boolean initialized;
    private boolean antiJitterEnabled;

    public TCLButton(Context context) {
        this(context, null);
    }

    public TCLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TCLButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Chooses between gravity centring and manual left padding. Example: minWidth 300, padding 20
     * + 20, drawableWidth 40, compound padding 10 and text width 100 sum to 190 < 300, so gravity
     * is left and left padding is (300 − 100 − 10 − 40) / 2 = 75, which centres the 150-wide
     * icon-plus-text group. If the text is 250 wide, the sum 340 ≥ 300, so the view centres with
     * its original padding.
     */
    private void updateLeftDrawable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        Drawable drawableLeftCompat = getDrawableLeftCompat();
        if (drawableLeftCompat == null) {
            return;
        }

        int minWidth = getMinimumWidth();
        // Without a minimum width there is nothing to centre within, so the layout is left
        // untouched.
        if (minWidth <= 0) {
            return;
        }

        CharSequence text = getText();
        // Width is measured with the current paint; empty or null text counts as 0.
        int textWidth = (int) (TextUtils.isEmpty(text) ? 0.0f : getPaint().measureText(text.toString()));
        boolean textExpand = (paddingStart + paddingEnd + drawableWidth + getCompoundDrawablePadding() + textWidth) >= minWidth;

        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first.
        drawableLeftCompat.setBounds(0, 0, drawableWidth, drawableHeight);
        if (textExpand) {
            setGravity(Gravity.CENTER);
            setPadding(paddingStart, 0, paddingEnd, 0);
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // In the narrow case the right padding is dropped to 0.
            setPadding((minWidth - textWidth - getCompoundDrawablePadding() - drawableWidth) / 2, 0, 0, 0);
        }
        setCompoundDrawables(drawableLeftCompat, null, null, null);
    }

    /**
     * Padding is captured after the attributes are read and before updateLeftDrawable overwrites
     * it; initialized is set last so onTextChanged starts filtering only after setup.
     */
    private void init(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);

        initAttributes(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElegantTextHeight(true);
        }
        paddingStart = getPaddingLeft();
        paddingEnd = getPaddingRight();
        if (!TextUtils.isEmpty(getText())) {
            updateLeftDrawable();
        }

        initialized = true;
    }

    /**
     * Prefers the relative start drawable on API 17 and up, then falls back to the absolute left
     * one; returns null when neither is set.
     */
    private Drawable getDrawableLeftCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable[] compoundDrawablesRelative = getCompoundDrawablesRelative();
            if (compoundDrawablesRelative != null && compoundDrawablesRelative.length > 0 && compoundDrawablesRelative[0] != null) {
                return compoundDrawablesRelative[0];
            }
        }
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables != null && compoundDrawables.length > 0 && compoundDrawables[0] != null) {
            return compoundDrawables[0];
        }
        return null;
    }

    /**
     * The underline shows only while unfocused; setPaintFlags replaces the whole flag set, so
     * anti-aliasing is passed in both branches.
     */
    private void setFocusState(boolean focus) {
        MaskHelper.applyFocusGlow(maskLayout, this, breathingLight, focus, focusBigger ? focusBiggerScale : 1f, 1f);
        if (underline) {
            if (focus) {
                setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    public AllCellsGlowLayout getMaskRelativeLayout() {
        return maskLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (breathingLight) {
            // The initial glow state is on when the view is focused, or when it is selected and
            // selectFocus is set.
            boolean select = (selectFocus && isSelected()) || isFocused();
            // The layer is built on the first attach; later attaches only refresh its glowing
            // state, so changing the scale or the breathing flag afterwards does not rebuild it.
            if (maskLayout == null) {
                maskLayout = MaskHelper.createGlowLayout(context, this, select, focusBigger ? focusBiggerScale : 1f);
            } else {
                maskLayout.setGlowing(select);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setFocusState(focused);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!initialized) {
            lastText = text;
            return;
        }
        // Treated as changed only if at least one side is non-empty and the two differ, so null to
        // "" does nothing, while "" to "Go" re-lays out the icon.
        boolean textChanged = (!TextUtils.isEmpty(lastText) || !TextUtils.isEmpty(text)) && !TextUtils.equals(lastText, text);
        if (!textChanged) {
            return;
        }
        lastText = text;
        updateLeftDrawable();
    }

    @Override
    public boolean performClick() {
        // The custom sound plays before the platform click handling; setSoundType has already
        // disabled the platform's own click sound.
        if (soundType != 0) {
            KeySoundPlayer.playSound(getContext(), soundType);
        }
        return super.performClick();
    }

    public void setAntiJitterEnabled(boolean antiJitterEnabled) {
        // Returns early when the value is unchanged, so the paint is touched only on a real
        // switch.
        if (this.antiJitterEnabled == antiJitterEnabled) {
            return;
        }
        this.antiJitterEnabled = antiJitterEnabled;
        Paint paint = getPaint();
        if (paint != null) {
            // Enables subpixel glyph positioning and linear text scaling on the paint.
            paint.setSubpixelText(this.antiJitterEnabled);
            paint.setLinearText(this.antiJitterEnabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling always drops the glow; enabling restores it only if the view still has focus.
        if (enabled) {
            if (isFocused()) {
                setFocusState(true);
            }
        } else {
            setFocusState(false);
        }
    }

    public void setFocusBigger(boolean focusBigger) {
        this.focusBigger = focusBigger;
    }

    public void setFocusBiggerFloat(float focusBiggerFloat) {
        this.focusBiggerScale = focusBiggerFloat;
    }

    public void setNeedBreath(boolean needBreath) {
        this.breathingLight = needBreath;
    }

    public void setSelectFocus(boolean selectFocus) {
        this.selectFocus = selectFocus;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection affects the glow only when selectFocus is set.
        if (selectFocus) {
            setFocusState(selected);
        }
    }

    public void setSoundType(int soundType) {
        setSoundEffectsEnabled(false);
        this.soundType = soundType;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (maskLayout != null) {
            // Only GONE hides the glow layer; INVISIBLE and VISIBLE both leave it visible.
            if (visibility == View.GONE) {
                maskLayout.setVisibility(View.GONE);
            } else {
                maskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLButton);
        // 荧光范围
        focusBigger = typedArray.getBoolean(R.styleable.TCLButton_ElementIsFocusBigger, false);
        focusBiggerScale = typedArray.getFloat(R.styleable.TCLButton_ElementFocusBiggerFloat, 1f);

        drawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TCLButton_ElementButtonDrawableWidth,
                getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_width));
        drawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TCLButton_ElementButtonDrawableHeight,
                getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_height));
        // 呼吸灯，自定义荧光层
        breathingLight = typedArray.getBoolean(R.styleable.TCLButton_ElementTCLBreathingLight, false);
        selectFocus = typedArray.getBoolean(R.styleable.TCLButton_ElementTCLSelectFocus, false);
        // 按钮音
        soundType = typedArray.getInt(R.styleable.TCLButton_ElementSoundType, 0);
        underline = typedArray.getBoolean(R.styleable.TCLButton_ElementUnderline, false);

        boolean antiJitterEnabled = typedArray.getBoolean(R.styleable.TCLButton_ElementAntiJitterEnabled, true);
        // The typeface index defaults to 1 and is resolved through TypefaceResolver.
        int typefaceIndex = typedArray.getInt(R.styleable.TCLButton_ElementTypeface, 1);

        typedArray.recycle();

        ViewFontHelper.applyTypeface(this, TypefaceResolver.getTypeface(typefaceIndex));

        if (underline) {
            // Starts underlined, matching the unfocused state that setFocusState uses.
            setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (soundType != 0) {
            setSoundEffectsEnabled(false);
        }
        // The field starts false, so a true attribute applies the paint flags here, while false
        // returns early and leaves the paint's default flags.
        setAntiJitterEnabled(antiJitterEnabled);
        this.antiJitterEnabled = antiJitterEnabled;
    }
}
