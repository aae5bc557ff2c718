/*
 * Second step of logout: once the current user has been read from storage, it sends a logout
 * request carrying that user's id and access token. It then hands the fragment and the user to
 * LogoutRequestListener, which handles the reply.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.LogoutRequest;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;
import com.ralsadex.usercenter.fragment.AboutMeFragment;

public class LogoutBtClickGetCurrentUserCompleteListener implements GetCurrentUserCompleteListener {

    private final String TAG = "UserCenter_OverSeas_" + LogoutBtClickGetCurrentUserCompleteListener.class.getName();
    private AboutMeFragment mFragment = null;


    public LogoutBtClickGetCurrentUserCompleteListener(AboutMeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void getCurrentUserComplete(UserInfo userInfo) {
        LogoutRequest request = new LogoutRequest();
        request.userId = userInfo.getUserId();
        request.utoken = userInfo.getUtoken();
        Log.d(TAG, "userId " + request.userId);
        // The fragment has already been passed to the new listener, so clearing this field
        // afterwards does not affect how the reply is handled.
        Const.postJsonFromServer(request, new LogoutRequestListener(mFragment, userInfo), false);
        setNull();
    }

    private void setNull() {
        mFragment = null;
    }

}
