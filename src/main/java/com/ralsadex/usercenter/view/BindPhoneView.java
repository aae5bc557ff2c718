/*
 * Callbacks for two requests on one screen, phone binding and verification-code sending. The
 * binding failure carries a numeric code as well as the message, while the code failure carries
 * only the message.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;

public interface BindPhoneView extends BaseModel {
    void bindPhoneSuccess(FoegetPwdBean foegetPwdBean);  //绑定手机成功

    void bindPhoneFiled(int code, String error);    //绑定手机失败

    void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean);  //获取验证码成功

    void sendVertifyCodeDataFiled(String error);    //获取验证码失败
}
