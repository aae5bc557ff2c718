/*
 * Sets up a query-string lookup against RequestParams.OCEAN_GET_BANK_LIST whose reply parses as
 * GetBankListBean. There is no body, because getJson and getUserMap both return null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetBankListBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetBankListRequest implements IReqeust {
	public String APIURL = RequestParams.OCEAN_GET_BANK_LIST; 
	private String  TAG = "UserCenter_";
	
	@Override
	public String getURL() {
		// APIURL is reassigned here, so each further call appends the common string again. Call
		// getURL once per instance.
		APIURL = APIURL+RequestParams.getCommonParamsString();
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetBankListBean>() {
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
