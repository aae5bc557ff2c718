/*
 * Fetches user information as UserInfoBean. Only the endpoint and the response type are supplied,
 * with no form map or JSON body, so nothing in the request itself names the user.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetUserInfoRequest implements IReqeust {

    /**
     * Takes no arguments and keeps no state, so one instance can be sent again.
     */
    public GetUserInfoRequest() {
    }

    @Override
    public String getURL() {
        return RequestParams.USER_INFO;
    }

    @Override
    public Type getGsonType() {
        Type type = new TypeToken<UserInfoBean>() {}.getType();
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
