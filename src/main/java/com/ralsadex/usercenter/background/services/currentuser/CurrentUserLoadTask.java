/*
 * Reads the stored current user in doInBackground and, in onPostExecute, logs the value it
 * receives through appendSecure and passes it to the UserInfoCallback given at construction, if
 * there is one.
 */
package com.ralsadex.usercenter.background.services.currentuser;

import android.content.Context;

import com.ralsadex.usercenter.background.services.callback.UserInfoCallback;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.dispatch.ResultListener;

/**
 *   帐号管理信息后台请求线程
 *       后台获取当前用户信息
 */
public class CurrentUserLoadTask extends ResultListener<UserInfo> {

    private static final String TAG = CurrentUserLoadTask.class.getSimpleName();

    UserInfoCallback callback = null;
    private Context context = null;

    /**
     * A null callback leaves the field null, and onPostExecute then only logs.
     */
    public CurrentUserLoadTask(Context appContext, UserInfoCallback callback) {
        this.context = appContext;
        if (callback != null) {
            this.callback = callback;
        }
    }


    @Override
    public UserInfo doInBackground() {
        UserInfo userInfo = new UserInfo();
        UserInfo result = UserInfoStore.readCurrentUser(context);
        // readCurrentUser returns null when the table has no rows, and an empty UserInfo is
        // returned then, so this method never returns null.
        if (result == null) {
            result = userInfo;
        }
        Logger.debug(TAG, "getCurrentUserThread onDoInBackground");
        return result;
    }

    @Override
    public void onPostExecute(UserInfo userManagerInfo) {
        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("userManagerInfo: ");
        logBuilder.appendSecure(userManagerInfo.toString());
        logBuilder.print();

        //回调处理数据
        if (callback != null)
            callback.onUserInfo(userManagerInfo);

    }
}
