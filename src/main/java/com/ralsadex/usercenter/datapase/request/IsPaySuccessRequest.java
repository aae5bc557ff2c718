/*
 * Builds the JSON body for the RequestParams.IS_PAY_SUCCESS endpoint, whose reply is parsed as
 * IsPaySuccessBean. creatParams adds userId, utoken, outTradeNo, orderNo and Constant.CERT_ID to
 * the map from RequestParams.getCommonParamsObject and returns the map from
 * ParamsSign.getSignHashMap. getJson nests that map under "params" and writes it with Gson. The
 * public fields are read at getJson time.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.IsPaySuccessBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class IsPaySuccessRequest implements IReqeust {
	public String APIURL = RequestParams.IS_PAY_SUCCESS;
	private String  TAG = "UserCenter_";
	public String userId = "";
	public String utoken = "";
	public String outTradeNo = "";
	public String orderNo = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<IsPaySuccessBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// userId and utoken are skipped when null or empty. outTradeNo and orderNo are always put,
		// so an unset one is sent as an empty string.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("outTradeNo", outTradeNo);
		usermap.put("orderNo", orderNo);
		usermap.put("certId", Constant.CERT_ID);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		
		HashMap<String, Object> params = this.creatParams();
		Log.d(TAG+APIURL, "params  = "+params.keySet());
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		// HTML escaping is off, so characters such as & and = in the values stay literal.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG+APIURL, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
