/*
 * Builds a query-string URL for the RequestParams.IF_EXISTED endpoint from the phone and email
 * fields, with the reply parsed as GetGsonType's IfExistedBean. There is no body, because getJson
 * and getUserMap return null.
 */
package com.ralsadex.usercenter.datapase.request;

import android.net.Uri;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.IfExistedBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class IfExistedRequest implements IReqeust {
	public String APIURL = RequestParams.IF_EXISTED;
	private String  TAG = "UserCenter_";
	public String phone = "";
	public String email = "";
	
	@Override
	public String getURL() {
		APIURL = APIURL+RequestParams.getCommonParamsString();
		// Each non-empty value is percent-encoded and followed by "&". For example, phone "+1 555"
		// appends "phone=%2B1%20555&".
		if(phone!=null&&!phone.equals("")){
			APIURL = APIURL+"phone="+Uri.encode(phone)+"&";
		}
		if(email!=null&&!email.equals("")){
			APIURL = APIURL+"email="+Uri.encode(email)+"&";
		}
		// The log shows the base constant rather than the assembled URL. Repeated getURL calls
		// append everything again, because APIURL is reassigned.
		Log.d("UserCenter_APIURI=", RequestParams.IF_EXISTED);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<IfExistedBean>() {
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
