/*
 * Reports a device serial number by putting it in the URL query rather than in a body; the reply
 * is parsed only as a generic Object.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ReportSnRequest implements IReqeust {
    private String reprotSn;

    public ReportSnRequest(String sn){
        reprotSn = sn;
    }

    @Override
    public String getURL() {
        // With sn "X1" the URL is REPORT_SN + "?serialNumber=X1"; the value is concatenated as
        // given.
        return RequestParams.REPORT_SN +"?serialNumber="+reprotSn;
    }

    @Override
    public Type getGsonType() {
        Type type = new TypeToken<Object>(){}.getType();
        return type;
    }

    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    @Override
    public String getJson() {
        return null;
    }
}
