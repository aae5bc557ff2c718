/*
 * Maps the activity reply into columns, each a DataBean with a name, a layout type and its items;
 * the items reuse the banner shape and add only a corner icon.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

import java.util.List;

/**
 * Reply of the activity district request: the columns of the home screen's "my activities" rows.
 */
public class MyActivityRespBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
    /**
     * Null when the reply has no data; each element is one column.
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

    public static class DataBean extends BaseBean {
        /** 1 one horizontal row of all items, 2 one row per item. */
        private Integer columnType;
        private String columnName;
        /**
         * The column's items; columnType decides whether they share one row or take one row each.
         */
        private List<ItemBean> bannerVOList;

        public Integer getColumnType() {
            return columnType;
        }

        public String getColumnName() {
            return columnName;
        }

        public List<ItemBean> getBannerVOList() {
            return bannerVOList;
        }

        /** An item of a column: a banner with a corner icon. */
        public static class ItemBean extends BannersRespBean.DataBean.BannersBean {
            /**
             * Extra image for the item's corner; every other item field comes from the inherited
             * banner type.
             */
            private String cornerIcon;

            public String getCornerIcon() {
                return cornerIcon;
            }
        }
    }
}
