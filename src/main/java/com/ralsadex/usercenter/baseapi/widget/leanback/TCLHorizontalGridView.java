/*
 * A horizontal grid that can share a ChildSelectionHelper, skips focus-lock calls that would
 * change nothing, and re-notifies its laid-out item range with a payload.
 */
package com.ralsadex.usercenter.baseapi.widget.leanback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.HorizontalGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.util.NotifyChangeUtils;
import com.ralsadex.ff.component.leanbackrecyclerview.util.RecyclerViewPositionUtils;

public class TCLHorizontalGridView extends HorizontalGridView {
    public TCLHorizontalGridView(Context context) {
        super(context);
    }
    public void setSelectionHelper(ChildSelectionHelper selectionHelper) {
        setItemAnimator(null);
        if (selectionHelper != null) {
            ChildSelectionHelper.attach(this, selectionHelper);
        } else {
            // A null helper detaches: any tagged listener is removed, selection goes to 0 and the
            // tag is cleared.
            ChildSelectionHelper.detach(this, null);
        }
    }

    public TCLHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCLHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Skips the call when neither the state nor the listener changes
    @Override
    public void setLockedInFocus(boolean lockedInFocus, BaseRecyclerGridView.FocusLockListener listener) {
        // Example: already locked with listener L, a call with (true, L) returns early. A call
        // with (true, M), (false, L), or (true, null) while L is set still reaches super.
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

    /**
     * LeanbackViewHolder.notifyGridViews calls this with the row's payload, such as
     * "stopLongClickScroll".
     */
    public void notifyVisibleRangeChanged(Object payload) {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int startIndex = RecyclerViewPositionUtils.getFirstChildPosition(this);
        int lastIndex = RecyclerViewPositionUtils.getLastChildPosition(this);
        int itemCount = lastIndex - startIndex + 1;

        // Example: first 3 and last 7 give itemCount 5, so positions 3 to 7 are notified. A
        // negative first position, or a last position before the first, skips the call.
        if (startIndex >= 0 && startIndex <= lastIndex && itemCount > 0) {
            NotifyChangeUtils.notifyItemRangeChanged(adapter, startIndex, itemCount, payload);
        }

    }
}
