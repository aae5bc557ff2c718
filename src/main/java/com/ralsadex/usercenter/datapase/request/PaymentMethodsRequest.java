/*
 * Describes the payment-method list call, which carries its data in the URL. getURL appends the
 * common parameter string to APIURL, while getJson and getUserMap both return null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.PaymentMethodsBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 获取支付方式列表接口请求类
 */
public class PaymentMethodsRequest implements IReqeust {

	public String APIURL = RequestParams.PAYMENT_METHODS;
	private String TAG = "UserCenter_";

	
	@Override
	public String getURL() {
		// The suffix is appended to the field itself, so each further call on the same instance
		// adds it again.
		APIURL += RequestParams.getCommonParamsString();
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		Type type = new TypeToken<PaymentMethodsBean>(){}.getType();
		return type;
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	@Override
	public String getJson() {
		return null;
	}

}
