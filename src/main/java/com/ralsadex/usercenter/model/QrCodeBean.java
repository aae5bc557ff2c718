/*
 * Extends HonghuResp for the reply's status and adds data, which pairs the address of the QR
 * picture with the code that picture encodes, so both always arrive together in one object.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;
import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the QR picture request: the QR image to show and the code it stands for.
 */
public class QrCodeBean extends HonghuResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private String imageUrl;
        private String code;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCode() {
            return code;
        }
    }
}
