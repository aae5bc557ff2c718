/*
 * An ImageView that works as an on/off switch by treating the view's selected state as its checked
 * state, so a selector drawable keyed on state_selected shows the position. A click with no
 * OnClickListener flips the state, and each change of the selected flag goes to the optional
 * OnCheckedChangeListener.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 支持点击切换选中状态的 ImageView
 * 功能：以 selected 状态作为 checked 状态，点击未被处理时自动反选
 */
@SuppressLint("AppCompatCustomView")
public class TCLImageSwitch extends ImageView implements Checkable {
    
    private OnCheckedChangeListener listener = null;

  
    public interface OnCheckedChangeListener {
        void onCheckedChanged(TCLImageSwitch switchView, boolean isChecked);
    }
    
    // 构造函数
    public TCLImageSwitch(Context context) {
        super(context);
        initAttributes(context, null);
    }
    
    public TCLImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    
    public TCLImageSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        
    }

    
    /**
     * View.setSelected calls this only when the flag actually changes, so checking an already
     * checked switch notifies nobody. super runs first, so the drawable state is already updated
     * when the listener sees it.
     */
    @Override
    protected void dispatchSetSelected(boolean selected) {
        // 调用父类方法（触发 Drawable 状态变化）
        super.dispatchSetSelected(selected);
        
        if (listener != null) {
            listener.onCheckedChanged(this, selected);
        }
    }
    
    
    
    // ====================== Checkable 接口实现 ======================
    @Override
    public boolean isChecked() {
        return isSelected();
    }
    
    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
    }
    
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        
        // super.performClick returns true only when an OnClickListener ran. In that case the state
        // is left alone; otherwise the switch toggles, and false is still returned.
        boolean handled = super.performClick();
        if (!handled) {
            toggle();
        }
        return handled;
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
    
    // ====================== 公共方法 ======================
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.listener = l;
    }
}
