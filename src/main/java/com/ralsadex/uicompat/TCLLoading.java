/*
 * Shows a ring image that turns by a view animation. setElementType sets the minimum size from a
 * dimension resource, and construction picks the middle size.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The kit's loading indicator: a spinning ring. f() starts the spin, a() stops it; the element
 * type picks the size (0 small, 1 middle, 2 large).
 */
public class TCLLoading extends ImageView {

    private static final int[] SIZES = {R.dimen.element_loading_size_small,
            R.dimen.element_loading_size_middle, R.dimen.element_loading_size_large};

    public TCLLoading(Context context) {
        super(context);
        setImageResource(R.drawable.element_loading_ring);
        setElementType(1);
    }

    public void setElementType(int type) {
        // The index is clamped, so 5 gives large and -1 gives small.
        int size = getResources().getDimensionPixelSize(SIZES[Math.max(0, Math.min(type, SIZES.length - 1))]);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setScaleType(ScaleType.FIT_CENTER);
        requestLayout();
    }

    /** Starts spinning, one turn a second. */
    public void f() {
        // Pivots at half the view's width and height turn the ring about its centre.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        // A new animation replaces any running one, so repeated calls do not stack.
        startAnimation(spin);
    }

    /** Stops spinning. */
    public void a() {
        clearAnimation();
    }
}
