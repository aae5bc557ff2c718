/*
 * Narrows ItemBridgeAdapter so it can only be built from an ItemListAdapter.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * Shows an {@link ItemListAdapter} in a grid.
 */
public class PresenterBridgeAdapter extends ItemBridgeAdapter {
    public PresenterBridgeAdapter(ItemListAdapter adapter) {
        super(adapter);
    }
}
