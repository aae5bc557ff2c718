/*
 * Builds the JSON body for the RequestParams.GET_QRCODE_OPT_RESULT endpoint, with the reply parsed
 * as GetQRCodeOptResultBean. creatParams adds secretCode and requestCode to the map from
 * RequestParams.getCommonParamsObject. getJson nests the result under "params" and serializes it
 * with a Gson instance that does not escape HTML.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetQRCodeOptResultRequest implements IReqeust {
	private String  TAG = "UserCenter_";
	public String APIURL = RequestParams.GET_QRCODE_OPT_RESULT; 
	public String secretCode = "";
	public String requestCode = "";
	
	@Override
	public String getURL() {
		
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetQRCodeOptResultBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// Both values are put even when empty strings.
		usermap.put("secretCode", secretCode);
		usermap.put("requestCode", requestCode);
		// The map is returned as built, with no ParamsSign step and no certId entry.
		return usermap;
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG, "jsonString***********" + jsonString);
		return jsonString;
	}
}
