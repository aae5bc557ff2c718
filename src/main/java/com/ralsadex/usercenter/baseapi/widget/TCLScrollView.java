/*
 * Adds per-edge switches for the fading edges of a ScrollView. Four flags are read from layout
 * attributes once in initAttributes, defaulting to true. Each fading-edge strength override
 * returns 0 when its flag is off and otherwise defers to ScrollView. Top and bottom map directly,
 * while left and right map to start or end according to the layout direction.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralsadex.usercenter.baseapi.R;

public class TCLScrollView extends ScrollView {

    /**
     * 是否显示顶部边框的淡化.
     */
    private boolean topFadingEdge = true;

    /**
     * 是否显示底部边框的淡化.
     */
    private boolean bottomFadingEdge = true;

    /**
     * 是否显示开始边框的淡化.
     */
    private boolean startFadingEdge = true;

    /**
     * 是否显示结束边框的淡化.
     */
    private boolean endFadingEdge = true;

    public TCLScrollView(Context context) {
        super(context);
        // Null attributes mean values can come only from the theme or the field defaults.
        initAttributes(context, null);
    }

    public TCLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // 获取自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLScrollView);
        topFadingEdge = typedArray.getBoolean(R.styleable.TCLScrollView_TCLFadingEdgeTop, topFadingEdge);
        bottomFadingEdge = typedArray.getBoolean(R.styleable.TCLScrollView_TCLFadingEdgeBottom, bottomFadingEdge);
        startFadingEdge = typedArray.getBoolean(R.styleable.TCLScrollView_TCLFadingEdgeStart, startFadingEdge);
        endFadingEdge = typedArray.getBoolean(R.styleable.TCLScrollView_TCLFadingEdgeEnd, endFadingEdge);
        typedArray.recycle();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Returning 0 hides that edge's fade regardless of scroll position.
        if (!bottomFadingEdge) {
            return 0;
        }
        return super.getBottomFadingEdgeStrength();
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        // In left-to-right layouts the left edge is the start, so startFadingEdge decides; in
        // right-to-left layouts the left edge is the end.
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            if (!startFadingEdge) {
                return 0f;
            }
        } else {
            if (!endFadingEdge) {
                return 0f;
            }
        }
        return super.getLeftFadingEdgeStrength();
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        // Mirror of the left edge: right is the end in left-to-right layouts and the start
        // otherwise.
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            if (!endFadingEdge) {
                return 0f;
            }
        } else {
            if (!startFadingEdge) {
                return 0f;
            }
        }
        return super.getRightFadingEdgeStrength();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (!topFadingEdge) {
            return 0f;
        }
        return super.getTopFadingEdgeStrength();
    }
}
