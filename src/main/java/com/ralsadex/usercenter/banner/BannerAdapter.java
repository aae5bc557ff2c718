/*
 * Feeds a list of arbitrary items to a RecyclerView as an endless sequence. It reports a huge item
 * count and maps each adapter position back into the list with a remainder. Holder creation,
 * binding and recycling are all handed to the BannerPresenter, which must be set before the first
 * holder is needed.
 */
package com.ralsadex.usercenter.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class BannerAdapter extends RecyclerView.Adapter<BannerHolder>
{
    private final List<Object> items = new ArrayList<>();
    private BannerPresenter presenter = null;
    
    public void setPresenter(BannerPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    public int getDataSize()
    {
        return items.size();
    }
    
    public void setData(List<?> group)
    {
        items.clear();
        if (group != null)
        {
            this.items.addAll(group);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 根据RecyclerView当前globalPosition获取需要展示的Data
     */
    public Object getItem(int globalPosition)
    {
        // 数据为空
        if (items.isEmpty())
        {
            return null;
        }
        // 不支持负数
        if (globalPosition < 0)
        {
            return null;
        }
        // 在最大值范围内取余
        if (globalPosition >= items.size())
        {
            // With 4 items, position 10 maps to 10 % 4 = 2.
            globalPosition %= items.size();
        }
        return items.get(globalPosition);
    }
    
    @Override
    public int getItemCount()
    {
        // Integer.MAX_VALUE lets the list scroll practically without end. The count of 0 for an
        // empty list also means onBindViewHolder is never asked to divide by a zero size.
        return items.size() > 0 ? Integer.MAX_VALUE : 0;
    }
    
    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (presenter == null)
        {
            // Without a presenter there is no way to build a holder, so this fails instead of
            // returning null.
            throw new NullPointerException();
        }
        return presenter.createHolder(parent);
    }
    
    @Override
    public void onBindViewHolder(BannerHolder holder, int globalPosition)
    {
        int position = globalPosition % items.size();
        if (position < 0)
        {
            // A negative remainder is moved into range: with 3 items, -2 % 3 is -2, and adding 3
            // gives index 1.
            position = items.size() + position;
        }
        Object itemData = items.get(position);
        if (presenter != null)
        {
            presenter.bindItem(holder, itemData);
        }
    }
    
    @Override
    public void onViewRecycled(@NonNull BannerHolder holder)
    {
        if (presenter != null)
        {
            presenter.recycleItem(holder);
        }
        super.onViewRecycled(holder);
    }
}
