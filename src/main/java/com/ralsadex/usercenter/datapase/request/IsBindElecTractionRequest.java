/*
 * Builds the JSON body for the RequestParams.IS_BIND_ELECTTACTION endpoint, whose reply is parsed
 * as IsBindElecTractionBean. creatParams adds userId, utoken and Constant.CERT_ID to the map from
 * RequestParams.getCommonParamsObject and returns the result of ParamsSign.getSignHashMap. getJson
 * wraps that map under "params" and serializes it with Gson. Set the fields before calling
 * getJson.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.IsBindElecTractionBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class IsBindElecTractionRequest implements IReqeust {
	public String APIURL = RequestParams.IS_BIND_ELECTTACTION;
	private String  TAG = "UserCenter_";
	public String userId = "";
	public String utoken = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<IsBindElecTractionBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// Empty or null userId and utoken are left out, so a fresh instance sends only the common
		// entries and certId.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("certId", Constant.CERT_ID);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		// Only the key set is logged, so the values stay out of the log.
		Log.d(TAG+APIURL, "params  = "+params.keySet());
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG+APIURL, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
