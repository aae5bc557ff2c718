/*
 * Builds the body for the overseas quick-pay call from its public order fields. creatParams starts
 * from the common parameter map and adds userId and utoken only when non-empty. It adds the two
 * time fields only when non-zero and the four amount fields only when non-null, then puts the
 * remaining fields plus certId unconditionally. The map then goes to ParamsSign.getSignHashMap,
 * and getJson nests the returned map under "params" and serializes it with Gson.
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
 * 海外版支付请求
 *
 */
public class OceanQuickPayRequest implements IReqeust {

	
	public String APIURL = RequestParams.OCEAN_QUICK_PAY;
	private String TAG = "UserCenter_";
	
	public String userId = "";
	public String utoken = "";
	public String phone = "";
	public String payChannel = "";
	public long outTradeTime = 0;
	public long createTime = 0;//时间戳
	public String orderAmount = "";
	public String payAmount = "";
	public String otherCost = "";
	public String discountAmount = "";
	public String currency = "";
	public String orderNotes = "";
	public String payPwd = "";
	public String orderNo = "";
	public String outTradeNo = "";
	public String cardId = "";
	public String creditCardNo = "";
	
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
		
		if (userId != null && !userId.equals("")) {
			usermap.put("userId", userId);
		}
		if (utoken != null && !utoken.equals("")) {
			usermap.put("utoken", utoken);
		}
		usermap.put("outTradeNo", outTradeNo);
		usermap.put("orderNo", orderNo);
		usermap.put("currency", currency);
		
		// Zero means unset. With the default 0 the key is omitted, while outTradeTime = 5 is sent
		// as the JSON number 5 rather than a string.
		if (outTradeTime != 0) {
			usermap.put("outTradeTime", outTradeTime);
		}
		
		if (createTime != 0) {
			usermap.put("createTime", createTime);
		}
		// Only null is filtered here, so an empty string such as the default "" is still sent as
		// an empty amount.
		if (orderAmount != null ) {
			usermap.put("orderAmount", orderAmount);
		}
		if (payAmount != null) {
			usermap.put("payAmount", payAmount);
		}
		if (otherCost != null) {
			usermap.put("otherCost", otherCost);
		}
		if (discountAmount != null) {
			usermap.put("discountAmount", discountAmount);
		}
	
		usermap.put("orderNotes", orderNotes);
		usermap.put("payPwd", payPwd);
		usermap.put("creditCardNo", creditCardNo);
		// Every key, certId included, is in the map before it goes to ParamsSign.getSignHashMap,
		// so whatever that call derives from the map sees the full set.
		usermap.put("certId", Constant.CERT_ID);
		usermap.put("cardId", cardId);
		usermap.put("phone", phone);
		usermap.put("payChannel", payChannel);
		
		usermap = (HashMap<String, Object>) ParamsSign.getSignHashMap(usermap);
		
		return usermap;
	}

	@Override
	public String getJson() {
		
		HashMap<String,Object> params = creatParams();
		
		// Only the key names are logged, which keeps payPwd and creditCardNo values out of the
		// log.
		Log.d(TAG+APIURL,"params  = " + params.keySet());
		HashMap<String,Object> usermap = new HashMap<String,Object>();
		usermap.put("params", params);
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
		
		String jsonString = gson.toJson(usermap);
		
		return jsonString;
	}

}
