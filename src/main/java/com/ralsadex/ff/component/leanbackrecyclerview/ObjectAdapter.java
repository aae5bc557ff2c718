/*
 * Holds an ordered list of items together with one presenter, and reports every change to
 * registered RecyclerView data observers. Items are replaced wholesale through setItems or emptied
 * through clear. Both paths end in the notify methods, which loop over the observers in the order
 * they were registered. The items list has package access, while size and getItem form the
 * overridable read path.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a bridge adapter shows, with the presenter that shows them. Subclasses may compute
 * their items instead, by overriding {@link #size()} and {@link #getItem(int)}.
 */
public class ObjectAdapter {
    /**
     * Null when the adapter was built with the no-argument constructor.
     */
    private final Presenter presenter;
    final List<Object> items = new ArrayList<>();
    /**
     * Observers are only ever added here; every notification goes to each of them in registration
     * order.
     */
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

    public ObjectAdapter() {
        this(null);
    }

    public ObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public int size() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the items. With a callback only the differences are notified, otherwise the whole
     * list is.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<?> newItems, DiffCallback callback) {
        // Snapshot taken before clearing, because the diff below compares it against the new
        // contents held in items.
        final List<Object> oldItems = new ArrayList<>(items);
        items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Without a callback, observers get a single onChanged and must treat every position as
        // invalid.
        if (callback == null) {
            notifyChanged();
            return;
        }
        // Assigning the raw callback to a generic one lets it compare plain Objects; this is why
        // unchecked warnings are suppressed.
        final DiffCallback<Object> diff = callback;
        // The diff runs synchronously on the calling thread, after items already holds the new
        // list. For example, replacing [A, B] with [B, C], where A, B and C are distinct by
        // areItemsTheSame, yields a removal and an insertion rather than a full change.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diff.areItemsTheSame(oldItems.get(oldPosition), items.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diff.areContentsTheSame(oldItems.get(oldPosition), items.get(newPosition));
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // DiffUtil reports moves one item at a time, hence the fixed count of 1.
                for (RecyclerView.AdapterDataObserver observer : observers) {
                    observer.onItemRangeMoved(fromPosition, toPosition, 1);
                }
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                // The payload from the diff is passed on unchanged, so bound views can do a
                // partial update.
                for (RecyclerView.AdapterDataObserver observer : observers) {
                    observer.onItemRangeChanged(position, count, payload);
                }
            }
        });
    }

    public void clear() {
        // Size is read before clearing so the removal range covers every former item, for example
        // positions 0 to 2 for three items.
        int count = items.size();
        items.clear();
        // An already empty adapter sends no notification.
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }
    }

    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);
    }

    protected void notifyChanged() {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            observer.onChanged();
        }
    }

    protected void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            observer.onItemRangeInserted(positionStart, itemCount);
        }
    }

    protected void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            observer.onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
