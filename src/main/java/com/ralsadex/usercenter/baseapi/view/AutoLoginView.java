/*
 * Receives the result of an automatic token refresh: new login data, or an error code and message.
 */
package com.ralsadex.usercenter.baseapi.view;

import com.ralsadex.usercenter.baseapi.model2.RegisterBean;

public interface AutoLoginView extends BaseView {

    void onLoginFail(int code, String msg);

    void onLoginSuccess(RegisterBean data);
}
