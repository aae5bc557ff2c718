/*
 * Holds a parsed reply whose Data part carries four text values: apartTime, code, leftSends and
 * spanTime. All four are Strings, so any numeric-looking value is kept as text. The outer toString
 * nests the Data string inside its own.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ApplyBIndNoCaptcha extends BaseCallBackBean{
    private Data data;

    public static class Data{
        private String apartTime;
        private String code;
        private String leftSends;
        private String spanTime;

        @Override
        public String toString() {
            // Each value is wrapped in quotes, and a null prints as 'null' rather than being left
            // out. For example, a Data with code "7" and nothing else set prints
            // Data{apartTime='null', code='7', leftSends='null', spanTime='null'}.
            return "Data{" +
                    "apartTime='" + apartTime + '\'' +
                    ", code='" + code + '\'' +
                    ", leftSends='" + leftSends + '\'' +
                    ", spanTime='" + spanTime + '\'' +
                    '}';
        }

        public String getApartTime() {
            return apartTime;
        }

        public String getCode() {
            return code;
        }

        public String getLeftSends() {
            return leftSends;
        }

        public String getSpanTime() {
            return spanTime;
        }

        public void setApartTime(String apartTime) {
            this.apartTime = apartTime;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLeftSends(String leftSends) {
            this.leftSends = leftSends;
        }

        public void setSpanTime(String spanTime) {
            this.spanTime = spanTime;
        }
    }

    @Override
    public String toString() {
        // With data unset this prints ApplyBIndNoCaptcha{data=null}.
        return "ApplyBIndNoCaptcha{" +
                "data=" + data +
                '}';
    }
}
