/*
 * Shows a horizontal banner carousel on RecyclerView, using its own BannerAdapter and
 * BannerLayoutManager and a PagerSnapHelper so it stops on whole pages. The adapter reports a data
 * size and a larger item count, and an adapter position maps to a data index by modulo. Setting
 * data starts at a multiple of the data size one third into the item range, so the carousel can
 * scroll either way. One main-looper Handler serves two messages: 0 advances a page and re-arms
 * itself, and 1 runs the exposure check. Attaching registers a focus listener and starts both
 * timers, and detaching cancels them.
 */
package com.ralsadex.usercenter.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class BannerRecyclerView extends RecyclerView {
    public BannerRecyclerView(Context context) {
        super(context);
        setup();
    }
    /**
     * Message 0 drives auto-scroll and message 1 the exposure check. Using the main looper keeps
     * both on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());
    private BannerLayoutManager layoutManager;
    /**
     * Delay in milliseconds between automatic page turns; zero or less disables auto-scroll.
     */
    private int autoScrollInterval = 5_000;
    /**
     * Adapter position in the enlarged item range, not a data index; it is -1 when there is no
     * data.
     */
    private int currentPosition;
    /**
     * Data index last requested through selectItem or selected through selectPage, or -1. setData
     * reapplies it once new data arrives.
     */
    private int pendingIndex = -1;
    private BannerAdapter adapter;
    private GlobalFocusListener focusListener;
    private OnPageChangeListener pageChangeListener;
    private ExposureListener exposureListener;

    private void cancelAutoScroll() {
        handler.removeMessages(0);
    }

    /**
     * Absolute scrolling is ignored; movement goes through the position-based scroll methods.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * Number of positions kept between a far jump and its target. For example 2 items give 6, 3
     * give 6, 4 give 8, 5 give 5, and 0 or 1 give 0.
     */
    private int computeLoopCount() {
        final int count = adapter.getDataSize();
        if (count <= 1) {
            return 0;
        }
        if (count == 2) {
            return count * 3;
        }

        return count <= 4 ? count * 2 : count;
    }

    private void scrollToNext() {
        smoothScrollToPosition(currentPosition + 1);
    }

    private void scrollToPrevious() {
        smoothScrollToPosition(currentPosition - 1);
    }

    private void setup() {
        // super.setAdapter is called because this class's own setAdapter ignores its argument.
        super.setAdapter(adapter = new BannerAdapter());
        setLayoutManager(layoutManager = new BannerLayoutManager(getContext(), HORIZONTAL, false));
        // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set, so it is
        // cleared first.
        setOnFlingListener(null);
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this);
    }


    /**
     * Reports the current data index only when the banner is shown, idle, and its visible rect
     * lies wholly inside the root's visible rect; any failed check skips silently.
     */
    private void reportExposure() {
        if (exposureListener == null) {
            return;
        }

        if (!isAttachedToWindow() || !isShown()) {
            return;
        }
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        final View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        final Rect rootRect = new Rect();
        rootView.getGlobalVisibleRect(rootRect);
        if (rootRect.isEmpty()) {
            return;
        }
        final Rect banner = new Rect();
        getGlobalVisibleRect(banner);
        if (banner.isEmpty()) {
            return;
        }
        if (rootRect.contains(banner)) {
            exposureListener.onExposure(getCurrentIndex());
        }
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void scheduleAutoScroll() {
        // The delay is never shorter than the scroll animation, so a turn never starts
        // mid-animation. With an interval of 5000 and a duration of 600 the delay is 5000; with
        // one data item the timer is simply cancelled.
        if (!isAttachedToWindow() || autoScrollInterval <= 0 || getItemCount() <= 1) {
            handler.removeMessages(0);
        } else {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, Math.max(autoScrollInterval, layoutManager.getDuration()));
        }
    }

    /**
     * Removing the pending message first debounces the check, so a burst of events yields one
     * check after the last delay.
     */
    private void scheduleExposure(int delay) {
        if (exposureListener != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }


    /**
     * The argument is a data index and becomes pendingIndex. All children are deselected, and then
     * only the view at currentPosition is marked selected.
     */
    private void selectPage(int position) {
        pendingIndex = position;
        dispatchSetSelected(false);
        final ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            holder.itemView.setSelected(true);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        if (exposureListener != null) {
            scheduleExposure(1_000);
        }
    }

    public int getAutoScrollInterval() {
        return autoScrollInterval;
    }

    public Object getCurrentItem() {
        return adapter.getItem(getCurrentIndex());
    }

    public int getCurrentIndex() {
        if (adapter.getDataSize() == 0) {
            return -1;
        }
        // For example, with 4 data items and currentPosition 13 the index is 1.
        return currentPosition % adapter.getDataSize();
    }

    public int getItemCount() {
        return adapter.getDataSize();
    }

    public int getPendingIndex() {
        return pendingIndex;
    }


    /**
     * Cancelling and then rescheduling restarts the timer, so a manual turn gets a full interval
     * before the next automatic one.
     */
    public void showNext() {
        cancelAutoScroll();
        scrollToNext();
        scheduleAutoScroll();
    }

    public void showPrevious() {
        cancelAutoScroll();
        scrollToPrevious();
        scheduleAutoScroll();
    }

    public void stopAutoScroll() {
        cancelAutoScroll();
    }

    public void startAutoScroll() {
        scheduleAutoScroll();
    }

    /**
     * Any outside adapter is ignored, so the internal BannerAdapter stays in place.
     */
    @Override
    public void setAdapter(Adapter adapter) {
    }

    @Override
    public void dispatchSetActivated(boolean activated) {
        super.dispatchSetActivated(activated);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A page settled by a swipe becomes the current one, as a page scrolled to by key does.
        final int settled = state == SCROLL_STATE_IDLE ? layoutManager.findFirstCompletelyVisibleItemPosition() : NO_POSITION;
        if (settled != NO_POSITION && settled != currentPosition) {
            currentPosition = settled;
            selectPage(getCurrentIndex());
        }
        if (state == SCROLL_STATE_IDLE && exposureListener != null) {
            // Settling after any scroll rechecks exposure half a second later.
            scheduleExposure(500);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The range checked is the adapter's full item count, not the data size, and an
        // out-of-range position leaves every field unchanged.
        int allItemCount = adapter.getItemCount() - 1;
        if (allItemCount == -1) {
            currentPosition = -1;
            return;
        }
        if (position < 0 || position > allItemCount) {
            return;
        }
        currentPosition = position;
        super.scrollToPosition(position);
        selectPage(getCurrentIndex());
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (exposureListener != null) {
            scheduleExposure(1_000);
        }
    }

    public void setScrollSpeed(int duration) {
        if (layoutManager != null) {
            layoutManager.setDuration(duration);
        }
    }

    public void setAutoScrollInterval(int autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
        scheduleAutoScroll();
    }

    public void selectItem(int index) {
        // The index is stored even when negative or out of range, and then nothing scrolls.
        pendingIndex = index;
        if (index < 0) {
            return;
        }
        final int count = adapter.getDataSize();
        if (pendingIndex >= count) {
            return;
        }
        // Both scrolls set currentPosition themselves; smoothScrollToPosition moves only when
        // it differs from the target.
        int position = count * (adapter.getItemCount() / 3 / count);
        position += pendingIndex;
        // Before layout there are no visible children and smoothScrollToPosition would return
        // early, so the position is jumped to instead.
        if (isLaidOut()) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (focusListener == null) {
            focusListener = new GlobalFocusListener();
        }
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        }
        scheduleAutoScroll();
        if (getItemCount() > 0) {
            // Reapplies the saved position after reattaching, so layout and page selection come
            // back where they were.
            scrollToPosition(currentPosition);
        }
        if (exposureListener != null) {
            scheduleExposure(1_000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (focusListener != null) {
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
            }
            focusListener = null;
        }

        // Clears both timer messages, so no scroll or exposure check runs on a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d("BannerRecyclerView", "onFocusChange: " + gainFocus);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // New or recycled children take the current activated state and are selected only when
        // they hold currentPosition, so no stale selection survives recycling.
        child.setActivated(isActivated());
        if (currentPosition != -1) {
            final ViewHolder holder = getChildViewHolder(child);
            child.setSelected(holder != null && holder.getAdapterPosition() == currentPosition);
        } else {
            child.setSelected(false);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        child.setActivated(false);
        child.setSelected(false);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
    }


    public void setOnExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setItemClickListener(BannerPresenter presenter) {
        adapter.setPresenter(presenter);
    }

    public void setData(List<?> data) {
        adapter.setData(data);
        final int count = adapter.getDataSize();
        if (count == 0) {
            currentPosition = -1;
        } else {
            currentPosition = count * (adapter.getItemCount() / 3 / count);
            // pendingIndex is applied only when it is valid for the new data; otherwise the block
            // start itself is shown.
            if (pendingIndex >= 0 && pendingIndex <= count - 1) {
                currentPosition += pendingIndex;
            }
            scrollToPosition(currentPosition);
        }
        scheduleAutoScroll();
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Returns without change when no children are laid out, the target is out of range, or
        // there are fewer than two data items. scrollCount is how far the target lies past the
        // visible window, and it is negative when the target is before it.
        final int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (layoutManager.getChildCount() == 0 || firstVisiblePosition == NO_POSITION || lastVisiblePosition == NO_POSITION) {
            return;
        }

        final int allItemCount = adapter.getItemCount() - 1;

        if (allItemCount == -1) {
            currentPosition = -1;
            return;
        }

        if (position < 0 || position > allItemCount) {
            return;
        }

        final int dataSize = adapter.getDataSize();
        if (dataSize < 2) {
            return;
        }

        int scrollCount = 0;
        if (position > lastVisiblePosition) {
            scrollCount = position - lastVisiblePosition;
        } else if (position < firstVisiblePosition) {
            scrollCount = position - firstVisiblePosition;
        }

        // When the target is far away, jump close to it first and smooth-scroll only the rest.
        final int loopCount = computeLoopCount();
        // With 5 data items, loopCount is 5. If the visible range is 100..100 and the target is
        // 120, scrollCount is 20, which is at least 10, so the view jumps to 120 − 5 − 0 = 115 and
        // animates only the last 5 pages.
        if (Math.abs(scrollCount) >= loopCount + dataSize) {
            int jumpPosition = position - loopCount;
            jumpPosition -= (scrollCount % dataSize);
            if (jumpPosition >= 0 && jumpPosition <= allItemCount) {
                super.scrollToPosition(jumpPosition);
            }
        }

        // currentPosition is set before the animation ends, so repeating the same target does not
        // start a second animation.
        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        super.smoothScrollToPosition(position);
        selectPage(getCurrentIndex());
    }


    private class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0 -> {
                    scrollToNext();
                    scheduleAutoScroll();
                }
                case 1 -> reportExposure();
            }
            // Every message is reported as handled, including what values other than 0 and 1,
            // which do nothing.
            return true;
        }
    }

    private class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // A focus change anywhere in this window re-arms the exposure check, whether or not it
            // involves the banner.
            scheduleExposure(1_000);
        }
    }

}
