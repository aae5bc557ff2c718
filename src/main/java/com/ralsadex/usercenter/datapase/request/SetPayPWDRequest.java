/*
 * Builds a signed JSON body for the pay-password endpoint and names its response bean type. After
 * the public fields are set, getJson calls creatParams. creatParams adds identity and contact
 * fields only when they are non-empty, always adds code, payPwd and certId, and passes the
 * complete map to ParamsSign.getSignHashMap. The map that signing returns is what gets nested
 * under "params". Any new key must be put before that signing call so that it is part of the map
 * handed to ParamsSign.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.SetPayPWDBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SetPayPWDRequest implements IReqeust {
    public String APIURL = RequestParams.SET_PAY_PWD;
    private String TAG = "UserCenter_";
    public String phone = "";
    public String email = "";
    public String utoken = "";
    /**
     * Sent under the key "payPwd". It is put even when empty.
     */
    public String paypwd ="";
    public String userId = "";
    public String code = "";
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<SetPayPWDBean>() { }.getType();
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
        usermap.put("code", code);
        usermap.put("payPwd", paypwd);
        usermap.put("certId", Constant.CERT_ID);

        // The result is cast to HashMap, so getSignHashMap must return a HashMap instance or this
        // line throws ClassCastException.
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
        // The tag carries the endpoint, and only the body length is logged, not the body itself.
        Log.d(TAG + APIURL, "jsonString length = " + jsonString.length());
        return jsonString;
    }

}
