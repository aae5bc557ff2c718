/*
 * Holds the reply in two parts: success, code and msg for the call's outcome, and data with the
 * banner list and the display duration. The nested DataBean and BannersBean extend the same
 * BaseBean as the outer class. Numbers inside data are boxed Integers, so a key missing from the
 * reply reads as null, not 0, and must be checked before unboxing to int.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;

import java.util.List;

/**
 * Reply of the banner district request: the banners of the home screen's top row.
 */
public class BannersRespBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        /** Seconds each banner stays before the next. */
        private Integer duration;
        /**
         * Null when the reply omits the key; it is not replaced by an empty list.
         */
        private List<BannersBean> banners;

        public Integer getDuration() {
            return duration;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean extends BaseBean {
            /**
             * Boxed like duration and type, so unboxing a missing id throws a
             * NullPointerException.
             */
            private Integer id;
            private String bannerName;
            private String poster;
            /** Animated cover file: mp4, gif or webp. */
            private String format;
            private String dynamicGraph;
            /** 1 opens an app, 2 a web page. */
            private Integer type;
            private String url;
            /**
             * An ActionUrlBean object, unlike url, which is a plain string.
             */
            private ActionUrlBean actionUrl;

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
        }
    }
}
