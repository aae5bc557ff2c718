/*
 * Builds the body for the REFRESH_UTOKEN call. creatParams starts from the common parameter map
 * and adds userId and rtoken only when each is non-null and non-empty. getJson nests the map under
 * "params" and serializes it with Gson without HTML escaping. No certId is added and ParamsSign is
 * not called.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 刷新utoken request
 */
public class RefreshUTokenRequest implements IReqeust {
	
	public String APIURL = RequestParams.REFRESH_UTOKEN;
	/**
	 * The tag ends with the fully qualified class name, e.g.
	 * UserCenter_OverSeas_com.ralsadex.usercenter.datapase.request.RefreshUTokenRequest.
	 */
	private final String TAG = "UserCenter_OverSeas_" + RefreshUTokenRequest.class.getName();
	
	public String userId = "";
	public String rtoken = "";


	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<RefresnUTokenBean>(){}.getType();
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
		// An rtoken of "" or null leaves the key out, so the request then carries only the common
		// parameters and, if set, userId.
		if((rtoken != null) && !(rtoken.equals(""))){
			usermap.put("rtoken", rtoken);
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
		
		// Logs the length only, under the class-specific TAG, not the JSON content.
		Log.d(TAG,"jsonString***********" + jsonString.length());
		return jsonString;
	}

}
