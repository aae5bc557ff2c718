/*
 * Describes the active-date fetch for the request layer: a fixed endpoint, an ActiveDateBean
 * response type, and neither form parameters nor a JSON body.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.ActiveDateBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ActiveDateRequest implements IReqeust {

    @Override
    public String getURL() {
        return RequestParams.GET_ACTIVE_DATE;
    }

    @Override
    public Type getGsonType() {
        //这里的class是返回数据为ActiveDateBean格式的数据
        Type type = new TypeToken<ActiveDateBean>(){}.getType();
        return type;
    }

    /**
     * Both getUserMap and getJson return null, so the URL alone says what is asked.
     */
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    @Override
    public String getJson() {
        return null;
    }

}
