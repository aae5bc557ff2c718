/*
 * Lays out two children side by side and animates the width split between them: the first child
 * gets currentSize pixels, and the second fills the rest by being measured at a fixed reference
 * width and scaled when drawn. Focus moving into the first child expands it and focus moving into
 * the second collapses it, through a global focus listener registered while attached. expand and
 * collapse set state, then either snap currentSize or run a ValueAnimator whose frames go through
 * setCurrentWidth, which clamps, reports the fraction and requests layout so onMeasure and
 * drawChild pick up the new width.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.ralsadex.usercenter.baseapi.R;

/**
 * <p>支持大小切换功能的布局。
 * </p>
 *
 */
public final class ResizeableLayout extends ViewGroup
        implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * 收缩大小变化的方式
     */
    public enum Mode {
        /**
         * 展开时放大的方式，否则就是收缩时缩小的方式。
         */
        SCALE_UP,
        /**
         * 收缩时放大的方式，否则就是展开时缩小的方式。
         */
        SCALE_DOWN
    }

    /**
     * 切换状态
     */
    public enum State {
        /**
         * 展开
         */
        EXPANDED,
        /**
         * 收缩
         */
        COLLAPSED
    }

    /**
     * 变化过程监听
     */
    public interface OnResizeFractionUpdateListener {

        /**
         * 大小切换的百分比
         *
         * @param fraction 0代表收缩，1代表展开
         */
        public void onFractionUpdated(float fraction);
    }

    /**
     * 切换动画的监听器
     */
    public interface OnSwitchAnimationListener {

        /**
         * 动画开始
         *
         * @param target 动画终点处状态。
         */
        public void onSwitchAnimationStart(State target);

        /**
         * 动画结束
         *
         * @param target 动画终点处状态。
         */
        public void onSwitchAnimationEnd(State target);
    }

    // 收缩区域的方式
    private Mode mode;

    // 当前状态
    private State state;

    // 展开后的宽度
    private float expandedSize;

    // 收缩后的宽度
    private float collapsedSize;

    // 当前宽度
    private float currentSize;

    // 切换大小的动画时间
    private long duration = 500;

    // 动画引擎
    private ValueAnimator animator = null;

    // 切换动画的监听器
    private OnSwitchAnimationListener switchListener = null;

    // 变化过程监听器
    private OnResizeFractionUpdateListener fractionListener = null;

    public ResizeableLayout(Context context) {
        this(context, null);
    }

    /**
     * Reports the state the animation is heading to; called from the animator's start callback.
     */
    protected void notifySwitchStart(State target) {
        if (switchListener != null) {
            switchListener.onSwitchAnimationStart(target);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final int count = getChildCount();
        View first = count > 0 ? getChildAt(0) : null;
        // Index 0 is drawn unscaled; its width already equals currentSize from onMeasure.
        if (first == child) {
            return super.drawChild(canvas, child, drawingTime);
        }

        View last = count > 1 ? getChildAt(1) : null;
        if (last == child) {
            // The second child was measured at a fixed reference width, so here it is stretched to
            // the real free space.
            final float nw = getWidth() - currentSize;// 新的宽度
            final float w = child.getWidth();

            final float nh = getHeight();
            final float h = child.getHeight();

            final float Sx = nw / w;
            // onMeasure gives this child a height of h*target/nw, so Sy works out equal to Sx and
            // the scaling is uniform; e.g. w=1000, expandedSize=270, currentSize=80 in SCALE_UP:
            // target 730, nw 920, both factors about 1.26.
            final float Sy = nh / h;

            canvas.save();
            // Pivot at the child's left edge keeps it anchored at its laid-out position while it
            // grows or shrinks.
            canvas.scale(Sx, Sy, child.getLeft(), 0);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }

        // Any other child is not drawn; onMeasure already rejects more than two.
        return false;
    }

    public Mode getMode() {
        return mode;
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener lives only while attached; onDetachedFromWindow removes it again.
        if (vto.isAlive()) {
            vto.addOnGlobalFocusChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnGlobalFocusChangeListener(this);
        }

        // Cancel first so no further animation frame overwrites the width snapped below.
        if (animator != null) {
            animator.cancel();
        }

        // Snaps currentSize to the size of the current state, so a reattached view starts without
        // a half-finished width.
        setState(state, false);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        final int count = getChildCount();
        View first = count > 0 ? getChildAt(0) : null;
        View last = count > 1 ? getChildAt(1) : null;

        // hasFocus is true when focus is anywhere inside the child; focus outside both children
        // leaves the state unchanged.
        if (first != null && first.hasFocus()) {
            if (state != State.EXPANDED) {
                expand(true);
            }
        } else if (last != null && last.hasFocus()) {
            if (state != State.COLLAPSED) {
                collapse(true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count == 0) {

            return;
        }
        View first = getChildAt(0);
        View last = count > 1 ? getChildAt(1) : null;

        // In RTL the first child sits on the right edge and the second starts at x=0; both start
        // at the top.
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
            if (last != null) {
                last.layout(first.getMeasuredWidth(), 0,
                        first.getMeasuredWidth() + last.getMeasuredWidth(), last.getMeasuredHeight());
            }
        } else {
            first.layout(getWidth() - first.getMeasuredWidth(), 0, getWidth(), first.getMeasuredHeight());
            if (last != null) {
                last.layout(0, 0, last.getMeasuredWidth(), last.getMeasuredHeight());
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        // More than two children is a hard error, since only indices 0 and 1 are measured, laid
        // out and drawn.
        if (count > 2) {
            throw new IllegalStateException("最多只支持2个子控件");
        }

        final int wm = MeasureSpec.getMode(widthMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);

        final int hm = MeasureSpec.getMode(heightMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        // The split is computed from the exact outer width, so wrap_content or unspecified specs
        // are rejected.
        if (wm != MeasureSpec.EXACTLY || hm != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("布局必须有精确的尺寸，不能是wrap_content");
        }

        View expandView = count > 0 ? getChildAt(0) : null;
        if (expandView != null) {
            // Width is truncated to whole pixels: currentSize 175.6 gives 175.
            expandView.measure(
                    MeasureSpec.makeMeasureSpec((int) currentSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        View collapseView = count > 1 ? getChildAt(1) : null;
        if (collapseView != null) {
            // target is the reference width the second child is laid out at; nw is the space it
            // must actually cover.
            float target = 0;
            final float nw = w - currentSize;
            float scale = 0;
            switch (mode) {
                case SCALE_UP:
                    // SCALE_UP: natural size when fully expanded (nw equals target), enlarged as
                    // the first child collapses.
                    target = w - expandedSize;
                    scale = h / (nw / target);
                    break;
                case SCALE_DOWN:
                    target = w - collapsedSize;
                    // SCALE_DOWN: natural size when fully collapsed, shrunk as the first child
                    // expands; e.g. w=1000, collapsed 80, expanded 270 gives target 920 and a
                    // factor of 730/920, about 0.79, when expanded.
                    scale = h / (nw / target);
                    break;
            }
            collapseView.measure(
                    MeasureSpec.makeMeasureSpec((int) target, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) scale, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(w, h);
    }

    /**
     * <p>设置收缩状态的宽度(单位是px)。
     * </p>
     */
    public void setCollapsedSize(float px) {
        // With no animation running, currentSize snaps to the size of the current state.
        if (collapsedSize == px) {
            return;
        }
        collapsedSize = px;
        if (animator == null) {
            setState(state, false);
        }
        // Layout is requested even during an animation, since onMeasure reads the sizes directly.
        requestLayout();
    }

    /**
     * 设置大小切换的持续时间（单位是毫秒）
     */
    public void setDuration(long ms) {
        // Negative durations are clamped to 0.
        duration = Math.max(ms, 0);
    }

    /**
     * <p>设置展开状态的宽度。
     * </p>
     *
     * @param px 展开时候的宽度(单位是px)
     */
    public void setExpandedSize(float px) {
        if (expandedSize == px) {
            return;
        }
        expandedSize = px;
        // As in setCollapsedSize, the width snaps only when no animation runs; a running one keeps
        // heading to its old end value.
        if (animator == null) {
            setState(state, false);
        }
        requestLayout();
    }

    /**
     * <p>设置展开或者收缩区域的大小变化方式。
     * </p>
     */
    public void setMode(Mode m) {
        if (mode != m) {
            mode = m;
            // Only a new layout is needed, since the mode is read in onMeasure.
            requestLayout();
        }
    }

    public void setOnResizeFractionUpdateListener(OnResizeFractionUpdateListener listener) {
        fractionListener = listener;
    }

    public void setOnSwitchAnimationListener(OnSwitchAnimationListener listener) {
        switchListener = listener;
    }

    public ResizeableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ResizeableLayout,
                defStyleAttr, 0);

        if (ta.hasValue(R.styleable.ResizeableLayout_resizeableExpandedWidth)) {
            // Dimension values arrive in pixels; without the attributes the defaults are 270dp
            // expanded and 80dp collapsed.
            expandedSize = ta.getDimension(R.styleable.ResizeableLayout_resizeableExpandedWidth, 0);
        } else {
            expandedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, context.getResources().getDisplayMetrics());
        }
        if (ta.hasValue(R.styleable.ResizeableLayout_resizeableCollapsedWidth)) {
            collapsedSize = ta.getDimension(R.styleable.ResizeableLayout_resizeableCollapsedWidth, 0);
        } else {
            collapsedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        }
        // Attribute ints index the enum constants in declaration order; absent attributes give
        // index 0, SCALE_UP and EXPANDED.
        mode = Mode.values()[ta.getInt(R.styleable.ResizeableLayout_resizeableMode, 0)];
        state = State.values()[ta.getInt(R.styleable.ResizeableLayout_resizeableState, 0)];
        ta.recycle();

        // currentSize starts at 0, so this snap sets it to the size of the initial state and sends
        // a first fraction update.
        setState(state, false);
    }

    /**
     * <p>展开。
     * </p>
     *
     * @param animated 是否需要动画
     */
    private void expand(boolean animated) {
        // state switches before any animation, so focus handling and the start and end callbacks
        // see the new target.
        if (state != State.EXPANDED) {
            state = State.EXPANDED;
        }

        // Without animation the width jumps at once and no switch callbacks are sent.
        if (!animated) {
            if (currentSize != expandedSize) {
                setCurrentWidth(expandedSize);
            }
            return;
        }

        // cancel before start when we are change target (EXPAND/COLLSPE)
        if (animator != null) {
            animator.cancel();
        }
        // Already at full size: no animator is created and no switch callbacks fire.
        if (currentSize != expandedSize) {
            // Starts from the current width, so reversing mid-animation continues from where the
            // old one stopped.
            animator = ValueAnimator.ofFloat(currentSize, expandedSize);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    setCurrentWidth(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    notifySwitchStart(state);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field marks that no animation runs, which the size setters
                    // check; cancel() also triggers this callback on the old animator.
                    animator = null;
                    notifySwitchEnd(state);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * <p>设置新的状态。
     * </p>
     */
    public void setState(State s, boolean anim) {
        // anim false snaps the width; anim true animates from the current width over duration
        // milliseconds.
        switch (s) {
            case EXPANDED:
                expand(anim);
                break;
            case COLLAPSED:
                collapse(anim);
                break;
        }
    }

    protected void notifyFractionChanged() {
        // 0 at collapsedSize, 1 at expandedSize; e.g. 80 and 270 with currentSize 175 gives 95/190
        // = 0.5.
        float fraction = (currentSize - collapsedSize) / (expandedSize - collapsedSize);
        if (fractionListener != null) {
            fractionListener.onFractionUpdated(fraction);
        }
    }

    protected void notifySwitchEnd(State target) {
        if (switchListener != null) {
            switchListener.onSwitchAnimationEnd(target);
        }
    }

    /**
     * <p>设置大小，之后会引起重绘。
     * </p>
     */
    private void setCurrentWidth(float w) {
        // Clamps into [collapsedSize, expandedSize]; e.g. 300 with sizes 80 to 270 becomes 270.
        if (w < collapsedSize) {
            currentSize = collapsedSize;
        } else if (w > expandedSize) {
            currentSize = expandedSize;
        } else {
            currentSize = w;
        }

        notifyFractionChanged();
        // A new layout, not just a redraw, is needed since both children's measured sizes depend
        // on currentSize.
        requestLayout();
    }

    /**
     * <p>收缩。
     * </p>
     *
     * @param animated 是否需要动画
     */
    private void collapse(boolean animated) {
        if (state != State.COLLAPSED) {
            state = State.COLLAPSED;
        }

        // Mirror of expand, with collapsedSize as the target.
        if (!animated) {
            if (currentSize != collapsedSize) {
                setCurrentWidth(collapsedSize);
            }
            return;
        }

        if (animator != null) {
            animator.cancel();
        }
        if (currentSize != collapsedSize) {
            animator = ValueAnimator.ofFloat(currentSize, collapsedSize);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    setCurrentWidth(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Reports COLLAPSED, since state was set before the animation started.
                    notifySwitchStart(state);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    notifySwitchEnd(state);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }
}
