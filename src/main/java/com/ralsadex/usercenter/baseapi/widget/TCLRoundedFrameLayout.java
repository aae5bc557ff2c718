/*
 * A FrameLayout that clips itself and its children to a rounded rectangle through the view
 * outline. The radius comes from the TCLRoundedCornerRadius dimension in XML or from
 * setRoundCornerRadius, and clipping is on only while the radius is above 0. The outline provider
 * reads the radius field each time the outline is rebuilt, so the setter only stores the value and
 * calls invalidateOutline.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.ralsadex.usercenter.baseapi.R;

/**
 * 支持圆角绘制的 FrameLayout
 */
public class TCLRoundedFrameLayout extends FrameLayout {

    // 圆角半径（直接控制圆角效果）
    private float roundCornerRadius = 0f;

    public TCLRoundedFrameLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLRoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLRoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    public void setRoundCornerRadius(float radius) {
        this.roundCornerRadius = radius;
        // A radius of 0 or less turns clipping off. invalidateOutline makes the provider rebuild
        // the outline with the new radius.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
    
    /**
     * 初始化自定义属性
     * 对照attrs.xml 中 TCLRoundedFrameLayout 的属性定义 获取xml属性设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 仅读取圆角半径属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLRoundedFrameLayout);
        // getDimension converts dp or sp to pixels. An absent attribute keeps 0, which means no
        // rounding.
        roundCornerRadius = ta.getDimension(R.styleable.TCLRoundedFrameLayout_TCLRoundedCornerRadius, roundCornerRadius);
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
                    // For example, 200x40 px with radius 60 gives 40. Before layout both sizes are
                    // 0, so the outline is empty.
                    outline.setRoundRect(0, 0, w, h, safeRadius);
                }
            }
        });
    }
}
