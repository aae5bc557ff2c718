/*
 * Callbacks for logging in with an access token: a ThirdLoginBean on success, or a numeric code
 * and a message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.ThirdLoginBean;

public interface ThirdLoginByAccessTokenView extends BaseModel {
    void thirdLoginByAccessTokenSuccess(ThirdLoginBean thirdLoginBean);  //登陆成功

    void thirdLoginByAccessTokenFiled(int code, String error);    //登陆失败
}
