/*
 * Maps the menu reply: success, code and msg report the outcome, and data holds one DataBean per
 * menu item with its name, logo, target and kind of action.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;

import java.util.List;

/**
 * Reply of the apps district request: the items of the home screen's menu row.
 */
public class MenuRespBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data field, so an empty list and a missing one are
     * different cases.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One menu item, whose target comes both as the plain appUrl string and as a structured
     * actionUrl.
     */
    public static class DataBean extends BaseBean {
        private Integer id;
        private String logo;
        private String appName;
        private String appUrl;
        /**
         * An ActionUrlBean from the third-party launch utilities, the structured form of the
         * item's target next to appUrl.
         */
        private ActionUrlBean actionUrl;
        /** 1 web page, 2 app, 3 legal, 4 software upgrade, 5 subscribe. */
        private Integer actionType;

        public Integer getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public ActionUrlBean getActionUrl() {
            return actionUrl;
        }

        public Integer getActionType() {
            return actionType;
        }
    }
}
