package com.ralsadex.usercenter.background.services.callback;

import com.ralsadex.usercenter.baseapi.model2.UserInfo;

/**
 * Callback interface for receiving the loaded account info.
 */
public interface UserInfoCallback {
    /**
     * Called when loading the account info is complete.
     *
     * @param userInfo
     *            - the current user's information.
     */
    void onUserInfo(UserInfo userInfo);
}
