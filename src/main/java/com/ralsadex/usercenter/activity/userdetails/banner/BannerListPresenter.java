/*
 * Leanback presenter that binds a BannerGroup to a row holding a BannerView carousel. A full bind
 * (no payloads) gives the view the group's items, autoplay delay and focusability plus the group's
 * cached exposure and page listeners, then restores the page the group last recorded. Unbind
 * clears these so a recycled holder keeps nothing from the previous group. Each holder installs
 * the per-item BannerPresenter and forwards item clicks to the OnBannerClickListener set on this
 * presenter.
 */
package com.ralsadex.usercenter.activity.userdetails.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.banner.BannerView;
import com.ralsadex.usercenter.banner.OnItemClickListener;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;

import java.util.List;

public class BannerListPresenter extends LeanbackPresenter<BannerGroup, BannerListPresenter.BannerListViewHolder> {

    public interface OnBannerClickListener {
        /**
         * Banner被点击时的回调
         */
        void onBannerClick(BannerItemVO bannerItemVO);
    }

    private OnBannerClickListener bannerClickListener = null;

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    @Override
    public BannerListViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner_list,parent,false);
        return new BannerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerListViewHolder viewHolder, BannerGroup data, List<Object> payloads, int position) {
        super.onBindViewHolder(viewHolder, data, payloads, position);
        // Binds with payloads change nothing here; only a full bind reloads the carousel.
        if (payloads == null || payloads.isEmpty()){
            if (data.getItems() != null && data.getItems().size() > 0) {
                viewHolder.bannerView.setData(data.getItems());
                if (data.getDuration() != null) {
                    // The duration is treated as seconds and converted to milliseconds, so 5
                    // becomes 5000; a null duration passes -1.
                    viewHolder.bannerView.setAutoPlayDelay(data.getDuration() * 1000);
                } else {
                    viewHolder.bannerView.setAutoPlayDelay(-1);
                }
                // The carousel is focusable and clickable only when some item has a usable action.
                viewHolder.bannerView.setFocusableAndClickable(data.hasAction());
                viewHolder.bannerView.setExposureListener(true, data.getExposureListener());
                viewHolder.bannerView.setOnPageChangeListener(data.getPageChangeListener());
                viewHolder.bannerView.setSelectedIndex(data.getCurrentIndex());
            } else {
                // An empty or missing list clears the carousel and skips the listener setup.
                viewHolder.bannerView.setData(null);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(BannerListViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
        viewHolder.bannerView.setSelectedIndex(-1);
        viewHolder.bannerView.setOnPageChangeListener(null);
        viewHolder.bannerView.setData(null);
        viewHolder.bannerView.setExposureListener(true, null);
    }

    public class BannerListViewHolder extends LeanbackViewHolder {

        private final BannerView bannerView;

        public BannerListViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.banner_view);
            bannerView.setPresenter(new BannerPresenter(bannerView));
            bannerView.setOnItemClickListener(new com.ralsadex.usercenter.banner.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    // Clicks are dropped when no listener is set or the item is not a
                    // BannerItemVO.
                    if (bannerClickListener != null && item instanceof BannerItemVO) {
                        bannerClickListener.onBannerClick((BannerItemVO) item);
                    }
                }
            });
        }

    }
}
