/*
 * Highlights the selected item of one grid. When the selection moves, it unselects the previously
 * selected holder and restores its scale, then marks the new one selected and scales it by the
 * ratio of the selected text size to the normal one. Each instance remembers only its own last
 * holder, so each grid needs its own listener.
 */
package com.ralsadex.usercenter.date_picker;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.OnChildViewHolderSelectedListener;

/**
 * 切换条目的选中/未选中状态，并放大选中条目
 */
public class ItemSelectionListener extends OnChildViewHolderSelectedListener {

    /**
     * This is the last highlighted holder; it is null before the first selection or after a null
     * child.
     */
    private RecyclerView.ViewHolder selectedHolder = null;

    private final float normalTextSize;

    private final float selectedTextSize;

    public ItemSelectionListener(Context context) {
        normalTextSize = context.getResources().getDimension(R.dimen.date_picker_item_text_size_normal);
        selectedTextSize = context.getResources().getDimension(R.dimen.date_picker_item_text_size_selected);
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        super.onChildViewHolderSelected(parent, child, position, subposition);
        if (selectedHolder != null) {
            selectedHolder.itemView.setSelected(false);
            selectedHolder.itemView.animate().setDuration(0).scaleX(1).scaleY(1).start();
        }
        selectedHolder = child;
        if (selectedHolder != null) {
            child.itemView.setSelected(true);
            // The scale is the ratio of the two sizes, so 24 and 32 give 1.33; duration 0 applies
            // it immediately, without animation.
            selectedHolder.itemView.animate().setDuration(0)
                    .scaleX(selectedTextSize / normalTextSize).scaleY(selectedTextSize / normalTextSize)
                    .start();
        }
    }
}
