/*
 * Callbacks for an auto-login result: success carries a LoginBean, failure a possibly null
 * message, and error a message.
 */
package com.ralsadex.usercenter.view;

import androidx.annotation.Nullable;

import com.ralsadex.usercenter.model.LoginBean;

public interface AutoLoginView extends BaseView {
    void loginSuccess(LoginBean loginBean);

    void loginFiled(@Nullable String errorMsg);

    void loginError(String msg);
}
