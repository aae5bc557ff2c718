/*
 * Builds the JSON body for the user-info endpoint and names the bean type its response is parsed
 * into. getJson calls creatParams, which adds userId and utoken to the common parameters when they
 * are non-empty, and nests that map under "params". Unlike the signed requests in this package, it
 * adds no certId and never calls ParamsSign.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetUserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserInfoRequest implements IReqeust {
    public String APIURL = RequestParams.USERINFO;
    private String TAG = "UserCenter_";
    public String userId = "";
    public String utoken = "";
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<GetUserInfoBean>() { }.getType();
    }
    
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }
    
    /**
     * If both userId and utoken are empty, the map holds only the common parameters and no
     * identity key.
     */
    private HashMap<String, Object> creatParams() {
        HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

        if (userId != null && !userId.equals("")) {
            usermap.put("userId", userId);
        }
        if (utoken != null && !utoken.equals("")) {
            usermap.put("utoken", utoken);
        }
        
        return usermap;
    }
    
    @Override
    public String getJson() {
        HashMap<String, Object> params = creatParams();
        HashMap<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("params", params);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(usermap);
        // Only the body length is logged, so neither the token nor the user id appears in the log.
        Log.d(TAG, "jsonString length = " + jsonString.length());
        return jsonString;
    }

}
