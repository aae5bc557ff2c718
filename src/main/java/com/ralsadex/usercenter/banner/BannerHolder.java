/*
 * Base holder for one banner page; subclasses fill the view in bind and release it in recycle.
 */
package com.ralsadex.usercenter.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BannerHolder extends RecyclerView.ViewHolder
{
    public BannerHolder(View itemView)
    {
        super(itemView);
        // The page's drawable state, such as selected or activated, follows its parent rather than
        // its own.
        itemView.setDuplicateParentStateEnabled(true);
    }
    
    public abstract void bind(Object item);
    
    public abstract void recycle();
}
