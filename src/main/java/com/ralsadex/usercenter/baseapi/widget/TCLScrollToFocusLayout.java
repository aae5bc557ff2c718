/*
 * Keeps the focused descendant visible by scrolling this LinearLayout's own content along its
 * orientation. A global focus listener, registered on attach and removed on detach, checks that
 * the new focus lies inside this layout and posts a ScrollRunnable. Only the latest posted run
 * survives. When it runs, scrollToView compares the focus rectangle, taken in this view's frame,
 * with the padded container rectangle and starts a Scroller animation that computeScroll applies
 * frame by frame. onMeasure lets children grow past the fixed size along the orientation so there
 * is content to scroll, and focus on this layout or on the configured top view scrolls back to the
 * start.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.ralsadex.usercenter.baseapi.R;

import java.lang.ref.WeakReference;

public class TCLScrollToFocusLayout extends LinearLayout {

    //region 变量

    // 焦点变化的监听
    private final FocusChangeListener focusListener;

    // 布局变化的监听
    private final GlobalLayoutListener layoutListener;

    // 滚动的计算器
    private final Scroller scroller;

    /**
     * Reused buffer for getLocationInWindow results, so each focus computation allocates nothing.
     */
    private final int[] windowLocation = new int[2];

    /**
     * Focused view's bounds relative to this view's on-screen top-left, rebuilt by
     * computeFocusRect before each use.
     */
    private final Rect focusRect = new Rect();

    /**
     * Padded visible area in this view's own coordinates, rebuilt by updateContainerRect before
     * each use.
     */
    private final Rect containerRect = new Rect();

    // 是否吸附在尽头
    private boolean suctionEnd = false;

    // 内容顶部的视图id
    private int scrollTopViewId = -1;

    // 内容顶部的视图
    private WeakReference<View> scrollTopViewRef = null;

    // 挂起的滚动任务
    private ScrollRunnable pendingScroll;

    //endregion

    //region 构造函数

    public TCLScrollToFocusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLScrollToFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's own setClipToPadding does nothing; children
        // can therefore draw into the padding while scrolled.
        super.setClipToPadding(false);
        setWillNotDraw(false);

        focusListener = new FocusChangeListener();
        layoutListener = new GlobalLayoutListener();
        scroller = new Scroller(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLScrollToFocusLayout);
        suctionEnd = typedArray.getBoolean(R.styleable.TCLScrollToFocusLayout_TCLScrollSuctionEnd, false);
        // -1 means no top view is configured; both lookups of the top view test for it before
        // searching.
        scrollTopViewId = typedArray.getResourceId(R.styleable.TCLScrollToFocusLayout_TCLScrollTopView, -1);
        typedArray.recycle();
    }

    //endregion

    //region 常用方法

    /**
     * 滚动到焦点.
     *
     * @param focusView 焦点视图
     */
    private void scrollToView(View focusView) {

        // 需要滚动的X方向和Y方向
        int dx, dy;

        // 偏移量
        int offsetX = getScrollX();
        int offsetY = getScrollY();

        // Focus on the layout itself or on the top view resets both axes to zero scroll.
        if (focusView == this || focusView == getScrollTopView()) {

            // 数据布局回到顶端
            dx = -offsetX;
            dy = -offsetY;
        } else {

            // 更新容器的矩形框
            updateContainerRect();

            // 计算焦点的矩形框
            computeFocusRect(focusView);

            if (getOrientation() == VERTICAL) {

                if (focusRect.height() > containerRect.height()) {

                    // 比容器高，对齐顶部
                    dx = 0;
                    // The rect is measured on screen, so it already reflects the current scroll;
                    // the difference is the extra scroll needed and can be negative.
                    dy = focusRect.top - containerRect.top;
                } else if (focusRect.bottom + offsetY <= containerRect.bottom) {

                    // 不滚动时已经够显示下边，回到起始位置
                    dx = 0;
                    // focusRect.bottom + offsetY is where the bottom would sit at zero scroll;
                    // e.g. offsetY 200, focus bottom 250, container bottom 500 gives 450 ≤ 500, so
                    // dy is -200 and the content returns to its start.
                    dy = -offsetY;
                } else if (!suctionEnd) {

                    // 不吸附尽头时，尝试完整显示焦点
                    if (focusRect.top < containerRect.top) {

                        // 顶部被滚动隐藏了，需要显示
                        dx = 0;
                        dy = focusRect.top - containerRect.top;
                    } else if (focusRect.bottom > containerRect.bottom) {

                        // 底部被滚动隐藏了，需要显示
                        dx = 0;
                        dy = focusRect.bottom - containerRect.bottom;
                    } else {
                        dx = 0;
                        dy = 0;
                    }
                } else {
                    dx = 0;
                    // With suctionEnd the bottom edge is always pinned to the container bottom,
                    // which may scroll backward; e.g. offsetY 200, focus bottom 400, container
                    // bottom 500 gives dy -100.
                    dy = focusRect.bottom - containerRect.bottom;
                }
            } else {

                if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                    if (focusRect.width() > containerRect.width()) {

                        // 比容器宽，对齐左边
                        dx = focusRect.left - containerRect.left;
                        dy = 0;
                    } else if (focusRect.right + offsetX <= containerRect.right) {

                        // 不滚动时已经够显示右边，回到起始位置
                        dx = -offsetX;
                        dy = 0;
                    } else if (suctionEnd) {

                        // 吸附尽头时，右边对齐容器右边
                        dx = focusRect.right - containerRect.right;
                        dy = 0;
                    } else {
                        if (focusRect.left < containerRect.left) {

                            // 左边被隐藏了，需要展示
                            dx = focusRect.left - containerRect.left;
                            dy = 0;
                        } else if (focusRect.right > containerRect.right) {

                            // 右边被隐藏了，需要展示
                            dx = focusRect.right - containerRect.right;
                            dy = 0;
                        } else {
                            dx = 0;
                            dy = 0;
                        }
                    }
                } else {
                    // In right-to-left layouts the checks mirror the left-to-right branch: the
                    // too-wide case aligns right edges and the reset test uses the left edge at
                    // zero scroll.
                    if (focusRect.width() > containerRect.width()) {

                        // 比容器宽，对齐右边
                        dx = focusRect.right - containerRect.right;
                        dy = 0;
                    } else if (focusRect.left + offsetX >= containerRect.left) {

                        // 不滚动时已经够显示左边，回到起始位置
                        dx = -offsetX;
                        dy = 0;
                    } else if (suctionEnd) {

                        // 吸附尽头时，左边对齐容器左边
                        dx = focusRect.left - containerRect.left;
                        dy = 0;
                    } else {
                        if (focusRect.left < containerRect.left) {

                            // 左边被隐藏了，需要展示
                            dx = focusRect.left - containerRect.left;
                            dy = 0;
                        } else if (focusRect.right > containerRect.right) {

                            // 右边被隐藏了，需要展示
                            dx = focusRect.right - containerRect.right;
                            dy = 0;
                        } else {
                            dx = 0;
                            dy = 0;
                        }
                    }
                }
            }
        }
        // A zero delta on both axes starts no animation, leaving any running Scroller animation
        // untouched.
        if (dx != 0 || dy != 0) {

            // 开始滚动动画
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
            // Requests a frame so computeScroll starts stepping the Scroller.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 计算焦点视图的矩形框.
     *
     * @param focusView 焦点视图
     */
    private void computeFocusRect(View focusView) {
        focusRect.setEmpty();

        // 子类相对于窗口的位置
        focusView.getLocationInWindow(windowLocation);

        // The rect starts at 0,0 with the view's size and is moved by the difference of the two
        // window locations; e.g. focus at window (300, 900) and this layout at (100, 400) gives
        // left 200, top 500.
        focusRect.right = focusView.getWidth();
        focusRect.bottom = focusView.getHeight();

        // 计算子类相对于当前视图的位置
        focusRect.offset(windowLocation[0], windowLocation[1]);
        getLocationInWindow(windowLocation);
        focusRect.offset(-windowLocation[0], -windowLocation[1]);
    }

    /**
     * 获取显示在顶部的视图.
     *
     * @return 视图
     */
    private View getScrollTopView() {

        // The root is searched only when no live cached reference exists and an id is configured,
        // so a cleared weak reference is resolved again on the next call.
        if ((scrollTopViewRef == null || scrollTopViewRef.get() == null) && scrollTopViewId != -1) {
            View scrollTopView = getRootView().findViewById(scrollTopViewId);
            if (scrollTopView != null) {
                scrollTopViewRef = new WeakReference<>(scrollTopView);
            }
        }
        return scrollTopViewRef == null ? null : scrollTopViewRef.get();
    }

    @Override
    public void computeScroll() {

        // Runs during drawing; each call advances the Scroller, applies its position and asks for
        // another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null && vto.isAlive()) {

            // 焦点改变监听
            vto.addOnGlobalFocusChangeListener(focusListener);

            // 布局改变的监听
            vto.addOnGlobalLayoutListener(layoutListener);
        }

        // 查询出显示在顶部的视图
        scrollTopViewRef = null;
        // The cached top view is dropped and looked up again on every attach, so a reference from
        // an earlier window is not reused.
        if (scrollTopViewId != -1) {
            View scrollTopView = getRootView().findViewById(scrollTopViewId);
            if (scrollTopView != null) {
                scrollTopViewRef = new WeakReference<>(scrollTopView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (scrollTopViewRef != null) {
            scrollTopViewRef.clear();
            scrollTopViewRef = null;
        }

        // A scroll posted before detach is cancelled so it cannot run against a detached layout.
        if (pendingScroll != null) {

            // 移除等待滚动
            removeCallbacks(pendingScroll);
            pendingScroll = null;
        }

        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            // Removes the same listener instances added in onAttachedToWindow, which is why they
            // are held in final fields.
            vto.removeOnGlobalFocusChangeListener(focusListener);
            vto.removeOnGlobalLayoutListener(layoutListener);
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (getOrientation() == VERTICAL) {
            // Children are measured with AT_MOST Integer.MAX_VALUE along the orientation so
            // content can exceed the layout, while the layout still reports the exact size it was
            // given; that overflow is what scrollToView scrolls through.
            if (heightMode == MeasureSpec.EXACTLY) {

                // 垂直方向，限制了高度，测量时放开高度的限制
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
                setMeasuredDimension(getMeasuredWidth(), heightSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            if (widthMode == MeasureSpec.EXACTLY) {

                // 水平方向，限制了宽度，测量时放开宽度的限制
                super.onMeasure(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST), heightMeasureSpec);
                setMeasuredDimension(widthSize, getMeasuredHeight());
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Does nothing, so padding clipping stays off as set in the constructor.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {

    }

    /**
     * 子View是否从属于当前容器.
     *
     * @param childView 子View
     * @return true从属于当前布局，否则false
     */
    private boolean isInsideLayout(View childView) {
        // Walks up the parent chain from the candidate; reaching this layout, including when the
        // candidate is this layout, returns true, while a null or non-ViewGroup parent, or
        // reaching the root view, returns false.
        while (childView != this) {
            ViewParent parent = childView.getParent();
            if (parent == null) {
                return false;
            }
            if (!(parent instanceof ViewGroup)) {
                return false;
            }

            // 到达了根布局，但是并不是当前的布局
            if (childView.getRootView() == parent) {
                return false;
            }
            childView = (ViewGroup) parent;
        }

        return true;
    }

    /**
     * 挂起滚动任务.
     *
     * @param focusView 焦点视图
     */
    public void scheduleScrollToView(View focusView) {
        // Only one scroll is pending at a time: an earlier posted run is removed, so quick focus
        // moves scroll only to the last target.
        if (pendingScroll != null) {

            // 移除之前的等待滚动
            removeCallbacks(pendingScroll);
            pendingScroll = null;
        }

        // 发送最新的等待滚动
        post(pendingScroll = new ScrollRunnable(focusView));
    }

    /**
     * 更新容器的矩形框.
     */
    private void updateContainerRect() {
        // Uses this view's own size minus padding, in the same frame as focusRect; e.g. width 1000
        // with padding 40 on both sides gives left 40, right 960.
        containerRect.left = getPaddingLeft();
        containerRect.top = getPaddingTop();
        containerRect.right = getWidth() - getPaddingRight();
        containerRect.bottom = getHeight() - getPaddingBottom();
    }

    //endregion

    //region 内部类

    /**
     * 焦点改变的回调.
     */
    private class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // A null new focus, when focus is cleared, and views outside this layout schedule
            // nothing.
            if (newFocus != null && isInsideLayout(newFocus)) {
                scheduleScrollToView(newFocus);
            }
        }
    }

    /**
     * 布局重新布局的回调.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

        }
    }

    /**
     * 滚动的可运行的内容.
     */
    private class ScrollRunnable extends WeakReference<View> implements Runnable {

        /**
         * Extending WeakReference lets a pending run hold the focused view without keeping it
         * alive; if it was collected before the run, nothing scrolls.
         */
        public ScrollRunnable(View referent) {
            super(referent);
        }

        @Override
        public void run() {
            // The pending slot is cleared first because this run is already executing and no
            // longer needs removing.
            pendingScroll = null;
            View focusView = get();
            if (focusView != null) {
                scrollToView(focusView);
            }
            clear();
        }
    }

    //endregion
}
