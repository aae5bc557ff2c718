/*
 * Fixed appearance presets for glowing cells. The private constructor builds each static instance
 * once from six values: shape, corner radius, border, shimmer, fill and the focus scale target.
 * Every other field starts from its default. Renderers read the public fields directly.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.graphics.Color;

import com.ralsadex.ff.component.animer.glow.view.anim.BezierInterpolator;
import com.ralsadex.ff.component.animer.glow.view.anim.ScaleAnimator;

/**
 * Appearance presets of a glowing cell, one per glow_type: shape, border, fill, shimmer and the
 * focus scale with its spring (tension/friction from API 26) or tween curve.
 * Shapes: 0 rect, 1 oval, 2 round rect. Sizes are pixels.
 */
public class GlowParam {

    /**
     * The presets are single shared instances with public, non-final fields. Assigning a field on
     * one, such as Button.mStrokeWidth, changes it for every cell that uses that preset.
     */
    public static final GlowParam Button = new GlowParam(2, 8, false, false, false, 1.05f);
    public static final GlowParam Tab = new GlowParam(2, 30, false, false, true, 1.1f);
    public static final GlowParam Icon = new GlowParam(1, 0, true, false, false, 1.1f);
    public static final GlowParam Round_Border = new GlowParam(2, 8, true, false, false, 1.05f);
    public static final GlowParam Setting_Icon = new GlowParam(1, 0, false, false, true, 1.1f);
    public static final GlowParam List_Item = new GlowParam(2, 8, false, false, true, 1.02f);
    public static final GlowParam Poster = new GlowParam(2, 8, true, true, false, 1.08f);

    public int mGlowRadius = 0;
    public int mGlowColor = Color.WHITE;
    public int mShape;
    public int mBorderCircleRadius;
    public int mBorderColor = TypefaceApplier.defaultColor;
    public int mStrokeWidth = 3;
    public int mFillContentColor = Color.TRANSPARENT;
    public int mFillContentFocusedColor = 0x33FFFFFF;
    public int mFillContentSelectedColor = 0x1AFFFFFF;
    public boolean mNeedBorder;
    public boolean mNeedShimmer;
    public boolean mNeedFillContent;
    public float mScaleAnimStartValue = 1.0f;
    public float mScaleAnimEndValue;
    public float mAnimerTension = 500f;
    public float mAnimerFriction = 28f;
    public BezierInterpolator mInterpolator = ScaleAnimator.INTERPOLATOR;

    /**
     * Private, so these seven presets are the only instances. The scale always starts at 1.0 and
     * grows to scaleAnimEndValue, e.g. Poster goes from 1.0 to 1.08.
     */
    private GlowParam(int shape, int borderCircleRadius, boolean needBorder, boolean needShimmer,
                      boolean needFillContent, float scaleAnimEndValue) {
        mShape = shape;
        mBorderCircleRadius = borderCircleRadius;
        mNeedBorder = needBorder;
        mNeedShimmer = needShimmer;
        mNeedFillContent = needFillContent;
        mScaleAnimEndValue = scaleAnimEndValue;
    }
}
