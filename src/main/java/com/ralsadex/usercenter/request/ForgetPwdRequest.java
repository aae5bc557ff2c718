/*
 * Resets a forgotten password. The email, the new password and the verification code travel
 * together as one JSON body to the reset endpoint, and the reply is read as FoegetPwdBean.
 */
package com.ralsadex.usercenter.request;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.FoegetPwdBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdRequest implements IReqeust {

    private String mEmail;
    private String mPwd;
    private String mVerifyCode;

    public ForgetPwdRequest(@NonNull String email,
                            String pwd, String verifyCode) {
        mEmail = email;
        mPwd = pwd;
        mVerifyCode = verifyCode;
    }

    @Override
    public String getURL() {
        return RequestParams.FORGET_PWD;
    }

    @Override
    public Type getGsonType() {
        //这里的class是返回数据为FoegetPwdBean格式的数据
        Type type = new TypeToken<FoegetPwdBean>(){}.getType();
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
            jsonObject.put("newpwd", mPwd);
            jsonObject.put("code", mVerifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
