/*
 * Layout manager for BaseRecyclerGridView on top of androidx's grid layout, starting at one span.
 * It stores the column width that the grid's onMeasure reads and declines to scroll focused
 * children itself. Its smooth scrolls end with a step from the grid's getAlignmentDelta, so the
 * target stops on the alignment line.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out a {@link BaseRecyclerGridView}: androidx's grid, with the column width and head item
 * count the grid views set, and smooth scrolls that end with the target on the grid's alignment
 * line.
 */
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
    private final BaseRecyclerGridView gridView;
    private int columnWidth;
    private int verticalHeadItemNum;

    GridLayoutManager(BaseRecyclerGridView gridView) {
        super(gridView.getContext(), 1);
        this.gridView = gridView;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * @param columnWidth the width of each column in pixels; 0 or less leaves it to the grid's width
     */
    public void setColumnWidth(int columnWidth) {
        // Only stored here; BaseRecyclerGridView.onMeasure uses it to fix a vertical grid's width,
        // e.g. 200 px with 4 spans and 24 px padding on each side gives 848.
        this.columnWidth = columnWidth;
    }

    public int getVerticalHeadItemNum() {
        return verticalHeadItemNum;
    }

    public void setVerticalHeadItemNum(int verticalHeadItemNum) {
        this.verticalHeadItemNum = verticalHeadItemNum;
    }

    /**
     * The grid aligns a focused child itself (BaseRecyclerGridView.onChildFocused).
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Returning true reports the request as handled, so RecyclerView does not scroll the
        // focused child into view on its own and the grid's alignment is the only scroll.
        return true;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        GridSmoothScroller scroller = new GridSmoothScroller(this);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Scrolls towards the target and, once it is laid out, brings it to the alignment line.
     */
    class GridLinearSmoothScroller extends LinearSmoothScroller {
        GridLinearSmoothScroller() {
            super(gridView.getContext());
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            int delta = gridView.getAlignmentDelta(targetView);
            // The time comes from the distance alone. When the target is already on the line,
            // delta and time are 0 and the action is left as it is.
            int time = calculateTimeForDeceleration(Math.abs(delta));
            if (time > 0) {
                boolean vertical = getOrientation() == VERTICAL;
                action.update(vertical ? 0 : delta, vertical ? delta : 0, time, mDecelerateInterpolator);
            }
        }
    }
}
