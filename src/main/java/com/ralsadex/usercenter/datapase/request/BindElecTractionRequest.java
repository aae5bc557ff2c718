/*
 * Builds the request for the RequestParams.BIND_ELECTTACTION endpoint. getJson calls creatParams,
 * which starts from RequestParams.getCommonParamsObject, adds userId, utoken, orderNo, outTradeNo
 * and Constant.CERT_ID, and returns the map that ParamsSign.getSignHashMap gives back. getJson
 * then nests that map under a single "params" key and serializes it with Gson. The public fields
 * are read only when getJson runs, so set them first. Replies are parsed as BindElecTractionBean,
 * and getUserMap returns null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.BindElecTractionBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BindElecTractionRequest implements IReqeust {
	public String APIURL = RequestParams.BIND_ELECTTACTION;
	private String  TAG = "UserCenter_";
	public String userId = "";
	public String utoken = "";
	public String orderNo = "";
	public String outTradeNo = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<BindElecTractionBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// userId and utoken are added only when non-null and non-empty. orderNo and outTradeNo are
		// always put, so an unset one is sent as an empty string.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("orderNo", orderNo);
		usermap.put("outTradeNo", outTradeNo);
		usermap.put("certId", Constant.CERT_ID);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		Log.d(TAG+APIURL, "params  = "+params.keySet());
		// The JSON takes the shape {"params":{...}}, where the inner object is the processed map
		// from creatParams.
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG+APIURL, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
