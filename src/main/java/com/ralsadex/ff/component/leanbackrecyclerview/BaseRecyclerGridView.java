package com.ralsadex.ff.component.leanbackrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Leanback-style grid: one selected position that follows focus, the selected child kept at the
 * window alignment line, selection and exposure listeners, and a focus lock.
 */
public class BaseRecyclerGridView extends RecyclerView {
    public static boolean DEBUG = false;

    /**
     * Window alignment: which edges stop the selected child from reaching the alignment line. With
     * 0 (no edge) the first and last items also reach it.
     */
    public static final int WINDOW_ALIGN_NO_EDGE = 0;
    public static final int WINDOW_ALIGN_LOW_EDGE = 1;
    public static final int WINDOW_ALIGN_HIGH_EDGE = 2;
    public static final int WINDOW_ALIGN_BOTH_EDGE = 3;

    protected final GridLayoutManager gridLayoutManager;

    protected OnExposureListener onExposureListener;
    protected boolean exposeOnlyOnce;
    protected final Set<Integer> exposedPositions = new HashSet<>();

    protected boolean mLockedInFocus;
    protected FocusLockListener mFocusLockListener;

    private int selectedPosition = NO_POSITION;
    private int dispatchedPosition = NO_POSITION;
    private ViewHolder dispatchedHolder;
    private boolean positionedPending;
    private OnChildSelectedListener onChildSelectedListener;
    private final List<OnChildViewHolderSelectedListener> childViewHolderSelectedListeners = new ArrayList<>();

    private int windowAlignment = WINDOW_ALIGN_BOTH_EDGE;
    private int windowAlignmentOffset;
    private float windowAlignmentOffsetPercent = 50f;
    private float itemAlignmentOffsetPercent = 50f;
    private int verticalSpacing;
    /**
     * Room before the first row and after the last one, so that edges left free by the window
     * alignment let those items reach the alignment line.
     */
    private int lowEdgeSpace;
    private int highEdgeSpace;
    private int decoratedItemCount;
    private final Rect visibleRect = new Rect();

    public interface OnChildSelectedListener {
        void onChildSelected(ViewGroup parent, View view, int position, long id);
    }

    /**
     * Receives the adapter positions of the children seen on screen.
     */
    public interface OnExposureListener {
        void onExposure(List<Integer> positions);
    }

    /**
     * Told when a grid asks the grids inside it to report their exposure again.
     */
    public interface ExposureListener {
        void onRecursiveExposure();
    }

    /**
     * Told when a locked grid keeps the focus that a key would have moved out of it.
     */
    public interface FocusLockListener {
        void onFocusLocked(View focused, int direction);
    }

    public BaseRecyclerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridLayoutManager = new GridLayoutManager(this);
        setLayoutManager(gridLayoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildLayoutPosition(view);
                int span = gridLayoutManager.getSpanCount();
                int count = state.getItemCount();
                boolean vertical = gridLayoutManager.getOrientation() == VERTICAL;
                int before = position < span ? lowEdgeSpace : (vertical ? verticalSpacing : 0);
                int after = count > 0 && position >= count - ((count - 1) % span + 1) ? highEdgeSpace : 0;
                outRect.set(vertical ? 0 : before, vertical ? before : 0, vertical ? 0 : after, vertical ? after : 0);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    followSelection();
                    dispatchChildSelected();
                    dispatchChildPositioned();
                }
            }
        });
    }

    protected void initBaseAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.verticalSpacing});
        setVerticalSpacing(array.getDimensionPixelSize(0, verticalSpacing));
        array.recycle();
    }

    /**
     * Exposure is only counted while the grid is shown and some of it is on screen.
     */
    protected boolean canCheckExposure() {
        return isShown() && getGlobalVisibleRect(visibleRect);
    }

    /**
     * @param exposeOnlyOnce true reports each position once for this listener
     */
    public void setExposureListener(boolean exposeOnlyOnce, OnExposureListener listener) {
        this.exposeOnlyOnce = exposeOnlyOnce;
        if (onExposureListener != listener) {
            exposedPositions.clear();
        }
        onExposureListener = listener;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        onChildSelectedListener = listener;
    }

    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        childViewHolderSelectedListeners.add(listener);
    }

    public void removeOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        childViewHolderSelectedListeners.remove(listener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the position at once: it is scrolled to the alignment line and, while the grid has
     * focus, focused. The listeners hear of it now if the position is laid out, otherwise after
     * the layout that brings it in.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        View view = position < 0 ? null : gridLayoutManager.findViewByPosition(position);
        if (view == null) {
            if (position >= 0 && getAdapter() != null && position < getAdapter().getItemCount()) {
                scrollToPosition(position);
            }
            return;
        }
        int delta = getAlignmentDelta(view);
        scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
        if (hasFocus() && !view.hasFocus()) {
            view.requestFocus();
        }
        dispatchChildSelected();
    }

    /**
     * Selects the position and scrolls there smoothly; the listeners hear of it now if it is laid
     * out, otherwise once the scroll ends. Before the first layout this is
     * {@link #setSelectedPosition(int)}.
     */
    public void setSelectedPositionSmooth(int position) {
        View view = position < 0 ? null : gridLayoutManager.findViewByPosition(position);
        if (view == null && (getChildCount() == 0 || position < 0)) {
            setSelectedPosition(position);
            return;
        }
        selectedPosition = position;
        if (view == null) {
            if (getAdapter() != null && position < getAdapter().getItemCount()) {
                smoothScrollToPosition(position);
            }
            return;
        }
        if (hasFocus() && !view.hasFocus()) {
            view.requestFocus();
        }
        int delta = getAlignmentDelta(view);
        smoothScrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
        dispatchChildSelected();
    }

    /**
     * Called when a child takes focus: it becomes the selected position and moves to the
     * alignment line.
     */
    public void onChildFocused(View v) {
        int position = getChildAdapterPosition(v);
        if (position == NO_POSITION) {
            return;
        }
        selectedPosition = position;
        if (!isComputingLayout()) {
            int delta = getAlignmentDelta(v);
            smoothScrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
        }
        dispatchChildSelected();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        invalidateItemDecorations();
    }

    public void setWindowAlignment(int windowAlignment) {
        this.windowAlignment = windowAlignment;
        requestLayout();
    }

    /**
     * @param offset pixels from the low edge, or from the high edge when negative
     */
    public void setWindowAlignmentOffset(int offset) {
        windowAlignmentOffset = offset;
        requestLayout();
    }

    public void setWindowAlignmentOffsetPercent(float percent) {
        windowAlignmentOffsetPercent = percent;
        requestLayout();
    }

    public void setItemAlignmentOffsetPercent(float percent) {
        itemAlignmentOffsetPercent = percent;
        requestLayout();
    }

    /**
     * While locked, a key that would move focus out of the grid leaves it where it is and tells
     * the listener.
     */
    public void setLockedInFocus(boolean lockedInFocus, FocusLockListener listener) {
        mLockedInFocus = lockedInFocus;
        mFocusLockListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (mLockedInFocus && focused != null && (next == null || findContainingItemView(next) == null)) {
            if (mFocusLockListener != null) {
                mFocusLockListener.onFocusLocked(focused, direction);
            }
            return focused;
        }
        return next;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        onChildFocused(child);
    }

    /**
     * Focus coming from outside lands on the selected child.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View selected = hasFocus() || selectedPosition < 0 ? null : gridLayoutManager.findViewByPosition(selectedPosition);
        int count = views.size();
        if (selected != null) {
            selected.addFocusables(views, direction, focusableMode);
        }
        if (views.size() == count) {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = selectedPosition < 0 ? null : gridLayoutManager.findViewByPosition(selectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int columnWidth = gridLayoutManager.getColumnWidth();
        if (columnWidth > 0 && isVertical() && MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
            widthSpec = MeasureSpec.makeMeasureSpec(columnWidth * gridLayoutManager.getSpanCount()
                    + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count != decoratedItemCount) {
            // Another item may now be first or last: its spacing is measured again.
            decoratedItemCount = count;
            invalidateItemDecorations();
        }
        super.onLayout(changed, l, t, r, b);
        if (count > 0 && (selectedPosition < 0 || selectedPosition >= count)) {
            selectedPosition = Math.max(0, Math.min(selectedPosition, count - 1));
        }
        updateEdgeSpace();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            followSelection();
        }
        dispatchChildSelected();
    }

    /**
     * Brings the selected child to the alignment line, and focus to it while the grid has focus.
     */
    private void followSelection() {
        View view = selectedPosition < 0 ? null : gridLayoutManager.findViewByPosition(selectedPosition);
        if (view == null) {
            if (selectedPosition >= 0 && getAdapter() != null && selectedPosition < getAdapter().getItemCount()) {
                scrollToPosition(selectedPosition);
            }
            return;
        }
        int delta = getAlignmentDelta(view);
        if (delta != 0) {
            scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
        }
        if (hasFocus() && !view.hasFocus()) {
            view.requestFocus();
        }
    }

    private boolean isVertical() {
        return gridLayoutManager.getOrientation() == VERTICAL;
    }

    /**
     * The alignment line: the offset (from the high edge when negative) plus the percentage of the
     * grid's size.
     */
    private int getKeyline() {
        int size = isVertical() ? getHeight() : getWidth();
        int keyline = windowAlignmentOffset >= 0 ? windowAlignmentOffset : size + windowAlignmentOffset;
        return keyline + (int) (size * windowAlignmentOffsetPercent / 100);
    }

    /**
     * Pixels to scroll so that the child's alignment point (its offset percentage) meets the
     * alignment line.
     */
    int getAlignmentDelta(View child) {
        int start = isVertical() ? child.getTop() : child.getLeft();
        int size = isVertical() ? child.getHeight() : child.getWidth();
        return start + (int) (size * itemAlignmentOffsetPercent / 100) - getKeyline();
    }

    private void updateEdgeSpace() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int size = isVertical() ? child.getHeight() : child.getWidth();
        int itemPoint = (int) (size * itemAlignmentOffsetPercent / 100);
        int low = (windowAlignment & WINDOW_ALIGN_LOW_EDGE) != 0 ? 0
                : Math.max(0, getKeyline() - (isVertical() ? getPaddingTop() : getPaddingLeft()) - itemPoint);
        int high = (windowAlignment & WINDOW_ALIGN_HIGH_EDGE) != 0 ? 0
                : Math.max(0, (isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight())
                - getKeyline() - size + itemPoint);
        if (low != lowEdgeSpace || high != highEdgeSpace) {
            lowEdgeSpace = low;
            highEdgeSpace = high;
            post(new Runnable() {
                @Override
                public void run() {
                    invalidateItemDecorations();
                }
            });
        }
    }

    /**
     * Tells the listeners when the selected position, or the holder that shows it, changes.
     */
    private void dispatchChildSelected() {
        ViewHolder holder = selectedPosition < 0 ? null : findViewHolderForAdapterPosition(selectedPosition);
        if (selectedPosition == dispatchedPosition && holder == dispatchedHolder) {
            return;
        }
        dispatchedPosition = selectedPosition;
        dispatchedHolder = holder;
        if (holder instanceof ItemBridgeAdapter.ViewHolder) {
            ((ItemBridgeAdapter.ViewHolder) holder).onSelected();
        }
        if (onChildSelectedListener != null) {
            onChildSelectedListener.onChildSelected(this, holder == null ? null : holder.itemView,
                    selectedPosition, holder == null ? NO_ID : holder.getItemId());
        }
        for (OnChildViewHolderSelectedListener listener : new ArrayList<>(childViewHolderSelectedListeners)) {
            listener.onChildViewHolderSelected(this, holder, selectedPosition, 0);
        }
        positionedPending = true;
        if (getScrollState() == SCROLL_STATE_IDLE) {
            dispatchChildPositioned();
        }
    }

    private void dispatchChildPositioned() {
        if (!positionedPending) {
            return;
        }
        positionedPending = false;
        for (OnChildViewHolderSelectedListener listener : new ArrayList<>(childViewHolderSelectedListeners)) {
            listener.onChildViewHolderSelectedAndPositioned(this, dispatchedHolder, dispatchedPosition, 0);
        }
    }
}
