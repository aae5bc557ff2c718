/*
 * The vertical counterpart of TCLHorizontalGridView. It has the same focus-lock short-circuit and
 * visible-range notify, and no selection helper setter.
 */
package com.ralsadex.usercenter.baseapi.widget.leanback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.VerticalGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.util.NotifyChangeUtils;
import com.ralsadex.ff.component.leanbackrecyclerview.util.RecyclerViewPositionUtils;

public class TCLVerticalGridView extends VerticalGridView {
    public TCLVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Skips the call when neither the state nor the listener changes
    @Override
    public void setLockedInFocus(boolean lockedInFocus, BaseRecyclerGridView.FocusLockListener listener) {
        // The call returns early only when the locked state is unchanged and the listener is
        // either null on both sides or the same instance. Any other combination goes to super.
        if (mLockedInFocus == lockedInFocus) {
            if ((listener == null) && (mFocusLockListener == null)) {
                return;
            }
            if (listener != null && (mFocusLockListener != null) && mFocusLockListener == listener) {
                return;
            }
        }
        super.setLockedInFocus(lockedInFocus, listener);
    }

    public TCLVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LeanbackViewHolder.notifyGridViews calls this to push a payload to the items between the
     * first and last child positions.
     */
    public void notifyVisibleRangeChanged(Object payload) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        int startIndex = RecyclerViewPositionUtils.getFirstChildPosition(this);
        int lastIndex = RecyclerViewPositionUtils.getLastChildPosition(this);
        int itemCount = lastIndex - startIndex + 1;

        // Example: positions 0 to 4 give itemCount 5. If lastIndex is below startIndex, or
        // startIndex is negative, nothing is notified.
        if (startIndex >= 0 && startIndex <= lastIndex && itemCount > 0) {
            NotifyChangeUtils.notifyItemRangeChanged(adapter, startIndex, itemCount, payload);
        }
    }
}
