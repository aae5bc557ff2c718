/*
 * Builds the registration body. creatParams starts from the common parameter map, adds phone and
 * email only when each is non-null and non-empty, and puts authCode and password unconditionally.
 * getJson nests the map under "params" and serializes it with Gson without HTML escaping. No
 * certId or ParamsSign step is applied, and getUserMap returns null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.RegisterBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegisterRequest implements IReqeust {

	public String APIURL = RequestParams.REGISTER;
	private String TAG = "UserCenter_";
	
	public String phone = "";
	public String email = "";
	public String authCode = "";
	public String password = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<RegisterBean>(){}.getType();
		return type;
	}

	@Override
	public HashMap<String, String> getUserMap() {
		
		return null;
	}
	
	private HashMap<String, Object> creatParams(){
		
		HashMap<String,Object> usermap = RequestParams.getCommonParamsObject();
		
		if((phone != null) && !(phone.equals(""))){
			usermap.put("phone", phone);
		}
		if((email != null) && !(email.equals(""))){
			usermap.put("email", email);
		}
		// These two are put without any check, so a default "" is sent as an empty value instead
		// of being omitted the way an empty phone or email is.
		usermap.put("authCode", authCode);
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
