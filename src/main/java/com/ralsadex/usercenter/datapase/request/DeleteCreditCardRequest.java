/*
 * Produces the JSON body for the RequestParams.OCEAN_DELETE_CREDIT_CARD endpoint and names
 * DeleteCreditCardBean as the reply type. getJson calls creatParams, which copies the public
 * userId, utoken, creditCardNo and cardId fields and Constant.CERT_ID into the map from
 * RequestParams.getCommonParamsObject. creatParams returns whatever ParamsSign.getSignHashMap
 * gives back, and getJson nests it under "params" and writes it with Gson. Set the fields before
 * calling getJson.
 */
package com.ralsadex.usercenter.datapase.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.entry.DeleteCreditCardBean;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.Constant;

import java.lang.reflect.Type;
import java.util.HashMap;

public class DeleteCreditCardRequest implements IReqeust {
	public String APIURL = RequestParams.OCEAN_DELETE_CREDIT_CARD; 
	private String  TAG = "UserCenter_";
	public String userId = "";
	public String utoken = "";
	public String creditCardNo = "";
	public String cardId = "";
	
	@Override
	public String getURL() {
		Log.d("UserCenter_APIURI=", APIURL);
		return APIURL;
	}

	@Override
	public Type getGsonType() {
		return new TypeToken<DeleteCreditCardBean>() {
		}.getType();
	}

	@Override
	public HashMap<String, String> getUserMap() {
		return null;
	}

	private HashMap<String, Object> creatParams() {
		HashMap<String, Object> usermap = RequestParams
				.getCommonParamsObject();
		// A null or empty userId or utoken is skipped. creditCardNo and cardId are put
		// unconditionally, so an unset cardId goes out as an empty string.
		if(userId!=null&&!userId.equals("")){
			usermap.put("userId", userId);
		}
		if(utoken!=null&&!utoken.equals("")){
			usermap.put("utoken", utoken);
		}
		usermap.put("certId", Constant.CERT_ID);
		usermap.put("creditCardNo", creditCardNo);
		usermap.put("cardId", cardId);
		
		return (HashMap) ParamsSign.getSignHashMap(usermap);
	}

	@Override
	public String getJson() {
		HashMap<String, Object> params = this.creatParams();
		// The log shows only the entry count, and 0 if the map is null, so card values are not
		// logged.
		Log.d(TAG+APIURL, "params  count = "+(params == null ? 0 : params.size()));
		HashMap<String, Object> usermap = new HashMap();
		usermap.put("params", params);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(usermap);
		Log.d(TAG+APIURL, "jsonString length***********" + (jsonString == null ? 0 : jsonString.length()));
		return jsonString;
	}
}
