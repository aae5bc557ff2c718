/*
 * Smooth scroller for GridLayoutManager that tells RecyclerView which way to move toward a target
 * adapter position.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView;

class GridSmoothScroller extends GridLayoutManager.GridLinearSmoothScroller {

    final GridLayoutManager gridLayoutManager;

    GridSmoothScroller(GridLayoutManager gridLayoutManager) {
        // This is a qualified super call: GridLinearSmoothScroller is an inner class, so it needs
        // the enclosing GridLayoutManager instance.
        gridLayoutManager.super();
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // With no attached children there is no reference position, so null is returned.
        if (getChildCount() == 0) {
            return null;
        }
        // Direction is judged against the first attached child. For example, with the first child
        // at 10 and a target of 3, a normal layout gives -1.
        final int firstChildPos = gridLayoutManager.getPosition(gridLayoutManager.getChildAt(0));
        // a reversed layout reverses the scroll direction
        final int direction = ((gridLayoutManager.getReverseLayout())
            ? (targetPosition > firstChildPos) : (targetPosition < firstChildPos)) ? -1 : 1;
        // horizontal orientation scrolls along x, otherwise along y
        if (gridLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            return new PointF(direction, 0);
        } else {
            return new PointF(0, direction);
        }
    }
}
