/*
 * Starts logout when the button is clicked: it shows the loading view and reads the current user
 * on a background GetCurrentUserInfoThread, whose completion listener sends the logout request.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.db.GetCurrentUserInfoThread;
import com.ralsadex.usercenter.fragment.AboutMeFragment;
import com.ralsadex.usercenter.util.LoadingUtil;

public class LogoutBtClickListener implements View.OnClickListener {

    private final String TAG = "UserCenter_OverSeas_" + LogoutBtClickListener.class.getName();
    private AboutMeFragment mFragment = null;
    
    public LogoutBtClickListener(AboutMeFragment fragment){
        mFragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Log.d(TAG, "click logout button--ok");
        LoadingUtil.getInstance(mFragment.getActivity()).showLoadingView(mFragment.getActivity());
        // The user is looked up on a separate thread, so onClick returns at once and the request
        // is sent from that thread's callback.
        GetCurrentUserInfoThread getCurrentUserThread =  new GetCurrentUserInfoThread(mFragment.getActivity(), new LogoutBtClickGetCurrentUserCompleteListener(mFragment));
        getCurrentUserThread.start();
    }
    
    private void setNull(){
        mFragment = null;
    }

}
