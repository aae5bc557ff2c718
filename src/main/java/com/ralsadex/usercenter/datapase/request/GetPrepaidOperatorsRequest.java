/*
 * Sets up a query-string request to RequestParams.OCEAN_PREPAID_OPERATORS whose reply parses as
 * GetPrepaidOperatorsBean. There is no body, because getJson and getUserMap both return null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetPrepaidOperatorsBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetPrepaidOperatorsRequest implements IReqeust {
	public String APIURL = RequestParams.OCEAN_PREPAID_OPERATORS;
	private String  TAG = "UserCenter_";
	
	@Override
	public String getURL() {
		// APIURL is overwritten with the appended string, so calling getURL twice appends the
		// common string twice. Call it once per instance.
		APIURL = APIURL+RequestParams.getCommonParamsString();
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetPrepaidOperatorsBean>() {
		}.getType();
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
