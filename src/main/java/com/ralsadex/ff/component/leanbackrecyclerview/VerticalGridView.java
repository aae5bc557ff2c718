/*
 * A vertical grid on top of BaseRecyclerGridView: it switches the shared grid layout manager to
 * vertical and adds cross-row left/right focus moves, blocked-focus feedback, top-edge and
 * head-item callbacks, exposure reporting and long-press scroll handling. Delayed work goes
 * through one WeakHandler keyed by message code: 2 runs checkExposure, 1 runs
 * notifyStopLongClickScroll, and 3 schedules a new exposure check and notifies the recursive
 * exposure listeners. Child focus changes and scroll-state changes post these messages, and
 * detaching from the window drops all of them. When long-click listening is on, dispatchKeyEvent
 * swallows same-key downs that come within 60 ms. Each later idle state then rebinds the visible
 * items with a "stopLongClickScroll" payload and may refresh the hand-free state of the children.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.animer.feedback.ViewAnimations;
import com.ralsadex.ff.component.leanbackrecyclerview.listener.ChangeListener;
import com.ralsadex.ff.component.leanbackrecyclerview.util.HandFreeUtils;
import com.ralsadex.ff.component.leanbackrecyclerview.util.NotifyChangeUtils;
import com.ralsadex.ff.component.leanbackrecyclerview.util.RecyclerViewPositionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VerticalGridView extends BaseRecyclerGridView {
    private static final String TAG = VerticalGridView.class.getSimpleName();

    /**
     * setNumColumns keeps this equal to the layout manager's span count. Child-index focus math in
     * getLastRowFocusView needs it, and playFocusAnim advances on DOWN only when it is 1.
     */
    private int columnCount = 1;

    /**
     * 是否允许左右方向键跨行移动焦点，通过{@link #setMoveEnjambment}设置
     */
    private boolean moveEnjambment = false;

    /**
     * 列表滑动到顶部边界时的回调
     */
    private RecyclerView.OnScrollListener levelTopScrollListener = null;
    /**
     * Holds the last reported edge state, so onReachTop and onLeaveTop fire once per transition
     * and not on every scroll callback.
     */
    private boolean atLevelTop = false;
    /**
     * When true, isAtTop needs item 0 to be fully visible. When false, a partly visible item 0
     * counts as reaching the top.
     */
    private boolean enterTopItemCompletelyShow = true;

    /**
     * 是否已进入头部元素区域
     */
    private boolean enteredHeadItems = false;

    /**
     * Gates both the key-repeat filter in dispatchKeyEvent and the stop message scheduled when
     * scrolling goes idle.
     */
    private boolean listenLongClickScroll;
    /**
     * Key code and time of the last key-down passed on to super. The 60 ms repeat filter compares
     * against these.
     */
    private int lastKeyCode;
    private long lastKeyTime;
    /**
     * Counts key-downs of any code since the last key-up.
     */
    private int keyDownCount;
    /**
     * Set once a second key-down arrives before a key-up. While set, the stop message waits 500 ms
     * instead of 100 ms.
     */
    private boolean longPressed;

    //hand free
    private boolean handFree;
    /**
     * Reset to 0 by showHandFreeAll and pre-incremented for each ChangeListener that
     * updateHandFree reaches. Children therefore get indices 1, 2, 3 in traversal order.
     */
    private int exposureCounter;
    private boolean listenFocusViewChange;
    /**
     * Built lazily and registered on the root view's observer. removeFocusChangeListener sets it
     * back to null, so each add builds a new instance.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;
    /**
     * Set by the global focus listener when focus enters or leaves the items of this list.
     */
    private boolean hasFocusInside;
    /**
     * When false, notifyStopLongClickScroll stops after the rebind and touches no hand-free state.
     */
    private boolean openHandFree;
    private boolean openBoundAnim;

    /**
     * Holds the view only through a WeakReference, so a queued message does not keep a dropped
     * view reachable.
     */
    private Handler handler;

    //曝光
    private List<ExposureListener> exposureListeners = null;

    /**
     * Removes only code 2 messages, the pending exposure checks. Long-press and recursive-exposure
     * messages stay queued.
     */
    private void cancelExposureMessage(){
        handler.removeMessages(2);
    }

    /**
     * Param callback 回调接口
     */
    public interface LevelTopListener {
        /**
         * VerticalGridView从边界往内滑动时回调
         */
        void onLeaveTop();

        /**
         * VerticalGridView滑动到边界时回调
         */
        void onReachTop();
    }

    /**
     * Param callback 回调接口
     */
    public interface HeadItemsListener {
        /**
         * 离开开头部元素区域回调
         */
        void onLeaveHeadItems();

        /**
         * 进入头部元素区域回调
         */
        void onEnterHeadItems();
    }

    /**
     * Turns message codes into calls on the view. Every code runs on the handler's looper after
     * its posted delay.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<VerticalGridView> viewRef;

        private WeakHandler(VerticalGridView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final VerticalGridView view = viewRef.get();
            // The view was collected before the message ran, so the message is ignored.
            if (view == null) {
                return;
            }

            switch (msg.what) {
                // 检查曝光
                case 2: {
                    view.checkExposure();
                    break;
                }
                // 长按滚动停止
                case 1: {
                    view.notifyStopLongClickScroll();
                    break;
                }
                // 通知当前曝光
                case 3: {
                    // Queues a fresh exposure check 100 ms out, then notifies each registered
                    // recursive listener right away, in registration order.
                    view.sendExposureDelayed(100);
                    if (view.exposureListeners != null) {
                        for (ExposureListener exposureListener : view.exposureListeners) {
                            exposureListener.onRecursiveExposure();
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 竖向
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        initAttributes(context, attrs);
        // Created after initAttributes, so attribute parsing must not post messages.
        handler = new WeakHandler(this);
    }

    /**
     * Reports a range only while idle and with an exposure listener set. Children are scanned in
     * layout order: the first one with y >= 0 gives start, and the first one whose bottom passes
     * the parent's height ends the scan, with end taken from the child before it. Example: parent
     * height 1000 and items 400 high at y = -50, 0, 300, 700. The first is skipped, start is the
     * second one's position, and 700 + 400 = 1100 > 1000 makes end the third one's position.
     */
    private void checkExposure() {
        if (onExposureListener == null || getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!canCheckExposure()) {
            if (BaseRecyclerGridView.DEBUG) {
                Log.d(TAG, "check exposure false");
            }
            return;
        }
        int count = getChildCount();
        int start = -1;
        int end = -1;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            View parent = (View) child.getParent();
            if (parent == null) {
                // A child with no parent is not laid out here, so the scan stops without setting
                // end.
                break;
            }
            int parentHeight = parent.getHeight();
            float childY = child.getY();
            float childHeight = child.getHeight();
            if (childY < 0) {
                continue;
            }
            if (start == -1) {
                start = RecyclerViewPositionUtils.getPosition(this, child);
            }

            if (childY > parentHeight || childY + childHeight > parentHeight) {
                // If the very first child overflows, end stays -1 and later falls back to the last
                // child or to start.
                if (i > 0) {
                    end = RecyclerViewPositionUtils.getPosition(this, getChildAt(i - 1));
                }

                break;
            }
        }

        if (start == -1) {
            return;
        }

        // No child overflowed, so the last attached child closes the range.
        if (end == -1 && count > 1) {
            end = RecyclerViewPositionUtils.getPosition(this, getChildAt(count - 1));
        }

        end = end == -1 ? start : end;
        if (BaseRecyclerGridView.DEBUG) {
            Log.i(TAG, "onExposure start = " + start + " end = " + end);
        }
        // Every adapter position from start to end inclusive is listed. In a grid this covers all
        // columns of the rows it spans.
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            result.add(i);
        }

        // With expose-once on, positions already sent are dropped and the rest are recorded, so
        // each position is reported at most once.
        if (exposeOnlyOnce) {
            result.removeAll(exposedPositions);
            exposedPositions.addAll(result);
        }

        onExposureListener.onExposure(result);
    }

    /**
     * Rebinds every adapter item with the "focusViewChange" payload, so items can redraw to
     * reflect whether focus is inside the list.
     */
    private void notifyFocusViewChange() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            NotifyChangeUtils.notifyItemRangeChanged(adapter, 0, adapter.getItemCount(), "focusViewChange");
        }
    }

    /**
     * Does nothing while a focused nested HorizontalGridView or this list is still scrolling. The
     * next idle transition schedules the message again.
     */
    private void notifyStopLongClickScroll() {
        boolean res = isHorizontalGridScrolling();
        if (res) {
            return;
        }

        if (getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        Adapter adapter = getAdapter();
        if (adapter != null) {
            int first = RecyclerViewPositionUtils.getFirstChildPosition(this);
            int last = RecyclerViewPositionUtils.getLastChildPosition(this);
            // Example: first 4 and last 9 give a count of 6 items to rebind with the
            // "stopLongClickScroll" payload.
            int count = last - first + 1;
            if (first >= 0 && last >= first && count > 0) {
                if (BaseRecyclerGridView.DEBUG) {
                    Log.i(TAG, "notifyStopLongClickScrollReal first = " + first + " last = " + last);
                }
                // Drops any other pending stop message, so one idle period produces one rebind.
                handler.removeMessages(1);
                NotifyChangeUtils.notifyItemRangeChanged(adapter, first, count, "stopLongClickScroll");
            }
        }

        // The hand-free step runs even when no adapter is set.
        if (!openHandFree) {
            return;
        }

        // The global hand-free state takes priority and re-indexes every child. Otherwise, only a
        // list already switched by showHandFreeAll re-enables its children.
        if (HandFreeUtils.isHandFree()) {
            showHandFreeAll();
        } else if (handFree) {
            showHandFree();
        }
    }

    private void addFocusChangeListener() {
        if (!listenFocusViewChange) {
            return;
        }
        // Always leaves the field null, so the check below builds a new listener each time.
        removeFocusChangeListener();
        if (focusChangeListener == null) {
            focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }

                    View oldChild = null;
                    if (oldFocus != null) {
                        oldChild = layoutManager.findContainingItemView(oldFocus);
                    }

                    View newChild = null;
                    if (newFocus != null) {
                        newChild = layoutManager.findContainingItemView(newFocus);
                    }
                    // Only focus crossing into or out of this list's items triggers a full rebind.
                    // Moving between two items of the same list does not.
                    if (oldChild == null && newChild != null) {
                        hasFocusInside = true;
                        notifyFocusViewChange();
                    }
                    if (oldChild != null && newChild == null) {
                        hasFocusInside = false;
                        notifyFocusViewChange();
                    }
                }
            };
        }

        // onAttachedToWindow calls this again, so the listener ends up on the attached window's
        // root observer.
        getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    private void removeFocusChangeListener() {
        if (focusChangeListener == null) {
            return;
        }

        getRootView().getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        focusChangeListener = null;
    }

    /**
     * Returns true only when the direct child holding focus is itself a HorizontalGridView whose
     * scroll state is not idle.
     */
    private boolean isHorizontalGridScrolling() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return false;
        }

        View focusChild = getFocusedChild();
        if (focusChild == null) {
            return false;
        }

        View child = layoutManager.findContainingItemView(focusChild);
        if (child instanceof HorizontalGridView) {
            HorizontalGridView child1 = (HorizontalGridView) child;
            if (child1.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes pending code 3 messages, the recursive-exposure notification queued by
     * scheduleExposureCallbacks.
     */
    public void cancelLongClickScroll() {
        handler.removeMessages(3);
    }

    /**
     * Calls onEnabledChanged(false) on each ChangeListener found depth-first under every attached
     * child. Descent stops at the first ChangeListener on each branch.
     */
    public void showHandFree() {
        if (BaseRecyclerGridView.DEBUG) {
            Log.i(TAG, "showHandFree");
        }

        for (int i = 0; i < getChildCount(); i++) {
            setChildHandFree(getChildAt(i), false);
        }
    }

    public boolean isListenLongClickScroll() {
        return listenLongClickScroll;
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    /**
     * Sets handFree, so later idle stops without the global flag go through showHandFree. It also
     * restarts the index counter, so each pass numbers visible children from 1.
     */
    public void showHandFreeAll() {
        if (BaseRecyclerGridView.DEBUG) {
            Log.i(TAG, "showHandFree");
        }

        handFree = true;
        exposureCounter = 0;
        for (int i = 0; i < getChildCount(); i++) {
            updateHandFree(getChildAt(i));
        }
    }

    /**
     * Only applies the attribute when it is present, leaving the layout manager's default width
     * alone otherwise. getLayoutDimension also accepts the match_parent and wrap_content
     * constants.
     */
    void setColumnWidth(TypedArray typedArray) {
        if (typedArray.peekValue(R.styleable.lbrvVerticalGridView_tcl_lb_columnWidth) != null) {
            setColumnWidth(typedArray.getLayoutDimension(R.styleable.lbrvVerticalGridView_tcl_lb_columnWidth, 0));
        }
    }

    public void setColumnWidth(int value) {
        gridLayoutManager.setColumnWidth(value);
        requestLayout();
    }

    public void setEnterTopItemCompletelyShow(boolean e) {
      enterTopItemCompletelyShow = e;
    }

    /**
     * Param listener 滑动到顶部边界的回调接口
     */
    public void setLevelTopListener(LevelTopListener listener) {
        // A later listener replaces the earlier one, which is removed first.
        if (levelTopScrollListener != null) {
            removeOnScrollListener(levelTopScrollListener);
        }
        // The captured listener gets onLeaveTop when scrolling by dy >= 0 leaves room to scroll
        // up. It gets onReachTop when dy <= 0 and either no upward scroll remains or item 0 counts
        // as visible. A dy of 0 satisfies both checks, so which one runs depends only on
        // atLevelTop.
        levelTopScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0
                        && atLevelTop
                        && canScrollVertically(-1)) {
                    atLevelTop = false;
                    listener.onLeaveTop();
                } else if (dy <= 0
                        && !atLevelTop
                        && (!canScrollVertically(-1) || isAtTop(enterTopItemCompletelyShow))) {
                    atLevelTop = true;
                    listener.onReachTop();
                }
            }
        };
        addOnScrollListener(levelTopScrollListener);
    }

    public void setListenFocusViewChange(boolean listenFocusViewChange) {
        this.listenFocusViewChange = listenFocusViewChange;
        if (listenFocusViewChange) {
            addFocusChangeListener();
        } else {
            removeFocusChangeListener();
        }
    }

    public void setListenLongClickScroll(boolean listenLongClickScroll) {
        this.listenLongClickScroll = listenLongClickScroll;
    }

    public boolean getMoveEnjambment() {
        return moveEnjambment;
    }

    public void setMoveEnjambment(boolean b) {
        moveEnjambment = b;
    }

    /**
     * Updates span count and columnCount together, because focus math on child indices depends on
     * both matching.
     */
    public void setNumColumns(int n) {
        gridLayoutManager.setSpanCount(n);
        this.columnCount = n;
        requestLayout();
    }

    /**
     * Param listener 进入头部元素区域回调
     */
    public void setOnEnterHeadItemsListener(HeadItemsListener listener) {
        // Fires on selection crossing the head-item boundary, and atLevelTop-style state keeps it
        // to once per crossing. Example with 2 head items: selecting 1 enters, selecting 1 again
        // does nothing, and selecting 5 leaves.
        setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                if (gridLayoutManager == null) {
                    return;
                }
                if (position < gridLayoutManager.getVerticalHeadItemNum()
                        && !enteredHeadItems) {
                    enteredHeadItems = true;
                    listener.onEnterHeadItems();
                }
                if (position >= gridLayoutManager.getVerticalHeadItemNum()
                        && enteredHeadItems) {
                    enteredHeadItems = false;
                    listener.onLeaveHeadItems();
                }
            }
        });

    }

    public void setOpenBoundAnim(boolean openBoundAnim) {
        this.openBoundAnim = openBoundAnim;
    }

    public void setOpenHandFree(boolean openHandFree) {
        this.openHandFree = openHandFree;
    }

    public void setVerticalHeadItemNum(int num) {
        gridLayoutManager.setVerticalHeadItemNum(num);
    }

    /**
     * Cross-row search runs first, and its result wins. If the normal search returns the focused
     * view itself, focus cannot move, so the feedback animation plays when it is enabled.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View nextView = null;
        if (moveEnjambment) {
            nextView = focusSearchMoveEnjambment(direction);
        }
        if (nextView != null) {
            return nextView;
        } else {
            View view = super.focusSearch(focused, direction);
            if (openBoundAnim && view == focused) {
                playFocusAnim(focused, direction);
            }
            return view;
        }
    }

    /**
     * Works on attached child indices, which follow visual order. Left and right step to the
     * neighbouring index, wrapping across row ends; RTL layout swaps them. Example with 3 columns:
     * RIGHT on index 2 gives index 3, the start of the next row. UP is not handled and falls
     * through to the normal search.
     */
    private View focusSearchMoveEnjambment(int direction) {
        View nextFocus = null;
        int focusChildIndex = getFocusedChildIndex();
        if (focusChildIndex == -1) {
            if (BaseRecyclerGridView.DEBUG) {
                Log.d(TAG, "focusSearch: No child view has focus ");
            }
            return null;
        }

        int nextChildIndex;
        switch (direction) {
            case View.FOCUS_RIGHT:
                if (androidx.core.view.ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    nextChildIndex = focusChildIndex - 1;
                } else {
                    nextChildIndex = focusChildIndex + 1;
                }

                nextFocus = getNextFocusView(nextChildIndex);

                if (nextFocus != null) {
                    return nextFocus;
                }

                break;

            case View.FOCUS_LEFT:
                if (androidx.core.view.ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    nextChildIndex = focusChildIndex + 1;
                } else {
                    nextChildIndex = focusChildIndex - 1;
                }

                nextFocus = getNextFocusView(nextChildIndex);

                if (nextFocus != null) {
                    return nextFocus;
                }

                break;
            case View.FOCUS_DOWN:
                nextFocus = getLastRowFocusView(focusChildIndex);

                if (nextFocus != null) {
                    return nextFocus;
                }

                break;
        }

        return null;
    }

    /**
     * Handles DOWN when the last row is short and no item sits directly below. Example: 3 columns
     * and 7 children in rows 0-2, 3-5 and 6. From 4 or 5, the index plus 3 is at least 7, 7 % 3 =
     * 1, and the index is below 6, so focus goes to child 6. From 3 the sum is 6 < 7, so this
     * returns null. With 9 children the remainder is 0 and it also returns null.
     */
    private View getLastRowFocusView(int currentNum) {
        int currentChildNum = getChildCount();
        int nextFocusedChildIndex;
        if (BaseRecyclerGridView.DEBUG) {
            Log.d(TAG, "focusSearch: currentNum " + currentChildNum);
        }

        if (currentNum + columnCount >= currentChildNum) {
            int lastColumnNum = currentChildNum % columnCount;
            if (BaseRecyclerGridView.DEBUG) {
                Log.d(TAG, "focusSearch: lastColumnNum = " + lastColumnNum);
            }

            if (lastColumnNum != 0 && currentNum < currentChildNum - lastColumnNum) {
                nextFocusedChildIndex = currentChildNum - 1;
                if (BaseRecyclerGridView.DEBUG) {
                    Log.d(TAG, "focusSearch: nextChildIndex =" + nextFocusedChildIndex);
                }

                return getNextFocusView(nextFocusedChildIndex);
            }
        }

        return null;
    }

    /**
     * hasFocus also matches a child whose descendant holds focus. Returns -1 when no attached
     * child contains focus.
     */
    private int getFocusedChildIndex() {
        int focusChildIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).hasFocus()) {
                focusChildIndex = i;
                if (BaseRecyclerGridView.DEBUG) {
                    Log.d(TAG, "getFocusedChildIndex: FocusedChildIndex = " + focusChildIndex);
                }
                break;
            }
        }
        return focusChildIndex;
    }

    private View getNextFocusView(int nextFocusedChildIndex) {
        if (BaseRecyclerGridView.DEBUG) {
            Log.d(TAG, "getNextFocusView: ");
        }

        // The index is an attached-child index, not an adapter position.
        if (nextFocusedChildIndex < 0 || nextFocusedChildIndex >= getChildCount()) {
            return null;
        }

        Adapter adapter = getAdapter();
        // Also refuses when the selected adapter position is outside the item range, such as -1
        // with nothing selected.
        if (adapter == null || getSelectedPosition() < 0 || getSelectedPosition() >= adapter.getItemCount()) {
            return null;
        }

        return getChildAt(nextFocusedChildIndex);
    }

    @Override
    public void onChildFocused(View v) {
        super.onChildFocused(v);
        // Each focus change pushes the exposure check to 1000 ms after the latest focus.
        sendExposureDelayed(1000);
    }

    private void sendExposureDelayed(int delayMillis) {
        // Cancelling first keeps at most one exposure check queued. A new request always replaces
        // the older delay.
        cancelExposureMessage();
        if (onExposureListener != null) {
            handler.sendEmptyMessageDelayed(2, delayMillis);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (BaseRecyclerGridView.DEBUG) {
            Log.i(TAG, "onScrollStateChanged = " + state);
        }
        // Settling to idle queues a check 500 ms later. Any movement cancels the pending check, so
        // exposure is only measured on a still list.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            sendExposureDelayed(500);
        } else {
            cancelExposureMessage();
        }

        if (listenLongClickScroll && state == RecyclerView.SCROLL_STATE_IDLE) {
            // A held key keeps the stop rebind 500 ms away, so brief idle gaps between repeats are
            // less likely to trigger it.
            scheduleStopLongClickScroll(longPressed ? 500 : 100);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addFocusChangeListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusChangeListener();
        // Clears every pending code so no handler work runs on a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The same listener can be registered twice and is then called twice per notification.
     */
    public void registerOnExposureRecursiveListener(ExposureListener exposureListener) {
        if (exposureListeners == null) {
            exposureListeners = new ArrayList<>();
        }
        exposureListeners.add(exposureListener);
    }

    public void scheduleExposureCallbacks(int delay) {
        // Clears any queued code 3 message, so repeated calls collapse into the last one.
        cancelLongClickScroll();
        handler.sendEmptyMessageDelayed(3, delay);
    }

    public void scheduleStopLongClickScroll(int delay) {
        // Replacing any pending stop message means only the latest idle transition triggers the
        // rebind.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delay);
    }

    public void unregisterOnExposureRecursiveListener(ExposureListener exposureListener) {
        if (exposureListeners != null) {
            // List.remove drops only the first matching registration.
            exposureListeners.remove(exposureListener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!listenLongClickScroll) {
            return super.dispatchKeyEvent(event);
        }

        if (BaseRecyclerGridView.DEBUG) {
            Log.i(TAG, "-> dispatchKeyEvent code: " + event.getKeyCode());
        }

        // Runs before the filter, so swallowed repeats still count toward longPressed.
        updateKeyState(event);

        // Example with repeats every 50 ms: the down at 0 passes and is recorded, and the one at
        // 50 is swallowed without updating the time. The one at 100 passes, since 100 > 60, and
        // becomes the new reference. A different key code or any key-up always passes.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == lastKeyCode
                && SystemClock.elapsedRealtime() - lastKeyTime <= 60) {
            if (BaseRecyclerGridView.DEBUG) {
                Log.i(TAG, "intercept long click");
            }

            return true;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lastKeyCode = event.getKeyCode();
                lastKeyTime = SystemClock.elapsedRealtime();
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Counts downs across every key code. A second down before any up marks a long press, and any
     * up clears both the count and the flag.
     */
    private void updateKeyState(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyDownCount++;
        }

        if (keyDownCount > 1) {
            longPressed = true;
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            keyDownCount = 0;
            longPressed = false;
        }
    }

    /**
     * The parameter hides the field of the same name. Returns true only when the first visible
     * position, fully visible if requested, is 0, so the -1 returned for an empty layout gives
     * false.
     */
    private boolean isAtTop(boolean enterTopItemCompletelyShow) {
        GridLayoutManager manager = (GridLayoutManager) getLayoutManager();

        if (manager == null) {
            return false;
        }
        int position = enterTopItemCompletelyShow ? manager.findFirstCompletelyVisibleItemPosition()
                : manager.findFirstVisibleItemPosition();
        return 0 == position;
    }

    /**
     * Base attributes are read first. The column count defaults to 1 when numberOfColumns is
     * absent, and the typed array is recycled after use.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        initBaseAttributes(context, attrs);
        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.lbrvVerticalGridView);

        setColumnWidth(attributesArray);
        setNumColumns(attributesArray.getInt(R.styleable.lbrvVerticalGridView_numberOfColumns, 1));

        attributesArray.recycle();
    }

    /**
     * Notifies the outermost ChangeListener on each branch and does not look inside it.
     */
    private void setChildHandFree(View view, boolean end) {
        if (view instanceof ChangeListener) {
            ChangeListener changeable = (ChangeListener) view;
            changeable.onEnabledChanged(end);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setChildHandFree(viewGroup.getChildAt(i), end);
            }
        }
    }

    /**
     * Does nothing for a nested HorizontalGridView item, which handles its own edges.
     */
    private void playFocusAnim(View focused, int direction) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (focused == null) {
            return;
        }

        View view = layoutManager.findContainingItemView(focused);
        if (view == null || view instanceof HorizontalGridView) {
            return;
        }

        int childNo = layoutManager.getPosition(view);
        int counts = layoutManager.getItemCount();
        // In a single-column list, a blocked DOWN with more items after this one smoothly selects
        // the next position, so scrolling can bring it into view.
        if (childNo < counts - 1 && direction == View.FOCUS_DOWN && columnCount == 1) {
            setSelectedPositionSmooth(childNo + 1);
        }

        // Feedback type is 0 for left, 1 for up, 2 for right and 3 for down. Any other direction
        // keeps the default 1.
        int type = 1;
        switch (direction) {
            case View.FOCUS_LEFT:
                type = 0;
                break;
            case View.FOCUS_UP:
                type = 1;
                break;
            case View.FOCUS_RIGHT:
                type = 2;
                break;
            case View.FOCUS_DOWN:
                type = 3;
                break;
            default:
                break;
        }
        ViewAnimations.performFeedback(getContext(), focused, type);
    }

    /**
     * A child below the parent, or less than 80% visible vertically, is disabled. So is a child
     * starting left of 0, or one overflowing the right edge by more than 80% of its width.
     * Example, 200 high in a 1000-high parent: y = -50 gives 150 < 160 and y = 850 gives 150 <
     * 160, so both are disabled, while y = 820 gives 180 and is kept.
     */
    private void updateHandFree(View child) {
        View group = (View) child.getParent();
        if (group != null) {
            int height = group.getHeight();
            int width = group.getWidth();
            float positionX = child.getX();
            float positionY = child.getY();
            float itemWidth = child.getWidth();
            float itemHeight = child.getHeight();

            if (positionY > height) {
                setChildHandFree(child, true);
                return;
            }

            if (positionY + itemHeight < itemHeight * 0.8f
                    || height - positionY < itemHeight * 0.8f) {
                setChildHandFree(child, true);
                return;
            }

            if (positionX < 0
                    || positionX + itemWidth - width > itemWidth * 0.8f) {
                setChildHandFree(child, true);
                return;
            }
        }

        // Visible ChangeListeners get the next index. Groups recurse, applying the same bounds to
        // each child relative to its own parent.
        if (child instanceof ChangeListener) {
            ChangeListener l = (ChangeListener) child;
            l.onIndexChanged(++exposureCounter);
        } else if (child instanceof ViewGroup) {
            ViewGroup n = (ViewGroup) child;
            for (int i = 0; i < n.getChildCount(); i++) {
                updateHandFree(n.getChildAt(i));
            }
        }
    }
}
