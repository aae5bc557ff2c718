/*
 * Builds the JSON body for the auth-code endpoint and names its response bean type. The caller
 * sets phone and/or email, then calls getJson. getJson calls creatParams and nests the returned
 * map under "params". The body is not signed, and no certId is added.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.SendAuthCodeBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SendAuthCodeRequest implements IReqeust {
    public String APIURL = RequestParams.SEND_AUTH_CODE;
    private String TAG = "UserCenter_";
    public String phone = "";
    public String email = "";

    @Override 
    public String getURL() {
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<SendAuthCodeBean>() { }.getType();
    }
    

    /**
     * Returns null, so this request exposes no string map and carries its data only through
     * getJson.
     */
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }
    
    /**
     * If both contact fields are empty, the map holds only the common parameters. Setting phone
     * alone adds just a "phone" entry, and setting both adds both keys.
     */
    private HashMap<String, Object> creatParams() {
        HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

        if (phone != null && !phone.equals("")) {
            usermap.put("phone", phone);
        }
        if (email != null && !email.equals("")) {
            usermap.put("email", email);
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
        Log.d(TAG, "jsonString length***********" + jsonString.length());
        return jsonString;
    }

}
