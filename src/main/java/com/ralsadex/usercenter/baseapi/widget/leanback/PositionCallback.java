package com.ralsadex.usercenter.baseapi.widget.leanback;

/**
 * A callback used to notify an item when its position in the row changes.
 */
public interface PositionCallback {
    /**
     * A callback method used to notify the item got a new position value
     *
     * @param position target position, -1 once the item is unbound
     */
    void onPositionChanged(int position);
}
