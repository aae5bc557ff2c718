/*
 * Asks the server whether a code, paired with this device's serial number, has been confirmed as a
 * login. checkLogin builds "sn=...&code=...", Base64-encodes it and posts it through
 * VolleyDownLoadUtils. When the reply has re_code "1", it saves the tokens and username in SQLite
 * as the current logged-in user and then tells the view. The code can be replaced with setCode
 * between calls, while the serial number is read once in the constructor.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.VolleyDownLoadUtils;
import com.ralsadex.usercenter.model.CheckLoginBean;
import com.ralsadex.usercenter.request.CheckLoginRequest;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.view.CheckLoginView;

public class CheckLoginUtils extends BasePresent<CheckLoginView> {

    private String TAG = "UserCenter_OverSeas_CheckLoginUtils";
    private String mCode;
    private String mSn;
    private String packageName;

    public CheckLoginUtils(String packageName, String code, CheckLoginView mView) {
        // Read once here, so every checkLogin call sends the same serial.
        mSn = Utils.getSn();
        this.mCode = code;
        this.packageName = packageName;
        Log.d(TAG, "packageName=" + this.packageName);
        addView(mView);
    }

    /**
     * Lets the same presenter poll with a new code; checkLogin always sends the current one.
     */
    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    /*TV端扫描二维码，验证是否已经登录*/
    public void checkLogin() {
        Log.d(TAG, "checkLogin  sn =" + mSn + "===mCode" + mCode + "  packageName=" + packageName);
        // With no serial or no code, nothing is sent and the view gets no callback.
        if (!TextUtils.isEmpty(mSn) && !TextUtils.isEmpty(mCode)) {
            try {
                String sourceMsg = "sn=" + mSn + "&code=" + mCode;
                // Base64.DEFAULT wraps lines, so the encoded text ends with a newline. getBytes
                // uses the platform default charset.
                String encode = Base64.encodeToString(sourceMsg.getBytes(), Base64.DEFAULT);
                CheckLoginRequest request = new CheckLoginRequest(encode);
                // The URL, Gson type and JSON body all come from the request object.
                VolleyDownLoadUtils.postDataFromServerJson(request.getURL(), request.getGsonType(),
                        new IDataNotifyListener<CheckLoginBean>() {
                            @Override
                            public void dataError(String failReason) {
                                Log.d(TAG, "checkLogin " + failReason + "  view =" + String.valueOf(mView));
                                if (mView != null) {
                                    mView.checkLoginError();
                                }
                            }

                            @Override
                            public void dataNotifySucess(CheckLoginBean dataReturned) {
                                Log.d(TAG, "checkLogin dataNotifySucess" +
                                        dataReturned + "  view =" + String.valueOf(mView));
                                // Success needs error code 0, a data block, and re_code exactly
                                // "1". A re_code of "0" or a missing data block goes to
                                // checkLoginFiled.
                                if (dataReturned != null && dataReturned.getErrorCode() == 0 &&
                                        dataReturned.getData() != null &&
                                        !TextUtils.isEmpty(dataReturned.getData().getRe_code()) &&
                                        "1".equals(dataReturned.getData().getRe_code())) {/* 扫描成功*/
                                    UserInfo user = new UserInfo();
                                    user.setAccessToken(dataReturned.getData().getRe_token());
                                    user.setRefreshToken(dataReturned.getData().getRefresh_token());
                                    user.setEmail(dataReturned.getData().getUsername());
                                    user.setLoginState("1");
                                    // The user is saved before the view is told, so the stored
                                    // user is in place by the time checkLoginSuccess runs.
                                    SqliteUtils.insertCurrentUser(TCLUserCenterApplication.getApp(), user);
                                    if (mView != null) {
                                        // mCode is read when the reply arrives, so a setCode call
                                        // made before then passes the new code here.
                                        mView.checkLoginSuccess(dataReturned, mCode);
                                    }
                                } else {
                                    if (mView != null) {
                                        mView.checkLoginFiled();
                                    }
                                }
                            }
                        }, request.getJson(), false
                );
            } catch (Exception e) {
                // An exception while building or posting the request goes to checkLoginError, just
                // like a network failure.
                Log.d(TAG, "checkLogin Exception " + e.getMessage() + "  view =" + String.valueOf(mView));
                if (mView != null) {
                    mView.checkLoginError();
                }
                e.printStackTrace();
            }
        }
    }


}
