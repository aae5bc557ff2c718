/*
 * Loads the signed-in user's profile and the account's active date for a UserInfoView. Both
 * methods build a request with no arguments and post it through Const.postDataFromServerJson
 * together with the caller's access token. The listener then reports to the view's success, field
 * or error callback. The two replies are judged differently: the profile uses a numeric error code
 * and the active date a string one.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.ActiveDateBean;
import com.ralsadex.usercenter.model.UserInfoBean;
import com.ralsadex.usercenter.request.ActiveDateRequest;
import com.ralsadex.usercenter.request.GetUserInfoRequest;
import com.ralsadex.usercenter.view.UserInfoView;

public class UserInfoPresent extends BasePresent<UserInfoView> {
    private final String TAG = "UserCenter_OverSeas_QrCodePresent";
    public UserInfoPresent(UserInfoView view) {
        addView(view);
    }

    public void getUserInfo(String accessToken){
        GetUserInfoRequest request = new GetUserInfoRequest();
        Const.postDataFromServerJson(request, new IDataNotifyListener<UserInfoBean>() {
            @Override
            public void dataNotifySucess(UserInfoBean dataReturned) {
                Log.d(TAG,"dataNotifySucess ="+dataReturned+"  view ="+mView);
                if (dataReturned!=null){
                    // Profile success needs only error code 0 and a non-null data object; the
                    // fields inside data are not checked here.
                    if (dataReturned.getErrorCode()==0&&dataReturned.getData()!=null){
                        if (mView!=null){
                            mView.getUserInfoSuccess(dataReturned);
                        }
                    }else {
                        if (mView!=null){
                            mView.getUserInfoField(dataReturned.getMessage());
                        }
                    }

                }else {
                    if (mView!=null){
                        // A null reply is passed on as a failure with a null message.
                        mView.getUserInfoField(null);
                    }
                }

            }

            @Override
            public void dataError(String failReason) {
                Log.d(TAG,"dataError ="+mView);
                if (mView!=null){
                    mView.getUserInfoError(failReason);
                }

            }
        },false,accessToken);
    }
    public void getActiveDate(String accessToken){
        ActiveDateRequest request = new ActiveDateRequest();
        Const.postDataFromServerJson(request, new IDataNotifyListener<ActiveDateBean>() {
            @Override
            public void dataError(String failReason) {
                Log.d(TAG,"dataError ="+mView);
                if (mView!=null){
                    mView.getActiveError(failReason);
                }

            }

            @Override
            public void dataNotifySucess(ActiveDateBean dataReturned) {
                // The error code here is a string, so success means it equals "0". For example, a
                // reply with code "0" reaches getActiveSuccess, while "1" falls to the branch
                // below.
                if (dataReturned!=null&&!TextUtils.isEmpty(dataReturned.getErrorCode())&& "0".equals(dataReturned.getErrorCode())){
                    if (mView!=null){
                        mView.getActiveSuccess(dataReturned);
                    }
                }else if (mView!=null&&dataReturned!=null&&!TextUtils.isEmpty(dataReturned.getMessage())){
                    mView.getActiveField(dataReturned.getMessage());
                }
            }
        },false,accessToken);
    }
}
