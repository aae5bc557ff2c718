/*
 * Narrows ItemBridgeAdapter so it can only be built from an ItemObjectAdapter.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * Shows an {@link ItemObjectAdapter} in a grid.
 */
public class RecyclerBridgeAdapter extends ItemBridgeAdapter {
    public RecyclerBridgeAdapter(ItemObjectAdapter adapter) {
        super(adapter);
    }
}
