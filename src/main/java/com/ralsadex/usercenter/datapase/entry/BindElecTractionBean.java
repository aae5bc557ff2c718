/*
 * A reply whose result carries a single url string, read as getResult().getUrl().
 */
package com.ralsadex.usercenter.datapase.entry;

public class BindElecTractionBean extends BaseResponseBean<BindElecTractionBean.Result> {

    public static class Result {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
