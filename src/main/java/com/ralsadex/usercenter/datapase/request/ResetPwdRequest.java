/*
 * Builds the JSON body for the password-reset endpoint and names the bean type its response is
 * parsed into. The caller fills the public fields first, then calls getJson. getJson runs
 * creatParams, which starts from the common parameters and adds the contact and reset fields, and
 * then wraps that map under one "params" key. getURL and getGsonType do not depend on the fields.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.ResetPasswordBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ResetPwdRequest implements IReqeust {
    public String APIURL = RequestParams.RESET_PASSWORD;
    private String TAG = "UserCenter_";
    public String phone = "";
    public String email = "";
    public String authCode = "";
    public String password = "";
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<ResetPasswordBean>() { }.getType();
    }
    
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }
    
    /**
     * Phone and email go in only when they are non-null and non-empty, so either can be left
     * blank. authCode and password are always put, so an unset one is sent as an empty string.
     */
    private HashMap<String, Object> creatParams() {
        HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

        if (phone != null && !phone.equals("")) {
            usermap.put("phone", phone);
        }
        if (email != null && !email.equals("")) {
            usermap.put("email", email);
        }
        usermap.put("authCode", authCode);
        usermap.put("password", password);
        return usermap;
    }
    
    @Override
    public String getJson() {
        HashMap<String, Object> params = creatParams();
        HashMap<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("params", params);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(usermap);
        Log.d(TAG, "jsonString length = " + jsonString.length());
        return jsonString;
    }

}
