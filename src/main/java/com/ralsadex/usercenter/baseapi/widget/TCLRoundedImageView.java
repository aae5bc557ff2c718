/*
 * An ImageView whose drawn content is clipped to a rounded rectangle through the view outline
 * rather than by reshaping the image. The radius is read from the TCLRoundedCornerRadius dimension
 * or set with setRoundCornerRadius, and clipping is enabled only for a radius above 0. The outline
 * provider reads the current radius each time the outline is rebuilt, so a new value takes effect
 * through invalidateOutline.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ralsadex.usercenter.baseapi.R;

/**
 * 支持圆角绘制的 ImageView
 */
@SuppressLint("AppCompatCustomView")
public class TCLRoundedImageView extends ImageView {

    // 圆角半径（直接控制圆角效果）
    private float roundCornerRadius = 0f;

    public TCLRoundedImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    public void setRoundCornerRadius(float radius) {
        this.roundCornerRadius = radius;
        // Zero or a negative radius switches clipping off. invalidateOutline asks the provider for
        // a new outline with the updated field.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
    
    /**
     * 初始化自定义属性
     * 对照attrs.xml 中 TCLRoundedImageView 的属性定义 获取xml属性设置
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLRoundedImageView);
        // The dimension arrives in pixels, converted from dp or sp. Without the attribute the
        // radius stays 0.
        roundCornerRadius = ta.getDimension(R.styleable.TCLRoundedImageView_TCLRoundedCornerRadius, roundCornerRadius);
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
                    // For example, a 120x80 px view with radius 100 gets 80. An unmeasured view is
                    // 0x0, which gives an empty outline.
                    outline.setRoundRect(0, 0, w, h, safeRadius);
                }
            }
        });
    }
}
