/*
 * Builds the body that asks the pay center to send a verification code. creatParams starts from
 * the common parameter map and adds each of phone, email, userId and utoken only when it is
 * non-null and non-empty. It then adds certId and replaces the map with what
 * ParamsSign.getSignHashMap returns. getJson nests that under "params" and serializes it with Gson
 * without HTML escaping.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.SendAuthCodeBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 支付中心发送验证码
 */
public class PaycenterSendAuthCodeRequest implements IReqeust {
	
	public String APIURL = RequestParams.PAY_CENTER_SEND_AUTH_CODE;
	
	private String TAG = "UserCenter_";
	
	public String phone = "";
	public String email = "";
	public String userId = "";
	public String utoken = "";
	
	@Override
	public String getURL() {
		// Unlike the other requests, this getter returns the URL without logging it.
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<SendAuthCodeBean>() {
		}.getType();
		return type;
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}
	
	private HashMap<String, Object> creatParams() {
		HashMap<String,Object> usermap = RequestParams.getCommonParamsObject();
		
		if((phone != null) && !(phone.equals(""))){
			usermap.put("phone", phone);
		}
		if((email != null) && !(email.equals(""))){
			usermap.put("email", email);
		}
		
		if((userId != null) && !(userId.equals(""))){
			usermap.put("userId", userId);
		}
		if((utoken != null) && !(utoken.equals(""))){
			usermap.put("utoken", utoken);
		}
		usermap.put("certId", Constant.CERT_ID);//证书ID
		
		// The cast expects getSignHashMap to hand back a HashMap, and the returned map, not the
		// one built above, is what gets sent.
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
