/*
 * Callback base whose two hooks do nothing by default, so a subclass overrides only the
 * notification it needs. Both hooks receive the grid, the holder, the position and a subposition.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a grid's selected position changes (the holder is null while that position is not
 * laid out), and again once the grid has stopped scrolling to it.
 */
public abstract class OnChildViewHolderSelectedListener {
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }

    public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }
}
