/*
 * Builds the body for the REMOVE_USER call. creatParams starts from the common parameter map and
 * adds userId and rtoken only when each is non-null and non-empty. getJson nests the map under
 * "params" and serializes it with Gson. This request carries rtoken rather than utoken, and no
 * certId or ParamsSign step is applied.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.RemoveUserBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 删除用户request
 */
public class RemoveUserRequest implements IReqeust {
	
	public String APIURL = RequestParams.REMOVE_USER;
	private String TAG = "UserCenter_";
	
	public String userId = "";
	public String rtoken = "";


	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<RemoveUserBean>(){}.getType();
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
		// An rtoken of "" or null means no rtoken key is sent.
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
		
		// Logs the parameter key names rather than the JSON length or any values.
		Log.d(TAG,"jsonString***********" + params.keySet());
		return jsonString;
	}

}
