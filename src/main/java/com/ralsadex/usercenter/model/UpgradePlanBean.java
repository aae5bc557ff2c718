/*
 * Maps the upgrade plan reply through result and upgradeFile down to the newest version's code and
 * name; unlike the other replies here, its error code is text (errcode) rather than an int.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the upgrade plan request: the newest version of this app, if the server has one.
 */
public class UpgradePlanBean extends BaseBean {
    private boolean success;
    /**
     * Kept as a String, so compare it as text and not as a number.
     */
    private String errcode;
    private String description;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends BaseBean {
        /** Null when there is nothing to upgrade to. */
        private UpgradeFileBean upgradeFile;

        public UpgradeFileBean getUpgradeFile() {
            return upgradeFile;
        }

        public static class UpgradeFileBean extends BaseBean {
            /**
             * Primitive int, so a reply that leaves it out reads as 0.
             */
            private int versionCode;
            private String versionName;

            public int getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }
        }
    }
}
