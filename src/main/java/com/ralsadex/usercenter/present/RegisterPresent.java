/*
 * Drives email sign-up and code-based login for a RegisterView: sending a verification code to an
 * email, registering with email, password and that code, and logging in. Each method builds its
 * request and hands an anonymous listener to Const. Sending and registering use
 * postDataFromServerJson, while login uses encodeDataFromServerJson. Every listener maps the reply
 * onto three view callbacks: success, failed with the server's message, or error with the
 * transport fail reason. Each listener drops the call when mView is null.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.LoginBean;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.request.LoginRequest;
import com.ralsadex.usercenter.request.RegisterUserRequest;
import com.ralsadex.usercenter.request.SendVerifyCodeRequest;
import com.ralsadex.usercenter.view.RegisterView;

public class RegisterPresent extends BasePresent<RegisterView> {
    private String TAG = "UserCenter_OverSeas_RegisterPresent";
    public RegisterPresent(RegisterView view) {
        addView(view);
    }

    //获取验证码
    public void sendVertifyCode(String email) {
        SendVerifyCodeRequest request = new SendVerifyCodeRequest(email, 0);
        Const.postDataFromServerJson(request, new IDataNotifyListener<VertifyCodeBean>() {
            @Override
            public void dataNotifySucess(VertifyCodeBean dataReturned) {
                Log.d(TAG, "dataNotifySucess " + dataReturned);
                if (dataReturned != null) {
                    // Success requires error code 0, a data object and its result flag set. A
                    // reply with code 0 but a false result is still reported through
                    // sendVertifyCodeDataFiled, with the server message.
                    if (dataReturned.getErrorCode() == 0 && dataReturned.getData() != null && dataReturned.getData().isResult()) {
                        if (mView != null) {
                            mView.sendVertifyCodeSuccess(dataReturned);
                        }
                    } else {
                        if (mView != null) {
                            mView.sendVertifyCodeDataFiled(dataReturned.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        // A null reply reaches the view as a failure with a null message, so
                        // sendVertifyCodeDataFiled must accept null.
                        mView.sendVertifyCodeDataFiled(null);
                    }
                }
            }

            @Override
            public void dataError(String failReason) {
                if (mView != null) {
                    mView.sendVertifyCodeError(failReason);
                }
            }
        }, false);
    }
    //注册
    public void registerUser(String email,String pwd,String vertifyCode){
        RegisterUserRequest request = new RegisterUserRequest(email, pwd, vertifyCode);
        Const.postDataFromServerJson(request, new IDataNotifyListener<RegisterBean>() {
            @Override
            public void dataNotifySucess(RegisterBean dataReturned) {
                Log.d(TAG, "dataNotifySucess = registerUser" + dataReturned);
                if (dataReturned != null) {
                    // Uses the same success test as the verification code: code 0, data present
                    // and result true. Otherwise registerDataFiled gets the reply's message, which
                    // may itself be null.
                    if (dataReturned.getErrorCode() == 0 && dataReturned.getData() != null && dataReturned.getData().isResult()) {
                        if (mView != null) {
                            mView.registerSuccess(dataReturned);
                        }
                    } else {
                        if (mView != null) {
                            mView.registerDataFiled(dataReturned.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.registerDataFiled(null);
                    }
                }
            }

            @Override
            public void dataError(String failReason) {
                Log.d(TAG, "dataError = registerUser");
                if (mView != null) {
                    mView.registerError(failReason);
                }
            }
        },false);
    }

    //登陆
    public void getLogin(String code){
        LoginRequest request = new LoginRequest(code);
        // Login goes through encodeDataFromServerJson rather than the plain post used above. Its
        // reply has a different shape: error and error_description fields instead of errorCode and
        // message.
        Const.encodeDataFromServerJson(request, new IDataNotifyListener<LoginBean>() {
            @Override
            public void dataNotifySucess(LoginBean dataReturned) {
                Log.d(TAG,"dataNotifySucess getLogin="+dataReturned+"  view ="+mView);
                if (dataReturned!=null){
                    // A login counts as successful only when error is 0 and an access token is
                    // present. Error 0 with an empty token is treated as failed.
                    if (dataReturned.getError()==0&&!TextUtils.isEmpty(dataReturned.getAccess_token())){
                        if (mView!=null){
                            mView.loginSuccess(dataReturned);
                        }
                    }else {
                        if (mView!=null){
                            mView.loginFiled(dataReturned.getError_description());
                        }
                    }

                }else {
                    if (mView!=null){
                        mView.loginFiled(null);
                    }
                }
            }

            @Override
            public void dataError(String failReason) {
                Log.d(TAG,"failReason getLogin="+failReason+"  view ="+mView);
                if (mView!=null){
                    mView.loginError(failReason);
                }
            }
        },false);
    }
}
