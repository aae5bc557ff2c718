package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;

import java.util.List;

/**
 * Reply of the activity district request: the columns of the home screen's "my activities" rows.
 */
public class MyActivityRespBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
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

        public static class ItemBean extends BaseBean {
            private Integer id;
            private String bannerName;
            private String poster;
            /** Animated cover file: mp4, gif or webp. */
            private String format;
            private String dynamicGraph;
            /** 1 opens an app, 2 a web page. */
            private Integer type;
            private String url;
            private ActionUrlBean actionUrl;
            private String cornerIcon;

            public Integer getId() {
                return id;
            }

            public String getBannerName() {
                return bannerName;
            }

            public String getPoster() {
                return poster;
            }

            public String getFormat() {
                return format;
            }

            public String getDynamicGraph() {
                return dynamicGraph;
            }

            public Integer getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public ActionUrlBean getActionUrl() {
                return actionUrl;
            }

            public String getCornerIcon() {
                return cornerIcon;
            }
        }
    }
}
