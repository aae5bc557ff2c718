/*
 * Builds the quick-pay body from the public order fields. creatParams starts from the common
 * parameter map and adds userId and utoken only when non-empty. It puts payChannel, the merchant
 * and order fields, createTime, thirdAppMark, payPwd and certId unconditionally, and orderAmount
 * only when non-null. The map then goes to ParamsSign.getSignHashMap, and getJson nests the result
 * under "params" and serializes it with Gson.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.QuickPayBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 快速支付接口请求类
 */
public class QuickPayRequest implements IReqeust {
	
	public String APIURL = RequestParams.QUICK_PAY;
	private String TAG = "UserCenter_";
	
	public String userId = "";
	public String utoken = "";
	public String merchantCode = "";
	public String outTradeNo = "";
	public String orderNo = "";
	/**
	 * Held as a String, so it goes into the map and the JSON as text, not as a number like the
	 * long time fields of the overseas request.
	 */
	public String createTime = "";//时间戳
	public String orderAmount = "";
	public String currency = "";
	public String thirdAppMark = "";
	public String payPwd = "";
	/**
	 * The non-empty default means payChannel is sent with this value whenever the caller does not
	 * overwrite it.
	 */
	public String payChannel = "PAYPAL";

	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<QuickPayBean>(){}.getType();
		return type;
	}

	
	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}
	
	private HashMap<String, Object> creatParams(){
		
		HashMap<String,Object> usermap = RequestParams.getCommonParamsObject();
		
		if((userId != null) && !(userId.equals(""))){
			usermap.put("userId", userId);
		}
		if((utoken != null) && !(utoken.equals(""))){
			usermap.put("utoken", utoken);
		}
		usermap.put("payChannel", payChannel);
		usermap.put("merchantCode", merchantCode);
		usermap.put("outTradeNo", outTradeNo);
		usermap.put("orderNo", orderNo);
		usermap.put("currency", currency);
		usermap.put("createTime", createTime);
		if (orderAmount != null) {
			usermap.put("orderAmount", orderAmount);
		}
		usermap.put("thirdAppMark", thirdAppMark);
		usermap.put("payPwd", payPwd);
		usermap.put("certId", Constant.CERT_ID);
		
		usermap = (HashMap<String, Object>) ParamsSign.getSignHashMap(usermap);
		
		return usermap;
	}

	@Override
	public String getJson() {
		
		HashMap<String,Object> params = creatParams();
		
		// Logs the key names only, so the payPwd value is not written to the log.
		Log.d(TAG+APIURL,"params  = " + params.keySet());
		HashMap<String,Object> usermap = new HashMap<String,Object>();
		usermap.put("params", params);
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
		
		String jsonString = gson.toJson(usermap);
		
		return jsonString;
	}

}
