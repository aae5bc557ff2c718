/*
 * Builds the login body from the public phone, email and password fields. creatParams copies in
 * the common parameter map, adds phone and email only when each is non-null and non-empty, and
 * adds password in every case. getJson nests that map under "params" and serializes it with Gson
 * without HTML escaping. Unlike the pay requests, no certId is added and the map is not passed to
 * ParamsSign.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.LoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginRequest implements IReqeust {

	public String APIURL = RequestParams.LOGIN;
	private String TAG = "UserCenter_";
	
	public String phone = "";
	public String email = "";
	public String password = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<LoginBean>(){}.getType();
		return type;
	}

	@Override
	public HashMap<String, String> getUserMap() {
		
		return null;
	}
	
	private HashMap<String, Object> creatParams(){
		
		// Logs only the lengths of phone and email, treating null as 0, so the values themselves
		// never reach the log.
		Log.d(TAG+APIURL, "phone length=" + (phone == null ? 0 : phone.length()) + ";email length=" + (email == null ? 0 : email.length()));
		
		HashMap<String,Object> usermap = RequestParams.getCommonParamsObject();
		
		if((phone != null) && !(phone.equals(""))){
			usermap.put("phone", phone);
		}
		if((email != null) && !(email.equals(""))){
			usermap.put("email", email);
		}
		usermap.put("password", password);
		
		return usermap;
	}

	@Override
	public String getJson() {
		
		HashMap<String,Object> params = creatParams();
		
		HashMap<String,Object> usermap = new HashMap<String,Object>();
		usermap.put("params", params);
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
		
		String jsonString = gson.toJson(usermap);
		
		return jsonString;
	}

}
