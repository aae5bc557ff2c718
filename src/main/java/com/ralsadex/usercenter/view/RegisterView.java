/*
 * Covers registration, verification-code sending and login on one screen. Registration failure
 * passes a code and a message, while login failure passes only a message. Login success adds a
 * phoneLogin flag alongside the RegisterBean.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;

public interface RegisterView extends BaseModel {
    void registerSuccess(RegisterBean registerBean);  //注册成功

    void registerDataFiled(int code, String error);    //注册失败

    void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean);  //获取验证码成功

    void sendVertifyCodeDataFiled(String error);    //获取验证码失败

    void loginSuccess(RegisterBean registerBean, boolean phoneLogin);  //登陆成功

    void loginFiled(String error);    //登陆失败
}
