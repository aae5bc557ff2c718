/*
 * Gathers the media URLs used by the banner and the activity rows and keeps the media cache in
 * step with them. setBanner and setActivities each store their data and set a loaded flag.
 * cacheMedia does nothing until both flags are set, so the first pass waits for whichever setter
 * runs second, and each later setter call runs a full pass again. A pass collects each item's
 * dynamic graph URL unless its format is UNKNOWN, clears cache entries outside that list, and then
 * downloads the list.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerItemVO;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityItemVO;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.view.MediaCacheView;

import java.util.ArrayList;
import java.util.List;

public class MediaCachePresenter extends BasePresenter<MediaCacheView> {

    /**
     * Kept apart from the data fields so that a null banner or null activity list still counts as
     * loaded.
     */
    private boolean bannerLoaded = false;
    private boolean activitiesLoaded = false;

    private BannerGroup banner = null;
    private List<MyActivityRow> activities = null;

    private void cacheMedia() {
        // Gate: with only one source delivered, nothing is cleared or downloaded yet.
        if (!bannerLoaded || !activitiesLoaded) return;

        final List<String> urls = new ArrayList<>();

        if (banner != null && banner.getItems() != null) {
            for (BannerItemVO item : banner.getItems()) {
                // Items with UNKNOWN format are left out of the list, so clearUnused can remove
                // their cached media.
                if (item.getFormat() == BannerItemVO.DynamicFormat.UNKNOWN) continue;
                urls.add(item.getDynamicGraph());
            }
        }

        if (activities != null) {
            for (MyActivityRow row : activities) {
                for (MyActivityItemVO item : row.getItems()) {
                    if (item.getFormat() == MyActivityItemVO.DynamicFormat.UNKNOWN) continue;
                    urls.add(item.getDynamicGraph());
                }
            }
        }

        // Downloads start only in the completion callback, once clearing with this same list has
        // finished.
        CacheManager.getInstance().clearUnused(urls).setOnComplete(() -> {
            for (String it : urls) {
                CacheManager.getInstance().download(it);
            }
        });
    }

    public void setBanner(BannerGroup banner) {
        bannerLoaded = true;
        this.banner = banner;
        // Each call after both sources have loaded repeats the clear-and-download pass with the
        // current data.
        cacheMedia();
    }

    public void setActivities(List<MyActivityRow> activities) {
        activitiesLoaded = true;
        this.activities = activities;
        cacheMedia();
    }
}
