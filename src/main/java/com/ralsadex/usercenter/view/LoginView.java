/*
 * Login result callbacks: a RegisterBean on success, or a numeric code and a message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;

public interface LoginView extends BaseModel {
    void loginSuccess(RegisterBean registerBean);

    void loginFiled(int code, String error);
}
