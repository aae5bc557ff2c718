/*
 * Builds the logout body. creatParams starts from the common parameter map and adds userId and
 * utoken only when each is non-null and non-empty. getJson nests the result under a single
 * "params" key and serializes it with Gson. No certId or ParamsSign step is applied here, and
 * getUserMap returns null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.LogoutBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 登出request
 */
public class LogoutRequest implements IReqeust {
	
	public String APIURL = RequestParams.LOGOUT;
	private String TAG = "UserCenter_";
	
	public String utoken = "";
	public String userId = "";


	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<LogoutBean>(){}.getType();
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
		
		return usermap;
	}

	@Override
	public String getJson() {
		
		HashMap<String,Object> params = creatParams();
		
		HashMap<String,Object> usermap = new HashMap<String,Object>();
		usermap.put("params", params);
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
		
		String jsonString = gson.toJson(usermap);
		
		// Logs the JSON length under the plain tag, without the URL suffix that other requests
		// append, so the body content itself is not written out.
		Log.d(TAG,"jsonString length***********" + jsonString.length());
		return jsonString;
	}

}
