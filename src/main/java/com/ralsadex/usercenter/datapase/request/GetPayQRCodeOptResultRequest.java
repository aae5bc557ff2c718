/*
 * Builds the JSON body for the RequestParams.PAY_GET_QRCODE_OPT_RESULT endpoint and names
 * GetPayQRCodeOptResultBean as the reply type. creatParams puts secretCode and requestCode into
 * the map from RequestParams.getCommonParamsObject and returns the result of
 * ParamsSign.getSignHashMap. getJson nests that map under "params" and serializes it with Gson. No
 * user or certId entries are added.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetPayQRCodeOptResultBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetPayQRCodeOptResultRequest implements IReqeust {
	private String  TAG = "UserCenter_";
	public String APIURL = RequestParams.PAY_GET_QRCODE_OPT_RESULT; 

	public String secretCode = "";
	public String requestCode = "";
	
	@Override
	public String getURL() {
		
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetPayQRCodeOptResultBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// Both codes are put even when empty, so a request built without setting them still
		// carries the two keys with empty strings.
		usermap.put("secretCode", secretCode);
		usermap.put("requestCode", requestCode);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		// HTML escaping is off, so characters like = and & in the codes stay literal in the JSON.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG, "jsonString***********" + jsonString);
		return jsonString;
	}
}
