/*
 * Exposes the inclusive integer range from minValue to maxValue as adapter items, so position p
 * holds minValue plus p. When either end moves, it sends exact insert and remove notifications for
 * the affected positions, so the grid keeps the remaining items in place.
 */
package com.ralsadex.usercenter.date_picker;

import com.ralsadex.ff.component.leanbackrecyclerview.ObjectAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;

public final class NumericRangeAdapter extends ObjectAdapter {

    /**
     * Both bounds start at 0, so a new adapter holds one item, 0, until the bounds are set.
     */
    private int minValue = 0;
    private int maxValue = 0;

    public NumericRangeAdapter(Presenter adapter) {
        super(adapter);
    }

    /**
     * 返回位置对应的数值，超出 [min, max] 范围时返回 null
     */
    @Override
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        // Positions past the last value return null, which the presenters show as a blank item.
        if (position > maxValue - minValue) {
            return null;
        }
        return minValue + position;
    }

    @Override
    public int size() {
        // A range with max below min gives 0 instead of a negative count.
        int count = maxValue - minValue;
        if (count < 0) {
            return 0;
        }
        return count + 1;
    }

    /*
     * 设置最小值，并通知头部条目的增删
     */
    public void setMinValue(int minValue) {
        // positionOf of the old min is always 0, so changes at the low end touch the head of the
        // list. Min 1 to 3 removes 2 items at position 0; 3 to 1 inserts 2 at position 0.
        int count = minValue - this.minValue;
        if (count > 0) {
            int position = positionOf(this.minValue);
            this.minValue = minValue;
            notifyItemRangeRemoved(position, count);
        } else if (count < 0) {
            int position = positionOf(this.minValue);
            this.minValue = minValue;
            notifyItemRangeInserted(position, -count);
        }
    }

    public void setMaxValue(int maxValue) {
        int count = maxValue - this.maxValue;
        // With min 1, raising max from 28 to 31 inserts 3 items at position 28. Lowering max from
        // 31 to 30 removes 1 item at position 30.
        if (count > 0) {
            int position = positionOf(this.maxValue);
            this.maxValue = maxValue;
            notifyItemRangeInserted(position + 1, count);
        } else if (count < 0) {
            this.maxValue = maxValue;
            int position = positionOf(maxValue);
            notifyItemRangeRemoved(position + 1, -count);
        }
    }

    /**
     * 返回数值在适配器中的位置，位置从 0 开始
     *
     * @param item 要查找的数值
     * @return 数值所在位置，非 Integer 时返回 -1
     */
    public int positionOf(Object item) {
        if (item instanceof Integer) {
            // A value outside the range gives a position below 0 or at or beyond size().
            return (Integer) item - minValue;
        }
        return -1;
    }
}
