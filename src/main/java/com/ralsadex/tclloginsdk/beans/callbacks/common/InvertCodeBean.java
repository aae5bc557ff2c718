/*
 * Holds a private nested Data of four strings under the inherited message and status. The class
 * has no getter or setter for data, so outside code sees it only through toString.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class InvertCodeBean extends BaseCallBackBean {
    private Data data;

    /**
     * Appends Data.toString, or the text null when data was never set.
     */
    @Override
    public String toString() {
        return "InvertCodeBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Private, so code outside InvertCodeBean cannot name or build it; its getters and setters are
     * reachable only from inside this class.
     */
    private static class Data {
        private String authStatus;
        private String deviceType;
        private String key;
        private String code;

        public String getAuthStatus() {
            return authStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getKey() {
            return key;
        }

        public String getCode() {
            return code;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Quotes every field, so a null value appears as 'null' in quotes.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "authStatus='" + authStatus + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", key='" + key + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
