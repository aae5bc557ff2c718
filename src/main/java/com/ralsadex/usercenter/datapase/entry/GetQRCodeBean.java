/*
 * Declares errcode and description itself instead of extending BaseResponseBean, so it cannot be
 * handled as one.
 */
package com.ralsadex.usercenter.datapase.entry;

import com.google.gson.annotations.SerializedName;

public class GetQRCodeBean {
    private String errcode;
    private String description;
    /**
     * Gson reads the JSON key result into this field, whose own name differs.
     */
    @SerializedName("result")
    private GetQRCodeResultBean getQRCodeResultBean;

    public String getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }

    public GetQRCodeResultBean getGetQRCodeResultBean() {
        return getQRCodeResultBean;
    }
}
