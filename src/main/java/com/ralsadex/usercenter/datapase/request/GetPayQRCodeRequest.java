/*
 * Builds the JSON body for the RequestParams.PAY_GET_QRCODE_INFO endpoint, whose reply is parsed
 * as GetQRCodeBean. creatParams copies the public type, userId, utoken and orderNo fields and
 * Constant.CERT_ID into the map from RequestParams.getCommonParamsObject. It returns the map from
 * ParamsSign.getSignHashMap, and getJson wraps that map under "params" and serializes it with
 * Gson. The fields must be set before getJson runs.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetPayQRCodeRequest implements IReqeust {
	private String  TAG = "UserCenter_";
	public String APIURL = RequestParams.PAY_GET_QRCODE_INFO; 
	public String type = "";
	public String userId = "";
	public String utoken = "";
	public String orderNo = "";
	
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
		// userId, utoken and orderNo are included only when non-null and non-empty, while type is
		// always sent.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("type", type);
		// For example, orderNo "" with type "1" gives a map that has type but no orderNo key.
		if(orderNo!=null&&!orderNo.equals("")){
			usermap.put("orderNo", orderNo);
		}
		usermap.put("certId", Constant.CERT_ID);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
