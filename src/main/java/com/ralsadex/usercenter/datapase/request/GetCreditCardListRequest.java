/*
 * Builds the JSON body for the RequestParams.OCEAN_GET_CREDIT_CARD_LIST endpoint and names
 * GetCreditCardListBean as the reply type. creatParams takes the map from
 * RequestParams.getCommonParamsObject, adds userId, utoken and Constant.CERT_ID, and returns the
 * result of ParamsSign.getSignHashMap. getJson wraps that map under "params" and serializes it
 * with a Gson instance that does not escape HTML. The fields are read when getJson runs.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.GetCreditCardListBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetCreditCardListRequest implements IReqeust {
	public String APIURL = RequestParams.OCEAN_GET_CREDIT_CARD_LIST; 
	private String  TAG = "UserCenter_";
	public String userId = "";
	public String utoken = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<GetCreditCardListBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// For example, userId "u1" with utoken "" puts only userId in the map, and certId is
		// always added.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("certId", Constant.CERT_ID);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		// Only the key names are logged, not the values.
		Log.d(TAG+APIURL, "params  = "+params.keySet());
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG+APIURL, "jsonString length***********" + jsonString.length());
		return jsonString;
	}
}
