/*
 * ObjectAdapter that exposes its inherited item list as a read-only view and replaces items
 * through the parent's setItems with a DiffCallback. The view throws on writes but shows later
 * changes to the list.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import java.util.Collections;
import java.util.List;

/**
 * An {@link ObjectAdapter} whose items can be read back; its presenters come from the bridge
 * adapter's presenter selector.
 */
public class ArrayObjectAdapter extends ObjectAdapter {

    public List<?> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void updateItems(List<?> items, DiffCallback<?> callback) {
        super.setItems(items, callback);
    }
}
