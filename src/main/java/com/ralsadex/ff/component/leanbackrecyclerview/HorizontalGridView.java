/*
 * Horizontal row built on the vertical grid. The shorter constructors chain to the styled one,
 * which switches the shared layout manager to horizontal once the parent constructor has returned.
 * BaseRecyclerGridView's orientation checks then align, measure and space along x.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row: a {@link VerticalGridView} laid out along x, so it keeps the long-press throttling, the
 * refresh once scrolling stops and the exposure reports.
 */
public class HorizontalGridView extends VerticalGridView {
    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 横向
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    }
}
