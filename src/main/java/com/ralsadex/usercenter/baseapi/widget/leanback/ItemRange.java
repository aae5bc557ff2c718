package com.ralsadex.usercenter.baseapi.widget.leanback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemRange represents a range of positions inside a {@link RecyclerView.Adapter}
 * together with the payload used to notify it as changed.
 *
 * @param <T> payload type
 */
public class ItemRange<T> {
    /**
     * The defaults fail isRangeValid, so a range that was never set notifies nothing.
     */
    private int start = -1;
    private int count = 0;
    private T payload = null;

    /**
     * In case of {@link IndexOutOfBoundsException}, we need to validate the range first -
     * Range about to bind cannot be negative and must be contained by adapter
     */
    public void notifyItemRange(RecyclerView.Adapter<?> adapter) {
        if (isRangeValid(adapter.getItemCount())) {
            adapter.notifyItemRangeChanged(start, count, payload);
        }
    }

    private boolean isRangeValid(int adapterCount) {
        // With 10 items, start 8 and count 2 pass because the last index is 9, but count 3 fails.
        // A null payload also fails.
        return start >= 0 && start <= (adapterCount - 1) && count > 0 &&
                (count + start - 1) <= (adapterCount - 1) && payload != null;
    }
}
