/*
 * Holds a nested Data of a code and an image URL under the inherited message and status; the outer
 * class has no getter for it, so only toString reads it.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class QRCodePictureBean extends BaseCallBackBean {
    private Data data;

    @Override
    public String toString() {
        return "QRCodePictureBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Public, unlike InvertCodeBean's Data, so outside code can build and read instances even
     * though the outer class never hands one out.
     */
    public static class Data {
        private String code;
        private String imageUrl;

        public String getCode() {
            return code;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "code='" + code + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }
}
