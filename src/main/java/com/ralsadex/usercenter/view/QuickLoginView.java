/*
 * Quick-login callbacks for login and verification-code sending. Login success also reports a
 * phoneLogin flag, and only the login failure includes a numeric code.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;

public interface QuickLoginView extends BaseModel {
    void quickLoginSuccess(RegisterBean registerBean, boolean phoneLogin);  //快捷登陆成功

    void quickLoginFiled(int code, String error);    //快捷登陆失败

    void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean);  //获取验证码成功

    void sendVertifyCodeFiled(String error);    //获取验证码失败
}
