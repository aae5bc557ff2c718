/*
 * An ObjectAdapter whose constructor only fixes the single presenter used for every item in the
 * list.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * A list of items shown by one presenter through a {@link PresenterBridgeAdapter}.
 */
public class ItemListAdapter extends ObjectAdapter {
    public ItemListAdapter(Presenter presenter) {
        super(presenter);
    }
}
