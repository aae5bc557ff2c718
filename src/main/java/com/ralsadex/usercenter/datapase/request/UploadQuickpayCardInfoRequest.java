/*
 * Builds a signed JSON body for the quick-pay card-info upload endpoint and names its response
 * bean type. getJson calls creatParams and nests the returned map under "params". creatParams adds
 * userId and utoken when they are set, always adds the card, quick-pay and customer identifiers
 * plus certId, and then passes the map through ParamsSign.getSignHashMap. No phone or email field
 * takes part in this request.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.UploadQuickpayCardInfoBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UploadQuickpayCardInfoRequest implements IReqeust {
    public String APIURL = RequestParams.OCEAN_UPLOAD_QUICKPAY_CARDINFO;
    private String TAG = "UserCenter_";
    public String userId = "";
    public String utoken = "";
    public String creditCardNo = "";
    public String quickpayId = "";
    public String customerId = "";
    
    @Override 
    public String getURL() {
        Log.d(TAG + "APIURI=", APIURL);
        return APIURL;
    }


    @Override 
    public Type getGsonType() {
        return new TypeToken<UploadQuickpayCardInfoBean>() { }.getType();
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

        // These three are put without an emptiness check, unlike userId and utoken, so an unset
        // field is sent as "" rather than left out.
        usermap.put("creditCardNo", creditCardNo);
        usermap.put("quickpayId", quickpayId);
        usermap.put("customerId", customerId);
        
        
        // certId must be in the map before signing so that it is included in what ParamsSign
        // receives.
        usermap.put("certId", Constant.CERT_ID);

        // The cast requires a HashMap from getSignHashMap, or a ClassCastException is thrown here.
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
