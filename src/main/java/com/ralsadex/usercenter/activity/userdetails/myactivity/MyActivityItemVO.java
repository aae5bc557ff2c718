/*
 * Immutable view model for one activity banner, built from a response ItemBean, plus a mutable row
 * and item position used in exposure reports. fromItemBean maps the numeric action type and the
 * format string onto enums and turns a null id into 0. MyActivityRow.setRowIndex fills in the
 * positions, and reportExposure sends them with the id and banner name. ItemDiffCallback matches
 * items by id when a row's list is updated.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import com.ralsadex.ff.component.leanbackrecyclerview.ElementStateHelper;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;
import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;
import com.ralsadex.usercenter.model.MyActivityRespBean;

import java.util.Objects;

public class MyActivityItemVO implements RowCallback {
    /**
     * Both stay -1 until MyActivityRow.setRowIndex assigns them, so an exposure reported before
     * that carries position (-1, -1).
     */
    private int rowPosition = -1;
    private int itemPosition = -1;

    public enum ActionType {UNKNOWN, WEB, APP}

    public enum DynamicFormat {UNKNOWN, MP4, GIF, WEBP}

    private final int id;
    private final String bannerName;
    private final String poster;
    private final DynamicFormat format;
    private final String dynamicGraph;
    private final ActionType type;
    private final String url;
    private final ActionUrlBean actionUrl;

    private final String cornerIcon;

    public MyActivityItemVO(int id,
                         String bannerName,
                         String poster,
                         DynamicFormat format,
                         String dynamicGraph,
                         ActionType type,
                         String url, ActionUrlBean actionUrlBean, String cornerIcon) {
        this.id = id;
        this.bannerName = bannerName;
        this.poster = poster;
        this.format = format;
        this.dynamicGraph = dynamicGraph;
        this.type = type;
        this.url = url;
        this.actionUrl = actionUrlBean;
        this.cornerIcon = cornerIcon;
    }

    public static MyActivityItemVO fromItemBean(MyActivityRespBean.DataBean.ItemBean bean) {
        ActionType type;
        if (bean.getType() != null) {
            // 1 maps to APP and 2 to WEB; any other number, such as 0 or 3, and a null type both
            // give UNKNOWN.
            type = switch (bean.getType()) {
                case 1 -> ActionType.APP;
                case 2 -> ActionType.WEB;
                default -> ActionType.UNKNOWN;
            };
        } else {
            type = ActionType.UNKNOWN;
        }

        // The match is exact and case-sensitive: "MP4" or null gives UNKNOWN, which the
        // presenters' playCover treats as not playable.
        DynamicFormat format = "mp4".equals(bean.getFormat()) ? DynamicFormat.MP4 :
                "gif".equals(bean.getFormat()) ? DynamicFormat.GIF :
                        "webp".equals(bean.getFormat()) ? DynamicFormat.WEBP : DynamicFormat.UNKNOWN;
        // A null id becomes 0, so several items without an id count as the same item in
        // ItemDiffCallback.
        return new MyActivityItemVO(
                bean.getId() != null ? bean.getId() : 0,
                bean.getBannerName(),
                bean.getPoster(),
                format,
                bean.getDynamicGraph(),
                type,
                bean.getUrl(),bean.getActionUrl(),bean.getCornerIcon());
    }

    public ActionUrlBean getActionUrlBean() {
        return actionUrl;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public String getPoster() {
        return poster;
    }

    public String getDynamicGraph() {
        return dynamicGraph;
    }

    public int getId() {
        return id;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public DynamicFormat getFormat() {
        return format;
    }

    public String getCornerIcon(){
        return cornerIcon;
    }

    public ActionType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /**
     * Called for each visible index by MyActivityHorizontalRow's exposure listener and through
     * MyActivitySingleRow.reportExposure; the block id is sent as the id in decimal form.
     */
    @Override
    public void reportExposure() {
        MixedCommonBI bi = CommonBIFactory.createExposureBI();
        bi.setColumnName("activity");
        bi.setBlockId(String.valueOf(getId()));
        bi.setBlockName(getBannerName());
        bi.setPosition(getRowPosition(), getItemPosition());
        bi.report();
    }

    /**
     * Items match by id. Because areContentsTheSame returns true for every pair, a matched item
     * counts as unchanged whatever its other fields hold.
     */
    public static class ItemDiffCallback extends ElementStateHelper<MyActivityItemVO> {

        @Override
        public boolean areItemsTheSame(MyActivityItemVO oldItem, MyActivityItemVO newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(MyActivityItemVO oldItem, MyActivityItemVO newItem) {
            return true;
        }
    }
}
