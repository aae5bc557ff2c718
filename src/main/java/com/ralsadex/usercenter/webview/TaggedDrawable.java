/*
 * Wraps another Drawable together with the previewBg string it was built from. Nearly every
 * Drawable call is forwarded to the wrapped one, so the wrapper draws, measures, tints and changes
 * state just like it. WebViewActivity.applyPreviewBackground installs the wrapper as the window
 * background. On a later call it reads the string back and skips installing a new background when
 * the value matches, compared without case.
 */
package com.ralsadex.usercenter.webview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 封装了一个Drawable，并附带一个字符串标记，Drawable的方法大多交给内部的drawable实现
 */
public final class TaggedDrawable extends Drawable {
    /**
     * The previewBg value that produced the wrapped drawable, fixed for the wrapper's lifetime;
     * apart from the wrapped drawable it is the wrapper's only state.
     */
    private final String getTag;
    /**
     * Must be non-null: nothing checks it, and every forwarded call dereferences it.
     */
    private final Drawable drawable;

    /**
     * Neither argument is checked or copied; WebViewActivity passes the raw previewBg query value
     * and either the parsed drawable or its black fallback.
     */
    public TaggedDrawable(String previewBg, Drawable backgroundDrawable) {
        this.getTag = previewBg;
        this.drawable = backgroundDrawable;
    }

    /**
     * WebViewActivity only creates wrappers with a non-empty value, and its equalsIgnoreCase
     * comparison depends on reading a non-null tag back here.
     */
    public String getPreviewBg() {
        return getTag;
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        drawable.applyTheme(theme);
    }

    @Override
    public boolean canApplyTheme() {
        return drawable.canApplyTheme();
    }

    @Override
    public void clearColorFilter() {
        drawable.clearColorFilter();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getAlpha() {
        return drawable.getAlpha();
    }

    /**
     * Returns the wrapped drawable's callback rather than one set on this wrapper, because
     * setCallback is not overridden; invalidateSelf, scheduleSelf and unscheduleSelf below
     * likewise act through the wrapped drawable and its callback.
     */
    @Override
    public Callback getCallback() {
        return drawable.getCallback();
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public ColorFilter getColorFilter() {
        return drawable.getColorFilter();
    }

    /**
     * The constant state comes from the wrapped drawable, so a drawable created from it is of the
     * wrapped type and carries no tag.
     */
    @Override
    public ConstantState getConstantState() {
        return drawable.getConstantState();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public Rect getDirtyBounds() {
        return drawable.getDirtyBounds();
    }

    @Override
    public void getHotspotBounds(Rect outRect) {
        drawable.getHotspotBounds(outRect);
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        return drawable.getLayoutDirection();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    /**
     * Forwarded so the window sees the wrapped background's real opacity, for example opaque for
     * the black ColorDrawable fallback.
     */
    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public Insets getOpticalInsets() {
        return drawable.getOpticalInsets();
    }

    @Override
    public void getOutline(Outline outline) {
        drawable.getOutline(outline);
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    @Override
    public boolean hasFocusStateSpecified() {
        return drawable.hasFocusStateSpecified();
    }

    /**
     * Both inflate overloads hand the XML attributes to the wrapped drawable, so the wrapper
     * itself keeps no inflated state.
     */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws IOException, XmlPullParserException {
        drawable.inflate(r, parser, attrs);
    }

    @Override
    public void invalidateSelf() {
        drawable.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return drawable.isAutoMirrored();
    }

    @Override
    public boolean isFilterBitmap() {
        return drawable.isFilterBitmap();
    }

    @Override
    public boolean isProjected() {
        return drawable.isProjected();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * Returns whatever the wrapped drawable's mutate returns, so the caller gets that drawable
     * back instead of this wrapper and the tag is not carried along.
     */
    @Override
    public Drawable mutate() {
        return drawable.mutate();
    }

    /**
     * These three hooks run the base behavior on the wrapper. setBounds and setState are
     * forwarded, so the hooks are reached only through base paths such as setLevel, which is not
     * overridden. For example, setLevel changes the wrapper's level, not the wrapped drawable's.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        return drawable.onLayoutDirectionChanged(layoutDirection);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return super.onLevelChange(level);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    /**
     * Only the wrapped drawable receives the bounds. getBounds is not overridden, so the wrapper's
     * own bounds stay as the base class holds them, while draw uses the wrapped drawable's bounds.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        drawable.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        drawable.setTint(tintColor);
    }

    @Override
    public void setTintBlendMode(BlendMode blendMode) {
        drawable.setTintBlendMode(blendMode);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        drawable.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        drawable.unscheduleSelf(what);
    }

    /**
     * Passes the color and mode pair through unchanged, leaving the wrapped drawable to build the
     * filter.
     */
    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        drawable.setColorFilter(color, mode);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        drawable.inflate(r, parser, attrs, theme);
    }

    /**
     * Overridden alongside the four-int form so that a Rect passed here also goes straight to the
     * wrapped drawable.
     */
    @Override
    public void setBounds(Rect bounds) {
        drawable.setBounds(bounds);
    }
}
