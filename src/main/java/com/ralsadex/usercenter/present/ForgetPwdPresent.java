/*
 * Resets a password in two calls: sendVertifyCode asks the server for a verification code for an
 * email, and changePwd sends the email, the new password and that code. Both post through
 * Const.postDataFromServerJson and treat replies alike. Error code 0 with a data block whose
 * result is true is success. Any other reply triggers the matching DataFiled callback with the
 * server message, or with null when the reply itself is null. A transport failure triggers the
 * Error callback. Each view call is skipped once the view is detached.
 */
package com.ralsadex.usercenter.present;

import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.request.ForgetPwdRequest;
import com.ralsadex.usercenter.request.SendVerifyCodeRequest;
import com.ralsadex.usercenter.view.ForgetPwdView;

public class ForgetPwdPresent extends BasePresent<ForgetPwdView> {

    /**
     * The tag names the register presenter, so this class logs under that name.
     */
    private String TAG = "UserCenter_OverSeas_RegisterPresent";

    public ForgetPwdPresent(ForgetPwdView view) {
        addView(view);
    }

    public void sendVertifyCode(String email) {
        SendVerifyCodeRequest verifyCodeRequest = new SendVerifyCodeRequest(email,1);
        Const.postDataFromServerJson(verifyCodeRequest, new IDataNotifyListener<VertifyCodeBean>() {
                    @Override
                    public void dataNotifySucess(VertifyCodeBean dataReturned) {
                        Log.d(TAG, "dataNotifySucess " + dataReturned);
                        if (dataReturned != null) {
                            // A reply with error 0 but result false still counts as failure and
                            // passes on the server message.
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
                                mView.sendVertifyCodeDataFiled(null);
                            }
                        }
                    }

                    @Override
                    public void dataError(String failReason) {
                        // Only the event is logged; failReason is passed to the view.
                        Log.d(TAG, "dataError ");
                        if (mView != null) {
                            mView.sendVertifyCodeError(failReason);
                        }
                    }
                }, false
        );
    }

    public void changePwd(String email, String newPwd, String code) {
        // The code is expected to come from sendVertifyCode, but this method sends whatever it is
        // given without checking that the earlier call succeeded.
        ForgetPwdRequest forgetPwdRequest = new ForgetPwdRequest(email, newPwd, code);
        Const.postDataFromServerJson(forgetPwdRequest, new IDataNotifyListener<FoegetPwdBean>() {
                    @Override
                    public void dataNotifySucess(FoegetPwdBean dataReturned) {
                        Log.d(TAG, "dataNotifySucess changePwd " + dataReturned + "  view =" + String.valueOf(mView));
                        if (dataReturned != null) {
                            // Uses the same success test as the code request: error 0, a data
                            // block, and result true.
                            if (dataReturned.getErrorCode() == 0 && dataReturned.getData() != null && dataReturned.getData().isResult()) {
                                if (mView != null) {
                                    mView.forgetPwdSuccess(dataReturned);
                                }
                            } else {
                                if (mView != null) {
                                    mView.forgetPwdDataFiled(dataReturned.getMessage());
                                }
                            }
                        } else {
                            if (mView != null) {
                                mView.forgetPwdDataFiled(null);
                            }
                        }
                    }

                    @Override
                    public void dataError(String failReason) {
                        // A transport failure goes to forgetPwdError with the reason unchanged.
                        Log.d(TAG, "dataError changePwd  view =" + String.valueOf(mView));
                        if (mView != null) {
                            mView.forgetPwdError(failReason);
                        }
                    }
                }, false
        );
    }
}
