/*
 * Exchanges a refresh token for a new login through AutoLoginRequest and reports the outcome to
 * the view. A reply counts as success only with error 0 and a non-empty access token. Any other
 * reply goes to loginFiled with the server's description, a null reply to loginFiled(null), and a
 * transport failure to loginError. Each callback checks mView, so results are dropped after
 * disattchView.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.LoginBean;
import com.ralsadex.usercenter.request.AutoLoginRequest;
import com.ralsadex.usercenter.view.AutoLoginView;

public class AutoLoginPresent extends BasePresent<AutoLoginView> {
    private String TAG = "UserCenter_OverSeas_AutoLoginPresent";

    public AutoLoginPresent(AutoLoginView view) {
        addView(view);
    }

    /**
     * 刷新token
     */
    public void refreshToken(String refresh_token) {
        AutoLoginRequest request = new AutoLoginRequest(refresh_token);
        // Sent through the encode variant of Const rather than the post variant the password
        // presenter uses.
        Const.encodeDataFromServerJson(request, new IDataNotifyListener<LoginBean>() {
                    @Override
                    public void dataNotifySucess(LoginBean dataReturned) {
                        Log.d(TAG, "dataNotifySucess =  view =" + String.valueOf(mView));
                        if (dataReturned != null) {
                            // A reply with error 0 but an empty access token is still reported as
                            // a failure, with the server's description.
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
                        if (mView != null) {
                            mView.loginError(failReason);
                        }
                    }
                }, false
        );
    }

}
