/*
 * A FrameLayout that stacks its children as pages and shows one at a time, chosen by currentIndex.
 * Children are hidden as they are added. After XML inflation, onFinishInflate shows the page at
 * the index read from XML. setCurrentIndex then fades the old page out and the new one in, sliding
 * each 150 px along the orientation axis in index order. When focusOutsideLimit is on, focus
 * search along that axis stays inside this layout. The animations and focus search both read
 * orientation, so a change to it affects only the next switch or search.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.ralsadex.usercenter.baseapi.R;

/**
 * TCL 多页面切换布局（Containerized Pages Layout）。
 * <p>
 * 该布局允许在同一个容器内管理和切换多个子页面（子 View），并根据设置的方向产生
 * 视觉反馈（横向切换向左/右移动，纵向切换向上/下移动），同时更新当前索引。
 */
public class TCLPageLayout extends FrameLayout {

    // 当前页面切换方向：0 横向，1 纵向
    private int orientation = 0;
    // 当前索引（-1 表示无选中）
    private int currentIndex = -1;

    /**
     * 焦点是否限制在当前容器内寻找目标。
     * <p>
     * 当为 {@code true} 时，焦点查找可在当前页内进行；若未找到则停留在当前 View，
     * 不向父布局继续传播，从而形成“围栏”效果。默认值为 {@code false}。
     */
    private boolean focusOutsideLimit = false;

    public TCLPageLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 读取 XML 属性：切换方向、初始索引与焦点限制。
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLPageLayout);
        orientation = ta.getInt(R.styleable.TCLPageLayout_TCLPageOrientation, 0);
        // The value is kept even if it is out of range. Children are added only after this runs,
        // and getCurrentIndex repairs an invalid value when it is read.
        currentIndex = ta.getInteger(R.styleable.TCLPageLayout_TCLPageCurrentIndex, -1);
        focusOutsideLimit = ta.getBoolean(R.styleable.TCLPageLayout_TCLPageFocusOutsideLimit, false);
        ta.recycle();
    }

    /**
     * 执行页面切换的过渡动画。
     */
    private void switchPage(int oldIndex, int newIndex) {
        // getChildAt returns null for an out-of-range index, so that half of the switch is
        // skipped. With 3 pages, switching from 1 to 5 only fades page 1 out.
        int direction = computeDirection(oldIndex, newIndex);

        View oldPage = getChildAt(oldIndex);
        if (oldPage != null) animateOut(oldPage, direction);

        View newPage = getChildAt(newIndex);
        if (newPage != null) animateIn(newPage, direction);
    }

    /**
     * 开启焦点限制时，沿切换方向的焦点查找只在本布局内进行，找不到则保持当前焦点。
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // 1. 若未开启“溢出限制”，交给父类处理
        if (!focusOutsideLimit) {
            return super.focusSearch(focused, direction);
        }

        // 2. 若容器内没有子 View，交给父类处理
        if (getChildCount() == 0) {
            return super.focusSearch(focused, direction);
        }

        // 3. 若容器本身无焦点，交给父类处理
        if (!hasFocus()) {
            return super.focusSearch(focused, direction);
        }

        // 4. 尝试在当前布局内部查找下一个焦点
        FocusFinder ff = FocusFinder.getInstance();
        // An orientation other than 0 or 1 matches neither branch below, so the search goes to the
        // parent.
        boolean isHorizontal = getOrientation() == 0;
        boolean isVertical = getOrientation() == 1;

        if (isHorizontal && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
            // With this layout as the root, findNextFocus searches only its descendants. A null
            // result keeps focus on the current view instead of letting it leave. Cross-axis
            // directions still go to the parent.
            View next = ff.findNextFocus(this, focused, direction);
            return next != null ? next : focused;
        } else if (isVertical && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
            View next = ff.findNextFocus(this, focused, direction);
            return next != null ? next : focused;
        }

        // 5. 其他方向默认交给父类
        return super.focusSearch(focused, direction);
    }

    public int getCurrentIndex() {
        // An out-of-range value, including the -1 default, triggers a scan for the first visible
        // child at full alpha. If nothing matches, the old value is returned unchanged.
        if (currentIndex < 0 || currentIndex >= getChildCount()) {
            updateCurrentIndex();
        }
        return currentIndex;
    }

    /**
     * 获取页面切换方向。
     * @return 0 横向，1 纵向
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 在 XML 解析完成后，根据 {@link #currentIndex} 设置所有子视图的初始可见性（一次性定型）。
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View page = getChildAt(i);
            // onViewAdded hid each XML child, and its scan found no visible page, so the XML index
            // survives until here. With the default of -1, every page stays GONE.
            if (i == currentIndex) {
                page.setVisibility(View.VISIBLE);
            } else {
                page.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 子视图被添加时的回调。新子视图默认隐藏，并更新当前索引。
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A page added at runtime stays hidden until setCurrentIndex picks it. The rescan can
        // match only a page that is already visible, which corrects a shifted index: adding at
        // position 0 while page 1 shows makes currentIndex 2.
        child.setVisibility(View.GONE);
        updateCurrentIndex();
    }

    /**
     * 切换到指定索引的页面，并执行过渡动画。
     * <p>切换时会自动更新 getCurrentIndex 的返回值。</p>
     */
    public void setCurrentIndex(int index) {
        // There is no range check. Any index other than the current one is stored and switched to,
        // so an out-of-range value hides the current page and shows none.
        if (getChildCount() == 0) {
            return;
        }

        int lastIndex = getCurrentIndex();
        if (lastIndex ==  index) {
            return;
        }

        currentIndex = index;
        switchPage(lastIndex, index);
    }

    /**
     * 设置是否将焦点限制在当前页内。
     * <p>
     * 设置为 {@code true} 后，当方向键无法在当前页内找到下一个焦点时，
     * 将“停在当前 View”而不是把焦点传递到父布局。适用于多页容器内的“拦截”场景。
     * </p>
     *
     * @param focusOutsideLimit 是否限制焦点在当前页内。
     */
    public void setFocusOutsideLimit(boolean focusOutsideLimit) {
        this.focusOutsideLimit = focusOutsideLimit;
    }

    /**
     * 设置页面切换方向。
     * <p>
     * 横向时：向左/向右移动；纵向时：向上/向下移动。
     * </p>
     * @param orientation 0 横向，1 纵向
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    
    /**
     * 更新当前索引，遍历所有子 View，找到第一个可见且完全透明度为 1 的 View。
     */
    private void updateCurrentIndex() {
        int i = 0;
        final int count = getChildCount();
        while (i < count) {
            View child = getChildAt(i);
            // Requiring alpha of exactly 1.0 means a page part way through a fade is not taken as
            // current.
            if (child.getVisibility() == View.VISIBLE && child.getAlpha() == 1.0f) {
                currentIndex = i;
                break;
            }
            i++;
        }
    }

    /**
     * 执行从隐藏到可见的过渡动画。
     * <p>动画效果包括：从远处飞入、淡入、缩放回原大小。</p>
     * @param pageView 要动画的子视图。
     * @param direction 方向：1 表示向右/向下，-1 表示向左/向上，0 表示无方向。
     */
    private void animateIn(View pageView, int direction) {
        final View view = pageView;
        // Cancelling drops the end action of an earlier fade-out of this page, because a cancelled
        // ViewPropertyAnimator does not run withEndAction. Without this, switching 0 to 1 and back
        // to 0 within 200 ms would leave page 0 GONE.
        view.animate().cancel();

        // Before this layout's first layout pass nothing is animated, so the page is shown at once
        // with all animated properties reset.
        if (!isLaidOut()) {
            view.setVisibility(VISIBLE);
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            return;
        }

        float startTX = 0f;
        float startTY = 0f;
        if (orientation == 0) {
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // With direction 1 in left-to-right, the page starts 150 px to the right and slides
            // left into place. Right-to-left flips the sign, and direction 0 starts at the resting
            // position.
            startTX = isRtl ? -direction * 150f : direction * 150f;
        } else {
            startTY = direction * 150f;
        }

        view.setAlpha(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(startTX);
        view.setTranslationY(startTY);

        // The 200 ms delay matches the fade-out. The page turns VISIBLE only when the fade-in
        // starts, and scale is reset from the 0.95 a fade-out leaves behind.
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0f)
                .translationY(0f)
                .setDuration(500)
                .setStartDelay(200)
                .setInterpolator(new DecelerateInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(VISIBLE);
                    }
                }).start();
    }

    /**
     * 执行从可见到隐藏的过渡动画。
     * <p>动画效果包括：飞向远处、淡出、缩小至原大小的 95%。</p>
     * @param pageView 要动画的子视图。
     * @param direction 方向：1 表示向右/向下，-1 表示向左/向上，0 表示无方向。
     */
    private void animateOut(View pageView, int direction) {
        final View view = pageView;
        view.animate().cancel();

        // Without a layout pass the page is hidden at once, and its alpha, scale and translation
        // stay as they were.
        if (!isLaidOut()) {
            view.setVisibility(GONE);
            return;
        }

        float endTX = 0f;
        float endTY = 0f;
        if (orientation == 0) {
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // This mirrors animateIn: with direction 1 in left-to-right the old page leaves 150 px
            // to the left, so both pages move the same way.
            endTX = isRtl ? direction * 150f : -direction * 150f;
        } else {
            endTY = -direction * 150f;
        }

        view.animate()
                .alpha(0f)
                .scaleX(0.95f)
                .scaleY(0.95f)
                .translationX(endTX)
                .translationY(endTY)
                .setDuration(200)
                .setStartDelay(0)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // This runs only when the fade ends normally. Alpha 0, scale 0.95 and the
                        // offset stay on the view until animateIn resets them.
                        view.setVisibility(GONE);
                    }
                }).start();
    }

    /**
     * 计算页面切换的方向。
     * @param oldIndex 旧索引
     * @param newIndex 新索引
     * @return 1 表示向右/向下，-1 表示向左/向上，0 表示无方向
     */
    private int computeDirection(int oldIndex, int newIndex) {
        int dir = 0;
        // If either index is -1 the result is 0. Examples: (-1, 2) gives 0, (1, 3) gives 1, (3, 1)
        // gives -1.
        if (oldIndex != -1 && newIndex != -1) {
            if (newIndex > oldIndex) {
                dir = 1;
            } else if (newIndex < oldIndex) {
                dir = -1;
            }
        }
        return dir;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the layout, so the pages lie exactly on top of
        // each other.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
