/*
 * Builds the JSON body for the RequestParams.GET_QRCODE_INFO endpoint, with the reply parsed as
 * GetQRCodeBean. creatParams adds userId, utoken and type to the map from
 * RequestParams.getCommonParamsObject and returns it unchanged. getJson wraps that map under
 * "params" and serializes it with Gson. No ParamsSign step or certId is involved.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetQRCodeRequest implements IReqeust {
	private String  TAG = "UserCenter_";
	public String APIURL = RequestParams.GET_QRCODE_INFO; 
	public String type = "";
	public String userId = "";
	public String utoken = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetQRCodeBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// userId and utoken are added only when non-null and non-empty. type is always put, so an
		// unset type is sent as an empty string.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("type", type);
		return usermap;
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		// Only the length of the JSON is logged, not its content.
		Log.d(TAG, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
