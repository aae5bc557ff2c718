/*
 * A LinearLayout that clips itself and its children to a rounded rectangle through the view
 * outline. The radius is read from the TCLRoundedCornerRadius dimension in XML or changed with
 * setRoundCornerRadius, and clipping applies only while the radius is positive. The outline
 * provider reads the radius field each time the outline is rebuilt, so changing it needs only the
 * setter's invalidateOutline call.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.baseapi.R;

/**
 * 支持圆角绘制的 LinearLayout
 */
public class TCLRoundedLinearLayout extends LinearLayout {

    // 圆角半径（直接控制圆角效果）
    private float roundCornerRadius = 0f;

    public TCLRoundedLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLRoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLRoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    
    public void setRoundCornerRadius(float radius) {
        this.roundCornerRadius = radius;
        // A non-positive radius disables clipping. invalidateOutline triggers a rebuild that uses
        // the new value.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
    
    /**
     * 初始化自定义属性
     * 对照attrs.xml 中 TCLRoundedLinearLayout 的属性定义 获取xml属性设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLRoundedLinearLayout);
        // getDimension returns pixels converted from dp or sp. A missing attribute leaves 0, so
        // there are no corners.
        roundCornerRadius = ta.getDimension(R.styleable.TCLRoundedLinearLayout_TCLRoundedCornerRadius, roundCornerRadius);
        ta.recycle();

        
        // 启用裁剪 + Outline 方式
        setClipToOutline(roundCornerRadius > 0);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                
                if (roundCornerRadius <= 0) {
                    // 无圆角，矩形轮廓
                    outline.setRect(0, 0, w, h);
                } else {
                    // 圆角矩形轮廓（radius不超过宽高中的较小值）
                    float safeRadius = Math.min(roundCornerRadius, Math.min(w, h));
                    // For example, a 300x50 px layout with radius 80 uses 50. Before layout both
                    // sizes are 0 and the outline is empty.
                    outline.setRoundRect(0, 0, w, h, safeRadius);
                }
            }
        });
    }
}
