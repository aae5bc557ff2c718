/*
 * Builds the token-refresh login. It posts to the same endpoint and expects the same LoginBean as
 * LoginRequest, and differs only in its form fields, which carry a stored refresh token in place
 * of a code.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.LoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AutoLoginRequest implements IReqeust {

    private String refreshToken;

    public AutoLoginRequest(String token) {
        refreshToken = token;
    }

    @Override
    public String getURL() {
        return RequestParams.USER_LOGIN;
    }

    @Override
    public Type getGsonType() {
        Type type = new TypeToken<LoginBean>() {}.getType();
        return type;
    }

    /**
     * A new map is built on each call, holding grant_type=refresh_token plus the constructor's
     * token; HashMap keeps a null token as a null value.
     */
    @Override
    public HashMap<String, String> getUserMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

}
