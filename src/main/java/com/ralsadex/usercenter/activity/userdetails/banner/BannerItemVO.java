/*
 * View model for one banner, built from a response bean by fromBannersBean, which turns the
 * numeric type and the format string into enums and falls back to UNKNOWN for missing or unmatched
 * values. Only selectedIndex and listIndex can change after construction; BannerGroup sets them so
 * that reportExposure can send the banner's id, name and position in one exposure event. equals
 * and hashCode cover the eight constructor fields but not the two indexes, so a group's equality
 * does not depend on positions.
 */
package com.ralsadex.usercenter.activity.userdetails.banner;

import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;
import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;
import com.ralsadex.usercenter.model.BannersRespBean;

import java.util.Objects;

public class BannerItemVO implements RowCallback {

    /**
     * Kind of animated cover held in dynamicGraph; the item presenter plays only MP4, GIF and
     * WEBP, so UNKNOWN shows the poster alone.
     */
    public enum DynamicFormat {
        UNKNOWN,
        MP4,
        GIF,
        WEBP,
    }

    /**
     * What a click leads to; hasAction requires a url for WEB and an actionUrl for APP.
     */
    public enum ActionType {
        UNKNOWN,
        WEB,
        APP,
    }

    private final int id;
    private final String bannerName;
    private final String poster;
    private final DynamicFormat format;
    private final String dynamicGraph;
    private final ActionType type;
    private final String url;
    private final ActionUrlBean actionUrl;
    /**
     * Both start at -1, and reportExposure sends that value unless BannerGroup.setSelectedIndex
     * has stamped the item first.
     */
    private int selectedIndex = -1;
    private int listIndex = -1;

    public BannerItemVO(final int id, final String bannerName, final String poster,
                        final DynamicFormat format, final String dynamicGraph,
                        final ActionType type, final String url,
                        final ActionUrlBean actionUrl) {
        this.id = id;
        this.bannerName = bannerName;
        this.poster = poster;
        this.format = format;
        this.dynamicGraph = dynamicGraph;
        this.type = type;
        this.url = url;
        this.actionUrl = actionUrl;
    }


    public static BannerItemVO fromBannersBean(final BannersRespBean.DataBean.BannersBean bean) {
        final ActionType actionType;
        // Type 1 maps to APP and 2 to WEB; any other value, or null, maps to UNKNOWN.
        if (bean.getType() != null) {
            final int type = bean.getType();
            switch (type) {
            case 1:
                actionType = ActionType.APP;
                break;
            case 2:
                actionType = ActionType.WEB;
                break;
            default:
                actionType = ActionType.UNKNOWN;
                break;
            }
        } else {
            actionType = ActionType.UNKNOWN;
        }

        final DynamicFormat format;
        // The format match is exact and case-sensitive, so "MP4" or a null format yields UNKNOWN.
        if ("mp4".equals(bean.getFormat())) {
            format = DynamicFormat.MP4;
        } else if ("gif".equals(bean.getFormat())) {
            format = DynamicFormat.GIF;
        } else if ("webp".equals(bean.getFormat())) {
            format = DynamicFormat.WEBP;
        } else {
            format = DynamicFormat.UNKNOWN;
        }

        // A null id becomes 0.
        final BannerItemVO vo = new BannerItemVO(
                bean.getId() != null ? bean.getId().intValue() : 0,
                bean.getBannerName(), bean.getPoster(), format,
                bean.getDynamicGraph(), actionType, bean.getUrl(), bean.getActionUrl());
        return vo;
    }

    public ActionUrlBean getActionUrl() {
        return actionUrl;
    }

    public int getListIndex() {
        return listIndex;
    }

    public String getPoster() {
        return poster;
    }

    public String getDynamicGraph() {
        return dynamicGraph;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || BannerItemVO.class != o.getClass()) {
            return false;
        }

        final BannerItemVO itemVO = (BannerItemVO) o;

        return id == itemVO.id
                && Objects.equals(bannerName, itemVO.bannerName)
                && Objects.equals(poster, itemVO.poster)
                && Objects.equals(format, itemVO.format)
                && Objects.equals(dynamicGraph, itemVO.dynamicGraph)
                && type == itemVO.type
                && Objects.equals(url, itemVO.url)
                && Objects.equals(actionUrl, itemVO.actionUrl);
    }

    public int getId() {
        return id;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, bannerName, poster, format, dynamicGraph, type, url, actionUrl);
    }

    public DynamicFormat getFormat() {
        return format;
    }

    public ActionType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListIndex(final int listIndex) {
        this.listIndex = listIndex;
    }

    /**
     * Called through the group's exposure listener. The block id is the id as text, so a bean
     * without an id reports "0".
     */
    @Override
    public void reportExposure() {
        final MixedCommonBI exposureBI = CommonBIFactory.createExposureBI();
        exposureBI.setColumnName("banner");
        exposureBI.setBlockId(String.valueOf(this.getId()));
        exposureBI.setBlockName(this.getBannerName());
        exposureBI.setPosition(this.getSelectedIndex(), this.getListIndex());
        exposureBI.report();
    }
}
