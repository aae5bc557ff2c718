/*
 * Asks the server to send a verification code to an email address. The address and an integer type
 * go out as a JSON body, and the reply is read as VertifyCodeBean.
 */
package com.ralsadex.usercenter.request;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.VertifyCodeBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerifyCodeRequest implements IReqeust {

    private String mEmail;
    /**
     * The caller's type value is passed through unchanged; no range is checked here.
     */
    private int type;

    public SendVerifyCodeRequest(@NonNull String email, int type) {
        mEmail = email;
        this.type = type;
    }

    @Override
    public String getURL() {
        return RequestParams.SEND_VERIFY_CODE;
    }

    @Override
    public Type getGsonType() {
        //这里的class是返回数据为VertifyCodeBean格式的数据
        Type type = new TypeToken<VertifyCodeBean>(){}.getType();
        return type;
    }

    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    @Override
    public String getJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", mEmail);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
