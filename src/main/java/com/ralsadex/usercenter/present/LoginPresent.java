/*
 * Sends a login parameter string through LoginRequest and reports the outcome to the view. Success
 * needs error 0 and a non-empty access token. Other replies go to loginFiled with the server's
 * error description, a null reply to loginFiled(null), and a transport failure to loginError. The
 * success test and callbacks match AutoLoginPresent; only the request differs.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.LoginBean;
import com.ralsadex.usercenter.request.LoginRequest;
import com.ralsadex.usercenter.view.LoginView;

public class LoginPresent extends BasePresent<LoginView> {

    private String TAG = "UserCenter_OverSeas_LoginPresent";

    public LoginPresent(LoginView loginView) {
        addView(loginView);
    }

    /**
     * 获取登录数据
     */
    public void getLogin(String param) {
        // param is passed to LoginRequest unchanged; that class defines its format.
        LoginRequest loginRequest = new LoginRequest(param);
        Const.encodeDataFromServerJson(loginRequest, new IDataNotifyListener<LoginBean>() {
                    @Override
                    public void dataNotifySucess(LoginBean dataReturned) {
                        Log.d(TAG, "dataNotifySucess =" + dataReturned + "  view =" + String.valueOf(mView));
                        if (dataReturned != null) {
                            // A reply with error 0 and an empty access_token is reported as a
                            // failure, with whatever description the server sent.
                            if (dataReturned.getError() == 0 && !TextUtils.isEmpty(dataReturned.getAccess_token())) {
                                if (mView != null) {
                                    mView.loginSuccess(dataReturned);
                                }
                            } else {
                                if (mView != null) {
                                    mView.loginFiled(dataReturned.getError_description());
                                }
                            }
                        } else {
                            if (mView != null) {
                                mView.loginFiled(null);
                            }
                        }
                    }

                    @Override
                    public void dataError(String failReason) {
                        Log.d(TAG, "failReason =" + failReason + "  view =" + String.valueOf(mView));
                        // A transport failure reaches the view only while it is still attached.
                        if (mView != null) {
                            mView.loginError(failReason);
                        }
                    }
                }, false
        );
    }
}
