package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsadex.ff.component.animer.glow.view.anim.ScaleAnimator;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;

public class TCLGlowLayout extends FrameLayout {
    /**
     * This is initialized before the constructor body, so loadAttributes can use it.
     */
    private GlowLayoutHelper glowHelper = new GlowLayoutHelper(this);

    public TCLGlowLayout(Context context) {
        this(context, null);
    }

    public TCLGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attrs and defStyleAttr are passed on. The shorter constructors supply null and 0.
        glowHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without an offscreen layer. Where
        // children overlap, they are each blended separately.
        return false;
    }

    /**
     * 设置流光装饰的边框留白大小
     */
    public void setBorderPaddings(int left, int top, int right, int bottom) {
        glowHelper.setPadding(left, top, right, bottom);
    }

    public GlowParam getGlowTypeParam() {
        return glowHelper.getGlowParam();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        glowHelper.attachToHost();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The helper is detached before super, which is the reverse of the attach order.
        glowHelper.detachFromHost();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The helper sees the focus change before super.onFocusChanged notifies any
        // OnFocusChangeListener.
        glowHelper.handleFocusChange(gainFocus, direction, previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Lint flags calling a method named onLayout on another object. The helper's onLayout is an
     * ordinary method, not the framework callback.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super, so the helper gets the final bounds once the children are laid
        // out.
        glowHelper.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super, so this view's measured size is already set when the helper
        // measures.
        glowHelper.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set path animation update listener
     *
     * @param anUpdateListener path animator value listener
     */
    public void setAnimUpdateListener(ScaleAnimator.ValueListener anUpdateListener) {
        glowHelper.setAnimListener(anUpdateListener);
    }

    /**
     * Set the shape of the blur border
     *
     * @param blurShape The shape of the setting blur border
     */
    public void setBlurShape(int blurShape) {
        glowHelper.setBlurShape(blurShape);
    }

    /**
     * Set the border radius size
     *
     * @param radius radius size
     */
    public void setBorderCircleRadius(int radius) {
        glowHelper.setBorderCircleRadius(radius);
    }

    /**
     * Set the default border color
     *
     * @param defaultColor Border default color
     */
    public void setBorderColor(int defaultColor) {
        glowHelper.setBorderColor(defaultColor);
    }

    /**
     * Border decoration in addition to the borders of the left, right, top and bottom margins
     *
     * @param dp5 Margin size
     */
    public void setBorderPadding(int dp5) {
        // The same padding is applied to all four sides.
        setBorderPaddings(dp5, dp5, dp5, dp5);
    }

    /**
     * Set the default width of the border
     *
     * @param width width
     */
    public void setBorderStrokeWidth(int width) {
        glowHelper.setBorderWidth(width);
    }

    /**
     * Set the effectiveness of eating focus when the Item is enlarged
     *
     * @param eatFocusState is Eat focus
     */
    public void setEatFocusState(boolean eatFocusState) {
        // Eating focus maps to the helper's fixed-focus setting.
        glowHelper.setFixedFocus(eatFocusState);
    }

    /**
     * @param fillContentColor normal state
     */
    public void setFillContentColor(int fillContentColor) {
        glowHelper.setFillContentColor(fillContentColor);
    }

    /**
     * color
     *
     * @param fillContentFocusedColor focued state
     */
    public void setFillContentFocusedColor(int fillContentFocusedColor) {
        glowHelper.setFillContentFocusedColor(fillContentFocusedColor);
    }

    /**
     * @param fillContentSelectedColor selected state
     */
    public void setFillContentSelectedColor(int fillContentSelectedColor) {
        glowHelper.setFillContentSelectedColor(fillContentSelectedColor);
    }

    /**
     * glow blur width
     *
     * @param glowRadius Set the size of the flow light blur range
     */
    public void setGlowRadius(int glowRadius) {
        glowHelper.setGlowRadius(glowRadius);
    }

    /**
     * Set the Glow border and highlight rendering type
     *
     * @param GlowKeyParam glow type parameter
     */
    public void setGlowTypeParam(GlowParam GlowKeyParam) {
        glowHelper.setGlowParam(GlowKeyParam);
    }

    /**
     * Sets whether the glow border decoration is required
     *
     * @param isNeedBorder whether need show border
     */
    public void setNeedBorder(boolean isNeedBorder) {
        glowHelper.setNeedBorder(isNeedBorder);
    }

    /**
     * Set if you need scale animation
     *
     * @param isNeedBorderAnimation is need border animation
     */
    public void setNeedBorderAnimation(boolean isNeedBorderAnimation) {
        glowHelper.setNeedBorderAnimation(isNeedBorderAnimation);
    }

    public void setNeedChildViewSize(boolean isNeedChildViewSize) {
        glowHelper.setNeedChildViewSize(isNeedChildViewSize);
    }

    /**
     * Set whether the fill content mask needs to be displayed on the current child container layer
     *
     * @param isNeedFillContent whether to fill content
     */
    public void setNeedFillContent(boolean isNeedFillContent) {
        glowHelper.setNeedFillContent(isNeedFillContent);
    }

    /**
     * Set whether you need a focus effect
     *
     * @param isNeedFous whether to show focus effect
     */
    public void setNeedFocus(boolean isNeedFous) {
        glowHelper.setNeedFocus(isNeedFous);
    }

    /**
     * Set whether you need glowing flowing light effects
     *
     * @param isNeedGlowAnim is Need glow
     */
    public void setNeedGlowAnim(boolean isNeedGlowAnim) {
        glowHelper.setNeedGlowAnim(isNeedGlowAnim);
    }

    /**
     * Whether to automatically add a flow shader to the Item
     *
     * @param isNeedShimmer Whether to make a highlight effect
     */
    public void setNeedShimmerView(boolean isNeedShimmer) {
        glowHelper.setNeedShimmer(isNeedShimmer);
    }

    /**
     * Set the minimum value when initializing an animation
     *
     * @param scaleAnimStartValue Set animation start value
     */
    public void setScaleAnimStartValue(float scaleAnimStartValue) {
        // This sets the starting scale of the animation. setScaleValue sets the ending scale.
        glowHelper.setScaleStartValue(scaleAnimStartValue);
    }

    /**
     * Set the time after the focus delay starts playing
     *
     * @param delay Focus need to delay time
     */
    public void setScaleAnimerDelay(int delay) {
        // The delay is passed on as is, to the helper's focus delay.
        glowHelper.setFocusDelay(delay);
    }

    /**
     * Set the scaling factor for relative selection of the Item
     *
     * @param scaleValue Scale maximum
     */
    public void setScaleValue(float scaleValue) {
        glowHelper.setScaleEndValue(scaleValue);
    }

    /**
     * Highlights are split into one-time and constantly playing
     *
     * @param isShimmerOnce is Shimmer once
     */
    public void setShimmerOnce(boolean isShimmerOnce) {
        glowHelper.setOnceShimmer(isShimmerOnce);
    }
}
