/*
 * Callbacks for password reset and verification-code sending on one screen. The reset failure
 * carries a numeric code with the message, while the code failure gives only the message.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;

public interface ForgetPwdView extends BaseModel {
    void forgetPwdSuccess(FoegetPwdBean foegetPwdBean);  //忘记密码成功

    void forgetPwdDataFiled(int code, String error);    //忘记密码失败

    void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean);  //获取验证码成功

    void sendVertifyCodeDataFiled(String error);    //获取验证码失败
}
