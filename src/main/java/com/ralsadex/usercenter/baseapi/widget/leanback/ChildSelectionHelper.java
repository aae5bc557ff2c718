/*
 * Keeps the last selected child position of a grid and restores it. attach registers this helper's
 * single listener on a grid and records it under a view tag, so a later attach or detach can find
 * and remove it. attach then moves the grid's selection to the stored position. The listener
 * updates that position on each selection event. detach removes both the helper's listener and
 * whatever listener the tag holds, resets selection to 0 and clears the tag.
 */
package com.ralsadex.usercenter.baseapi.widget.leanback;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.OnChildViewHolderSelectedListener;
import com.ralsadex.usercenter.baseapi.R;

public class ChildSelectionHelper {

    /**
     * Stays -1 until the first selection event or a setSelectedPosition call, and attach passes it
     * to the grid unchanged.
     */
    private int selectedPosition = -1;

    /**
     * This is one listener instance per helper, so attach can compare it by identity with the
     * tagged listener.
     */
    private final OnChildViewHolderSelectedListener holderListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int
                position, int subposition) {
            super.onChildViewHolderSelected(parent, viewHolder, position, subposition);
            // Only the adapter position is kept. The subposition is dropped.
            ChildSelectionHelper.this.setSelectedPosition(position);
        }

        @Override
        public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder childViewHolder, int position, int subposition) {
            super.onChildViewHolderSelectedAndPositioned(parent, childViewHolder, position, subposition);
        }
    };

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public OnChildViewHolderSelectedListener getListener() {
        return holderListener;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * selectionHelper may be null, as TCLHorizontalGridView passes it. gridView must not be null.
     * The tag cleanup below runs in both cases.
     */
    public static void detach(BaseRecyclerGridView gridView, ChildSelectionHelper selectionHelper) {
        if (selectionHelper != null) {
            gridView.removeOnChildViewHolderSelectedListener(selectionHelper.getListener());
            gridView.setSelectedPosition(0);
        }
        // The tag can hold a listener from a different helper, so that one is removed as well.
        Object internalListener = gridView.getTag(R.id.leanback_child_view_holder_selected_listener);
        if (internalListener instanceof OnChildViewHolderSelectedListener) {
            gridView.removeOnChildViewHolderSelectedListener((OnChildViewHolderSelectedListener) internalListener);
            gridView.setSelectedPosition(0);
        }
        gridView.setTag(R.id.leanback_child_view_holder_selected_listener, null);
    }

    public static void attach(BaseRecyclerGridView gridView, ChildSelectionHelper selectionHelper) {
        Object internalListener = gridView.getTag(R.id.leanback_child_view_holder_selected_listener);
        OnChildViewHolderSelectedListener holderListener = selectionHelper.getListener();

        // When the same helper is attached again, this check skips re-adding, so its listener is
        // never registered twice. Another helper's tagged listener is removed before this one is
        // added. selectionHelper must not be null here.
        if (holderListener != internalListener) {
            if (internalListener instanceof OnChildViewHolderSelectedListener) {
                gridView.removeOnChildViewHolderSelectedListener((OnChildViewHolderSelectedListener) internalListener);
            }
            gridView.setTag(R.id.leanback_child_view_holder_selected_listener, holderListener);
            gridView.addOnChildViewHolderSelectedListener(holderListener);
        }
        // This runs even when nothing was re-registered, so every attach restores the stored
        // position, which may be -1.
        gridView.setSelectedPosition(selectionHelper.getSelectedPosition());

    }
}
