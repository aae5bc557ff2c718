/*
 * Handles the cancelling of the registration-success dialog. It takes the UserInfo left in the
 * view's tag and opens UserManagerActivity with it, unless the launching intent asks it not to. It
 * then reports a successful login to the listener registered for the intent's appid. The held
 * context must be a RegisterActivity, because both steps cast it. After the first handled cancel
 * the context is cleared, so any later cancel only logs and clears the tag.
 */
package com.ralsadex.usercenter.common.mywidget.registsuccessview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;

public class DialogOnCancelListener implements DialogInterface.OnCancelListener{
    private Context mContext;
    private RegistSuccessView mView;

    private final String TAG = "UserCenter_OverSeas_" + DialogOnCancelListener.class.getName();

    public DialogOnCancelListener(Context mContext, RegistSuccessView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d(TAG, "regist success view cancel");
        // The tag is cleared right after it is read so the view no longer holds the UserInfo; an
        // unset tag gives null, which is then passed on as the extra.
        UserInfo mUserInfo = (UserInfo)mView.getTag();
        mView.setTag(null);
        if (mContext != null) {
            // The user center opens when the extras are null, or when noShowUserCenter is absent
            // (defaulting to false) or is false. Only an explicit true skips it.
            if (((RegisterActivity) mContext).getIntent().getExtras() == null || !((RegisterActivity) mContext).getIntent().getBooleanExtra("noShowUserCenter", false)) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserManagerActivity.class);
                intent.putExtra("userInfoKey",mUserInfo);
                mContext.startActivity(intent);
            }
            // This must run before mContext is set to null, because loginResult casts mContext.
            loginResult(true);
            mContext = null;
        }

    }

    private void loginResult(boolean loginResult) {
        Log.d(TAG, "loginResult:" + loginResult);
        try {
            // Without extras there is no appid to look up, so no listener is told.
            if (((RegisterActivity) mContext).getIntent().getExtras() != null) {
                String appidString = ((RegisterActivity)mContext).getIntent().getStringExtra("appid");
                Log.d(TAG,"loginResult,appid:"+appidString);
                IUserCenterListener  listener = UserCenterServiceUtil.getInstance().getCurrentLister(appidString);
                if (listener != null) {
                    if (loginResult){
                        listener.onLoginSuccess();
                    } else{
                        listener.onLoginFail();
                    }
                }

            }
        } catch (RemoteException e) {
            // A failed remote call is only printed; cancelling still completes.
            e.printStackTrace();
        }
    }

}
