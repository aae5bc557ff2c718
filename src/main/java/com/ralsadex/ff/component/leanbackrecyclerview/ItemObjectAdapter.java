/*
 * An ObjectAdapter for one row's items; its constructor only fixes the single presenter used for
 * all of them.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * The items of one row, shown by one presenter through a {@link RecyclerBridgeAdapter}.
 */
public class ItemObjectAdapter extends ObjectAdapter {
    public ItemObjectAdapter(Presenter presenter) {
        super(presenter);
    }
}
