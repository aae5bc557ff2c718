/*
 * Builds a signed JSON body for the password-update endpoint and names its response bean type.
 * getJson calls creatParams and nests the returned map under "params". creatParams adds userId,
 * utoken, phone and email only when they are non-empty, always adds certId, code and the password,
 * and then passes the whole map through ParamsSign.getSignHashMap. Apart from the endpoint and
 * bean type, the key set matches SetPayPWDRequest.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.UpdatePasswordBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdatePasswordRequest implements IReqeust {
    public String APIURL = RequestParams.UPDATE_PASSWORD;
    private String TAG = "UserCenter_";
    public String phone = "";
    public String email = "";
    public String utoken = "";
    /**
     * Sent under the key "payPwd", not "password", so the JSON shape matches SetPayPWDRequest.
     */
    public String password = "";
    public String userId = "";
    public String code = "";
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<UpdatePasswordBean>() { }.getType();
    }
    
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }
    
    private HashMap<String, Object> creatParams() {
        HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

        if (userId != null && !userId.equals("")) {
            usermap.put("userId", userId);
        }
        if (utoken != null && !utoken.equals("")) {
            usermap.put("utoken", utoken);
        }
        if (phone != null && !phone.equals("")) {
            usermap.put("phone", phone);
        }
        if (email != null && !email.equals("")) {
            usermap.put("email", email);
        }
        // These three keys are always put. Insertion order does not affect the resulting map,
        // because HashMap order does not follow insertion.
        usermap.put("certId", Constant.CERT_ID);
        usermap.put("code", code);
        usermap.put("payPwd", password);

        // Signing runs only after every key is in place. The cast requires getSignHashMap to
        // return a HashMap, or a ClassCastException is thrown here.
        HashMap<String, Object> signedMap = (HashMap<String, Object>)ParamsSign.getSignHashMap(usermap);
        
        return signedMap;
    }
    
    @Override
    public String getJson() {
        HashMap<String, Object> params = creatParams();
        HashMap<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("params", params);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(usermap);
        Log.d(TAG + APIURL, "jsonString length = " + jsonString.length());
        return jsonString;
    }

}
