/*
 * Builds the body that creates a pre-order from merchant, product and order fields set by the
 * caller. creatParams starts from the common parameter map and adds userId and utoken only when
 * non-empty. It puts the merchant, product, address and client fields plus certId unconditionally,
 * outTradeTime only when non-zero, and orderAmount and packageName only when non-empty. The map
 * then goes to ParamsSign.getSignHashMap, and getJson nests the returned map under "params",
 * serializes it with Gson and logs the key set and JSON length.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.PreOrderBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 生成预订单
 * 
 */
public class PreOrderRequest implements IReqeust {

	public String APIURL = RequestParams.PRE_ORDER;
	private String TAG = "UserCenter_";

	public String userId = "";
	public String utoken = "";
	public String merchantCode = "";
	public String merchantAppId = "";
	public String outTradeNo = "";
	public String service = "";
	public String productId = "";
	public String productName = "";
	public String productUrl = "";
	public String attach = "";
	public String deliveryAddress = "";
	public String returnUrl = "";
	public String clientIp = "";
	public long outTradeTime = 0;
	public String orderAmount = "";
	public String currency = "";
	public String packageName = "";

	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<PreOrderBean>() {
		}.getType();
		return type;
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {

		HashMap<String, Object> usermap = RequestParams.getCommonParamsObject();

		if ((userId != null) && !(userId.equals(""))) {
			usermap.put("userId", userId);
		}
		if ((utoken != null) && !(utoken.equals(""))) {
			usermap.put("utoken", utoken);
		}
		// These keys are sent even when left at their default "", so the body carries them as
		// empty strings rather than omitting them.
		usermap.put("merchantCode", merchantCode);
		usermap.put("merchantAppId", merchantAppId);
		usermap.put("certId", Constant.CERT_ID);
		usermap.put("outTradeNo", outTradeNo);
		usermap.put("service", service);
		usermap.put("productId", productId);
		usermap.put("productName", productName);
		usermap.put("productUrl", productUrl);
		usermap.put("deliveryAddress", deliveryAddress);
		usermap.put("returnUrl", returnUrl);
		usermap.put("clientIp", clientIp);

		if (outTradeTime != 0) {
			usermap.put("outTradeTime", outTradeTime);
		}

		// Unlike the quick-pay requests, an empty orderAmount is dropped here: orderAmount "" adds
		// no key, while "9.99" is sent as that string.
		if (orderAmount != null && !orderAmount.equals("")) {
			usermap.put("orderAmount", orderAmount);
		}

		if (packageName != null && !packageName.equals("")) {
			usermap.put("packageName", packageName);
		}

		// currency and attach are put after the optional fields but still before the map is passed
		// to ParamsSign.getSignHashMap, so they are part of what that call receives.
		usermap.put("currency", currency);
		usermap.put("attach", attach);

		usermap = (HashMap<String, Object>) ParamsSign.getSignHashMap(usermap);

		return usermap;
	}

	@Override
	public String getJson() {

		HashMap<String, Object> params = creatParams();

		// Logs the map keys only, before it is wrapped under "params".
		Log.d(TAG + APIURL, "params  = " + params.keySet());
		HashMap<String, Object> usermap = new HashMap<String, Object>();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();

		String jsonString = gson.toJson(usermap);

		Log.d(TAG + APIURL, "jsonString length***********" + jsonString.length());
		return jsonString;
	}

}
