/*
 * Holds one banner row's data for display: an optional autoplay duration and the list of
 * BannerItemVO built from a response DataBean. It also carries row state that outlives view
 * binding: the last page index reported through its page-change listener, and an exposure listener
 * that passes a page position on to the matching item's reportExposure. Both listeners are created
 * lazily on first get and cached, so rebinding the row returns the same instances. equals and
 * hashCode use only duration and items, so the current index and the listeners never make two
 * groups differ.
 */
package com.ralsadex.usercenter.activity.userdetails.banner;

import android.text.TextUtils;

import com.ralsadex.usercenter.banner.ExposureListener;
import com.ralsadex.usercenter.banner.OnPageChangeListener;
import com.ralsadex.usercenter.model.BannersRespBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BannerGroup {
    private Integer duration;
    private List<BannerItemVO> items;
    /**
     * -1 means no page has been selected yet; only the listener from getPageChangeListener updates
     * it.
     */
    private int currentIndex = -1;

    private OnPageChangeListener pageChangeListener = null;
    private ExposureListener exposureListener = null;

    public Integer getDuration() {
        return duration;
    }

    public ExposureListener getExposureListener() {
        if (exposureListener == null) {
            exposureListener = new ExposureListener() {
                @Override
                public void onExposure(int position) {
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    // Positions outside the list are dropped; for example, position 3 with three
                    // items reports nothing.
                    if (position >=0 && position < items.size()) {
                        items.get(position).reportExposure();
                    }
                }
            };
        }
        return exposureListener;
    }

    public OnPageChangeListener getPageChangeListener() {
        if (pageChangeListener == null) {
            pageChangeListener = new OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    // Remembering the index lets a rebound view return to this page through
                    // getCurrentIndex.
                    currentIndex = index;
                }
            };
        }
        return pageChangeListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || BannerGroup.class != o.getClass()) {
            return false;
        }

        final BannerGroup group = (BannerGroup) o;

        return Objects.equals(duration, group.duration)
                && Objects.equals(items, group.items);
    }

    /**
     * True when at least one item can be acted on: a WEB item with a non-empty url or an APP item
     * with a non-null action url. UNKNOWN items never count, and the first match ends the scan.
     */
    public boolean hasAction() {
        if (items == null) {
            return false;
        }
        if (items.size() <= 0) {
            return false;
        }

        for (final BannerItemVO vo : items) {
            final BannerItemVO.ActionType type = vo.getType();
            switch (type) {
            case WEB:
                if (!TextUtils.isEmpty(vo.getUrl())) {
                    return true;
                }
                break;
            case APP:
                if (vo.getActionUrl() != null) {
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(duration, items);
    }

    /**
     * Replaces the cached listener; passing null makes the next get create a new default one.
     * setOnPageChangeListener behaves the same way.
     */
    public void setOnExposureListener(final ExposureListener listener) {
        exposureListener = listener;
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Copies the duration as given. With a null banner list the items stay null, which hasAction
     * and the row presenter treat as empty.
     */
    public static BannerGroup fromDataBean(final BannersRespBean.DataBean data) {
        final BannerGroup group = new BannerGroup();
        group.setDuration(data.getDuration());
        if (data.getBanners() != null) {
            final List<BannerItemVO> items = new ArrayList<>(data.getBanners().size());
            for (final BannersRespBean.DataBean.BannersBean itemBean : data.getBanners()) {
                items.add(BannerItemVO.fromBannersBean(itemBean));
            }
            group.setItems(items);
        }
        return group;
    }
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public List<BannerItemVO> getItems() {
        return items;
    }

    public void setItems(List<BannerItemVO> items) {
        this.items = items;
    }

    /**
     * Stamps every item with the same selected index plus its own list position, which
     * reportExposure sends as the item's position; for example, selectedIndex 2 over three items
     * gives (2,0), (2,1) and (2,2).
     */
    public void setSelectedIndex(int selectedIndex) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int listIndex = 0; listIndex < items.size(); listIndex++) {
            final BannerItemVO item = items.get(listIndex);
            item.setSelectedIndex(selectedIndex);
            item.setListIndex(listIndex);
        }
    }
}
