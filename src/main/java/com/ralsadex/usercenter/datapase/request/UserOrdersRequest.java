/*
 * Builds the JSON body for the user-orders endpoint, which holds two sibling objects. "params"
 * holds the common parameters, userId, utoken and certId, passed through
 * ParamsSign.getSignHashMap. "paging" holds the page and date filters. getJson builds params
 * first, then paging, and both maps are rebuilt on every call, so field changes made between calls
 * show up in the next body. Only the params map goes through signing.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.UserOrdersBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserOrdersRequest implements IReqeust {
    public String APIURL = RequestParams.USER_ORDERS;
    private String TAG = "UserCenter_";
    public String userId = "";
    public String utoken = "";
    /**
     * In each of these four fields, zero means "not set", and creatPaging leaves that key out.
     */
    public int pageNum = 0;
    public int pageSize = 0;
    public long startDate = 0;
    public long endDate = 0;
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<UserOrdersBean>() { }.getType();
    }
    
    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }
    
    /**
     * For example, pageNum=1, pageSize=20 and both dates 0 give {"pageNum":1,"pageSize":20}, and
     * all four at 0 give {}. Because of the != 0 checks, an explicit zero cannot be sent. Negative
     * values pass through unchanged.
     */
    private HashMap<String, Object> creatPaging() {
        HashMap<String, Object> usermap = new HashMap<String, Object>();

        if (pageNum != 0) {
            usermap.put("pageNum", pageNum);
        }
        if (pageSize != 0) {
            usermap.put("pageSize", pageSize);
        }
        if (startDate != 0) {
            usermap.put("startDate", startDate);
        }
        if (endDate != 0) {
            usermap.put("endDate", endDate);
        }

        
        return usermap;
    }
    
    private HashMap<String, Object> creatParams() {
        HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

        if (userId != null && !userId.equals("")) {
            usermap.put("userId", userId);
        }
        if (utoken != null && !utoken.equals("")) {
            usermap.put("utoken", utoken);
        }
        usermap.put("certId", Constant.CERT_ID);

        // The cast requires getSignHashMap to return a HashMap, or a ClassCastException is thrown
        // here.
        HashMap<String, Object> signedMap = (HashMap<String, Object>)ParamsSign.getSignHashMap(usermap);
        
        return signedMap;
    }
    
    @Override
    public String getJson() {
        HashMap<String, Object> params = creatParams();
        // The paging map never reaches ParamsSign, so its filters are sent unsigned next to the
        // signed params.
        HashMap<String, Object> paging = creatPaging();
        HashMap<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("params", params);
        usermap.put("paging", paging);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(usermap);
        Log.d(TAG + APIURL, "jsonString length = " + jsonString.length());
        return jsonString;
    }

}
