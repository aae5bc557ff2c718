/*
 * Asks the server for the login state of a device identified by its SN code. The code goes out as
 * the only field of a JSON body, and the reply is read as CheckLoginBean.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.CheckLoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginRequest implements IReqeust {

    private String mSNCode;

    public CheckLoginRequest(String snCode) {
        mSNCode = snCode;
    }

    /**
     * getJson reads the field at call time, so changing the code here alters the body of the next
     * send without building a new instance.
     */
    public void setSnCode(String snCode) {
        mSNCode = snCode;
    }

    @Override
    public String getURL() {
        return RequestParams.CHECK_USER_LOGIN;
    }

    @Override
    public Type getGsonType() {
        //这里的class是返回数据为CheckLoginBean格式的数据
        Type type = new TypeToken<CheckLoginBean>(){}.getType();
        return type;
    }

    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    @Override
    public String getJson() {
        // With "A1" the body is {"SNCode":"A1"}; org.json removes a key put with a null value, so
        // a null code gives {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SNCode", mSNCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
