/*
 * Holds one menu entry as the grid shows it, and builds it from the server's menu data by mapping
 * the numeric action type onto a Type. The nested diff callback matches entries by id for identity
 * and by equals for content, so the fields compared in equals and hashCode decide when a tile is
 * rebound. rowNum and position start at -1 and are filled in by MenuRow.setRowNum. reportExposure
 * then sends them as the exposure position.
 */
package com.ralsadex.usercenter.activity.userdetails.meun;

import com.ralsadex.ff.component.leanbackrecyclerview.ElementStateHelper;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;
import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;
import com.ralsadex.usercenter.model.MenuRespBean;

import java.util.Objects;

public class MenuItemVO implements RowCallback {
    public enum Type {
        Legal,
        Subscribe,
        SoftwareUpgrade,
        Web,
        App,
        Unknown,
    }

    /**
     * Lets the grid adapter diff old and new lists.
     */
    public static class MenuItemDiffCallback extends ElementStateHelper<MenuItemVO> {
        @Override
        public boolean areContentsTheSame(MenuItemVO oldData, MenuItemVO newData) {
            // Content equality ignores appUrl, actionUrl, rowNum and position, so changing only
            // those does not count as a content change.
            return Objects.equals(oldData, newData);
        }

        @Override
        public boolean areItemsTheSame(MenuItemVO oldData, MenuItemVO newData) {
            return Objects.equals(oldData.getId(), newData.getId());
        }
    }

    private int id;
    private String logo;
    private String appName;
    private Type type;
    private String appUrl;
    private ActionUrlBean actionUrl;
    private boolean badgeVisible;
    private int rowNum = -1;
    private int position = -1;
    /**
     * A missing id becomes 0. Action types map as 1 Web, 2 App, 3 Legal, 4 SoftwareUpgrade and 5
     * Subscribe; null or any other value gives Unknown.
     */
    public static MenuItemVO fromDataBean(MenuRespBean.DataBean dataBean) {
        MenuItemVO vo = new MenuItemVO();
        vo.setId(dataBean.getId() != null ? dataBean.getId() : 0);
        vo.setLogo(dataBean.getLogo());
        vo.setAppName(dataBean.getAppName());
        vo.setAppUrl(dataBean.getAppUrl());
        vo.setActionUrl(dataBean.getActionUrl());
        if (dataBean.getActionType() != null) {
            if (dataBean.getActionType() == 3) {
                vo.setType(Type.Legal);
            } else if (dataBean.getActionType() == 5) {
                vo.setType(Type.Subscribe);
            } else if (dataBean.getActionType() == 4) {
                vo.setType(Type.SoftwareUpgrade);
            } else if (dataBean.getActionType() == 1) {
                vo.setType(Type.Web);
            } else if (dataBean.getActionType() == 2) {
                vo.setType(Type.App);
            } else {
                vo.setType(Type.Unknown);
            }
        } else {
            vo.setType(Type.Unknown);
        }
        return vo;
    }

    /**
     * appUrl, rowNum and position are not carried over, so the copy reports -1/-1 until its row
     * stamps it again.
     */
    public MenuItemVO copy() {
        MenuItemVO vo = new MenuItemVO();
        vo.setType(getType());
        vo.setId(this.getId());
        vo.setLogo(this.getLogo());
        vo.setAppName(this.getAppName());
        vo.setActionUrl(getActionUrl());
        vo.setBadgeVisible(isBadgeVisible());
        return vo;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The exact class is required, so a subclass instance is never equal. badgeVisible is
     * compared, so a badge toggle counts as a content change for the diff.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        final Class<?> aClass = o.getClass();
        if (MenuItemVO.class != aClass) {
            return false;
        }
        final MenuItemVO that = (MenuItemVO) o;
        return Objects.equals(id, that.id) && badgeVisible == that.badgeVisible && type == that.type && Objects.equals(logo, that.logo) &&
                Objects.equals(appName, that.appName);
    }

    public int getId() {
        return id;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(id, type, logo, appName, badgeVisible);
    }

    public Type getType() {
        // A null type is reported as Unknown, so the presenter's switch statements never receive
        // null.
        return type == null ? Type.Unknown : type;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public ActionUrlBean getActionUrl() {
        return this.actionUrl;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setActionUrl(ActionUrlBean actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Reports this item's exposure to BI.
    @Override
    public void reportExposure() {
        MixedCommonBI mixedBi = CommonBIFactory.createExposureBI();
        mixedBi.setColumnName("app");
        mixedBi.setBlockId(String.valueOf(getId()));
        mixedBi.setBlockName(getAppName());
        mixedBi.setPosition(getRowNum(), getPosition());
        mixedBi.report();
    }
}
