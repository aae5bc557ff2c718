/*
 * Creates a user account. Email, password and verification code are packed into a JSON body with a
 * fixed type field and sent to the create-user endpoint, and the reply is read as the RegisterBean
 * from the baseapi.model2 package.
 */
package com.ralsadex.usercenter.request;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserRequest implements IReqeust {

    private String mEmail;
    private String mPwd;
    private String mVerifyCode;

    public RegisterUserRequest(@NonNull String email,
                               String pwd, String verifyCode) {
        mEmail = email;
        mPwd = pwd;
        mVerifyCode = verifyCode;
    }

    @Override
    public String getURL() {
        return RequestParams.CREATE_USER;
    }

    @Override
    public Type getGsonType() {
        //这里的class是返回数据为RegisterBean格式的数据
        Type type = new TypeToken<RegisterBean>(){}.getType();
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
            jsonObject.put("pwd", mPwd);
            jsonObject.put("type", "1");
            jsonObject.put("VerifyCode", mVerifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
