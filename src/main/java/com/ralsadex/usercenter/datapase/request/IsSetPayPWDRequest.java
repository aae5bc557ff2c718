/*
 * Builds the JSON body for the pay-password status query. The caller fills the public userId and
 * utoken fields, then getJson calls creatParams. creatParams starts from the common parameter map,
 * adds each id only when non-empty, adds certId and passes the map through
 * ParamsSign.getSignHashMap. The result is nested under a single "params" key and serialized with
 * Gson, and getUserMap returns null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.IsSetPayPWDBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 是否已设置支付密码请求类
 */
public class IsSetPayPWDRequest implements IReqeust {
	
	/**
	 * Read by getURL and also used as part of the log tag in getJson.
	 */
	public String APIURL = RequestParams.IS_SET_PAY_PWD;
	private String TAG = "UserCenter_";
	
	public String userId = "";
	public String utoken = "";

	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<IsSetPayPWDBean>(){}.getType();
		return type;
	}


	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}
	
	private HashMap<String, Object> creatParams(){
		
		HashMap<String,Object> usermap = RequestParams.getCommonParamsObject();
		
		if((userId != null) && !(userId.equals(""))){
			usermap.put("userId", userId);
		}
		if((utoken != null) && !(utoken.equals(""))){
			usermap.put("utoken", utoken);
		}
		usermap.put("certId", Constant.CERT_ID);
		
		usermap = (HashMap<String, Object>) ParamsSign.getSignHashMap(usermap);
		
		return usermap;
	}

	@Override
	public String getJson() {
		
		HashMap<String,Object> params = creatParams();
		
		HashMap<String,Object> usermap = new HashMap<String,Object>();
		usermap.put("params", params);
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
		
		String jsonString = gson.toJson(usermap);
		
		Log.d(TAG+APIURL,"jsonString length***********" + jsonString.length());
		return jsonString;
	}

}
