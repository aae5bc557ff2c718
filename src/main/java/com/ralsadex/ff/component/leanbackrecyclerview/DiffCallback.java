/*
 * Two-level comparison: areItemsTheSame decides whether two items are the same entry, and
 * areContentsTheSame whether that entry's content is unchanged.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * Compares the old and new items of {@link ObjectAdapter#setItems} so that only the differences
 * are notified.
 */
public abstract class DiffCallback<T> {
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);
}
