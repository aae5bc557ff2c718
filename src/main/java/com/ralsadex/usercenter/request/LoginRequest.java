/*
 * Logs in with a code. The code goes out as a form field alongside a fixed grant_type, and the
 * reply is read as LoginBean.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.LoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginRequest implements IReqeust {

    private String mCode;

    public LoginRequest(String code) {
        mCode = code;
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

    @Override
    public HashMap<String, String> getUserMap() {
        // A fresh map is built on each call and is the only payload, since getJson returns null.
        // AutoLoginRequest shares this URL and bean and differs only in these two fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "tclapp");
        params.put("code", mCode);
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

}
