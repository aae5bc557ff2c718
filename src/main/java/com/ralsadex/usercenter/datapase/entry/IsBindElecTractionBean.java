/*
 * Result holds only elecBindStatus, a string read as getResult().getElecBindStatus(), and null
 * when absent.
 */
package com.ralsadex.usercenter.datapase.entry;

public class IsBindElecTractionBean extends BaseResponseBean<IsBindElecTractionBean.Result> {

    public static class Result {
        private String elecBindStatus;

        public String getElecBindStatus() {
            return elecBindStatus;
        }
    }
}
