/*
 * Creates banner holders; by default binding and recycling are passed straight to the holder, and
 * subclasses may override either.
 */
package com.ralsadex.usercenter.banner;

import android.view.ViewGroup;

public abstract class BannerPresenter
{
    public abstract BannerHolder createHolder(ViewGroup parent);
    
    public void bindItem(BannerHolder holder, Object itemData)
    {
        holder.bind(itemData);
    }
    
    public void recycleItem(BannerHolder holder)
    {
        holder.recycle();
    }
}
