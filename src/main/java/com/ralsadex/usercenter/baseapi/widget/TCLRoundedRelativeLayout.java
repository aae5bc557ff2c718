/*
 * Clips this RelativeLayout's content to a rounded rectangle. The radius is read from the layout
 * attribute at construction or set later through setRoundCornerRadius. The outline provider
 * installed in initAttributes reads the shared cornerRadius field each time the outline is
 * rebuilt, so updating the field and invalidating the outline is enough to change the shape.
 * Clipping is switched on only while the radius is positive.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.ralsadex.usercenter.baseapi.R;

/**
 * 圆角的RelativeLayout
 *
 */
public class TCLRoundedRelativeLayout extends RelativeLayout {

    // 圆角的半径大小
    private float cornerRadius = 0f;

    public TCLRoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLRoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 设置圆角的大小.
     *
     * @param radius 圆角的大小
     */
    public void setRoundCornerRadius(float radius) {
        this.cornerRadius = radius;
        setClipToOutline(radius > 0);
        // Needed because the provider reads cornerRadius only when the outline is rebuilt; without
        // it the old shape would stay.
        invalidateOutline();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLRoundedRelativeLayout);
        cornerRadius = typedArray.getDimension(R.styleable.TCLRoundedRelativeLayout_TCLRoundedCornerRadius, cornerRadius);
        typedArray.recycle();
        setClipToOutline(cornerRadius > 0);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                if (cornerRadius <= 0) {
                    outline.setRect(0, 0, width, height);
                } else {
                    // The radius is capped at the shorter side, not half of it, e.g. radius 40 on
                    // a 100×30 view gives 30.
                    outline.setRoundRect(0, 0, width, height, Math.min(cornerRadius, Math.min(width, height)));
                }
            }
        });
    }
}
