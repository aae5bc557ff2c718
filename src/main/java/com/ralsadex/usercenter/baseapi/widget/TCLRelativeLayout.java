/*
 * A RelativeLayout whose focus-driven behaviour lives in a FocusDelegate. The constructors read
 * the delegate's options from XML; lifecycle, focus, click, activated, enabled, selected and
 * visibility callbacks are then forwarded to it. Each override calls the RelativeLayout
 * implementation before the delegate, so the delegate sees state that is already applied.
 * performClick reverses this and tells the delegate before any click listener runs. The public
 * setters adjust the same options at runtime.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralsadex.usercenter.baseapi.R;

/*
 * 支持根据焦点自动调整所有支持属性的 RelativeLayout
 */
public class TCLRelativeLayout extends RelativeLayout {

    /**
     * The field initializer runs after the super constructor returns and before the constructor
     * body, so initAttributes always finds the delegate ready.
     */
    private final FocusDelegate focusDelegate = new FocusDelegate(this);

    public TCLRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    /**
     * 初始化自定义属性
     * 对照attrs.xml 中 TCLRelativeLayout 的属性定义 获取xml属性设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Anything missing from XML takes the defaults passed below: focusable and clickable on,
        // activate-on-focused on, scale factor 1.0, sound type 0, and the rest off. For the
        // one-argument constructor attrs is null, leaving only defaults or theme values.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLRelativeLayout);
        focusDelegate.setFocusableAndClickable(ta.getBoolean(R.styleable.TCLRelativeLayout_FocusableAndClickable, true));
        focusDelegate.setActivateOnHasFocus(ta.getBoolean(R.styleable.TCLRelativeLayout_ActivateOnHasFocus, false));
        focusDelegate.setSelectOnHasFocus(ta.getBoolean(R.styleable.TCLRelativeLayout_SelectOnHasFocus, false));
        focusDelegate.setActivateOnFocused(ta.getBoolean(R.styleable.TCLFrameLayout_ActivateOnFocused, true));
        focusDelegate.setSelectOnFocused(ta.getBoolean(R.styleable.TCLFrameLayout_SelectOnFocused, false));
        focusDelegate.setFocusBigger(ta.getBoolean(R.styleable.TCLRelativeLayout_ElementIsFocusBigger, false));
        focusDelegate.setFocusBiggerFloat(ta.getFloat(R.styleable.TCLRelativeLayout_ElementFocusBiggerFloat, 1.0f));
        focusDelegate.setSelectFocus(ta.getBoolean(R.styleable.TCLRelativeLayout_ElementTCLSelectFocus, false));
        focusDelegate.setSoundType(ta.getInt(R.styleable.TCLRelativeLayout_ElementSoundType, 0));
        // This must follow the final read, since the array is handed back for reuse and must not
        // be read afterwards.
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusDelegate.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        focusDelegate.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // gainFocus describes this view's own focus only, not focus moving among its children.
        focusDelegate.onFocusChanged(gainFocus);
    }

    @Override
    public boolean performClick() {
        focusDelegate.onPerformClick();
        // The delegate hears about every performClick, whether or not an OnClickListener exists,
        // and before super invokes it.
        return super.performClick();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        focusDelegate.onActivatedChanged(activated);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        focusDelegate.onEnabledChanged(enabled);
    }

    /**
     * 设置获取焦点时是否将整个 View 放大控件
     */
    public void setFocusBigger(boolean focusBigger) {
        // The value set here replaces the one read from XML. The next two setters work the same
        // way.
        focusDelegate.setFocusBigger(focusBigger);
    }

    /**
     * 设置当 FocusBigger 为 true 时：获取焦点时 View 被放大的倍数
     */
    public void setFocusBiggerFloat(float focusBiggerFloat) {
        focusDelegate.setFocusBiggerFloat(focusBiggerFloat);
    }

    /**
     * 设置是否当获取/失去焦点的时候 View 自动执行 setSelected(this.hasFocus())
     */
    public void setSelectFocus(boolean selectFocus) {
        focusDelegate.setSelectFocus(selectFocus);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        focusDelegate.onSelectedChanged(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        focusDelegate.onVisibilityChanged(visibility);
    }
}
