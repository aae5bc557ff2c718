/*
 * Ties a RelativeLayout's callbacks to a single GlowHelper built with this view. Every constructor
 * funnels into the three-argument one, which hands the XML attributes and the default style to the
 * helper. Attach, focus, measure and layout calls reach the base class first and the helper
 * afterwards. Detach runs the other way round: the helper goes first, while the view is still
 * attached. The public setters only pass their values on, so the helper holds all glow state.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that glows and scales while focused (or while set glowing); GlowHelper does the
 * work, configured by the AllCellsGlowLayout attributes or a GlowParam.
 */
public class AllCellsGlowLayout extends RelativeLayout {

    /**
     * Instance initializers run right after super(...) returns, so the helper already exists when
     * initAttributes is called.
     */
    private final GlowHelper glowHelper = new GlowHelper(this);

    public AllCellsGlowLayout(Context context) {
        this(context, null);
    }

    public AllCellsGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCellsGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null and defStyleAttr is 0 when the view is built from code through the
        // one-argument constructor.
        glowHelper.initAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        glowHelper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The helper is told before the base class detaches, while the view is still attached to
        // the window.
        glowHelper.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        glowHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        glowHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        glowHelper.onLayout(changed, l, t, r, b);
    }

    public void setBorderCircleRadius(int radius) {
        glowHelper.setBorderRadius(radius);
    }

    /**
     * Shows or drops the focus glow and scale without a focus change.
     */
    public void setGlowing(boolean glowing) {
        glowHelper.focusChange(glowing);
    }

    public void setGlowTypeParam(GlowParam glowParam) {
        glowHelper.setGlowParam(glowParam);
    }

    /**
     * The scale reached on focus.
     */
    public void setScaleValue(float scale) {
        glowHelper.setScaleAnimEndValue(scale);
    }
}
