/*
 * Maps the first or last attached child of a RecyclerView to its adapter position through the
 * layout manager. Returns -1 when there is no child or no layout manager.
 */
package com.ralsadex.ff.component.leanbackrecyclerview.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPositionUtils {

    public static int getFirstChildPosition(RecyclerView recyclerView) {
        return getPosition(recyclerView, recyclerView.getChildAt(0));
    }

    public static int getLastChildPosition(RecyclerView recyclerView) {
        // With no children the index is -1, getChildAt returns null, and the result is -1.
        return getPosition(recyclerView, recyclerView.getChildAt(recyclerView.getChildCount() - 1));
    }

    public static int getPosition(RecyclerView recyclerView, final View child) {
        if (child == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        return layoutManager.getPosition(child);
    }
}
