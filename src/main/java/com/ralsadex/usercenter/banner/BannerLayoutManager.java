/*
 * Linear layout manager whose smooth scrolls are timed from a duration instead of a fixed speed.
 * Each call to smoothScrollToPosition builds a new scroller. That scroller reads the current
 * width, density and visible positions to pick a speed per pixel, so longer jumps move
 * proportionally faster.
 */
package com.ralsadex.usercenter.banner;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

class BannerLayoutManager extends LinearLayoutManager
{
    /**
     * Base timing in milliseconds; setDuration ignores zero and negative values, so it always
     * stays positive.
     */
    private int duration = 600;
    
    public BannerLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }
    
    @SuppressWarnings("unused")
    public int getDuration()
    {
        return duration;
    }
    
    @SuppressWarnings("unused")
    public void setDuration(int duration)
    {
        if (duration > 0)
        {
            this.duration = duration;
        }
    }
    
    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position)
    {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            /**
             * 平滑滚动的LinearSmoothScroller会依赖于此向量
             */
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                return BannerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
    
            /**
             * 将像素转换为秒
             * 目的是设置平滑滚动的时间
             */
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                int recyclerViewWidth = recyclerView.getWidth();
                if (recyclerViewWidth <= 0)
                {
                    // Before layout the width is 0 and the ratio below would divide by it, so the
                    // library's default speed is used instead.
                    return super.calculateSpeedPerPixel(displayMetrics);
                }
                
                // The result is milliseconds per pixel. With duration 600, width 1920 and density
                // 1.5 it is about 0.208, so a 1920-pixel scroll takes about 400 ms.
                float slow = ((float) duration) / recyclerViewWidth / displayMetrics.density;
                
                int firstVisiblePosition = BannerLayoutManager.this.findFirstVisibleItemPosition();
                int lastVisiblePosition = BannerLayoutManager.this.findLastVisibleItemPosition();
                // The speed is divided by how many positions away the target is, so the total time
                // stays near that of a one-page scroll. A target two past the first visible
                // position halves the value to about 0.104. The else branch does the same for
                // targets before the last visible position; otherwise the base value is kept.
                if (position > firstVisiblePosition)
                {
                    slow = (((float) duration) / recyclerViewWidth / displayMetrics.density) /
                           (position - firstVisiblePosition);
                }
                else if (position < lastVisiblePosition)
                {
                    slow = (((float) duration) / recyclerViewWidth / displayMetrics.density) /
                           (lastVisiblePosition - position);
                }
                
                return slow;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
