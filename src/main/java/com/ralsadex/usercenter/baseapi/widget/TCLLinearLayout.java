/*
 * A LinearLayout that hands its focus-driven behaviour to a FocusDelegate. The constructors read
 * the delegate's options from XML, and the lifecycle, focus, click, activated, enabled, selected
 * and visibility callbacks are forwarded to it. Each override runs the LinearLayout implementation
 * first and then the delegate, so the delegate sees state that is already applied. performClick is
 * the exception: there the delegate is told before the click listener runs. The public setters
 * change the same options after construction.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.baseapi.R;

/*
 * 支持根据焦点自动调整所有支持属性的 LinearLayout
 */
public class TCLLinearLayout extends LinearLayout {

    /**
     * Java runs this field initializer after the super constructor and before the constructor
     * body, so the delegate exists when initAttributes configures it.
     */
    private final FocusDelegate focusDelegate = new FocusDelegate(this);

    public TCLLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化自定义属性
     * 对照attrs.xml 中 TCLLinearLayout 的属性定义 获取xml属性设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes not given in XML use the defaults passed below: focusable and clickable on,
        // activate-on-focused on, scale factor 1.0, sound type 0, and the rest off. With the
        // one-argument constructor attrs is null, so only these defaults or theme values apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLLinearLayout);
        focusDelegate.setFocusableAndClickable(ta.getBoolean(R.styleable.TCLLinearLayout_FocusableAndClickable, true));
        focusDelegate.setActivateOnHasFocus(ta.getBoolean(R.styleable.TCLLinearLayout_ActivateOnHasFocus, false));
        focusDelegate.setSelectOnHasFocus(ta.getBoolean(R.styleable.TCLLinearLayout_SelectOnHasFocus, false));
        focusDelegate.setActivateOnFocused(ta.getBoolean(R.styleable.TCLFrameLayout_ActivateOnFocused, true));
        focusDelegate.setSelectOnFocused(ta.getBoolean(R.styleable.TCLFrameLayout_SelectOnFocused, false));
        focusDelegate.setFocusBigger(ta.getBoolean(R.styleable.TCLLinearLayout_ElementIsFocusBigger, false));
        focusDelegate.setFocusBiggerFloat(ta.getFloat(R.styleable.TCLLinearLayout_ElementFocusBiggerFloat, 1.0f));
        focusDelegate.setSelectFocus(ta.getBoolean(R.styleable.TCLLinearLayout_ElementTCLSelectFocus, false));
        focusDelegate.setSoundType(ta.getInt(R.styleable.TCLLinearLayout_ElementSoundType, 0));
        // This must come after the last read, because the TypedArray is handed back for reuse and
        // must not be touched afterwards.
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
        // This reports only this view's own focus change, not focus moving between its children.
        focusDelegate.onFocusChanged(gainFocus);
    }

    @Override
    public boolean performClick() {
        focusDelegate.onPerformClick();
        // The delegate is notified whether or not an OnClickListener is set, and before super runs
        // that listener.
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
        // The value set here overrides the one read from XML. The next two setters behave the same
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
