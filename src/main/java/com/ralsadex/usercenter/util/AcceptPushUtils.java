/*
 * Sends an accept-push change through UpdateAcceptPushPresenter, and on success copies the
 * returned privacy flag into the currently loaded user. updateAcceptPush builds an anonymous view
 * whose success callback passes the response RegisterBean to updateUserPrivacy; a failure is only
 * logged with its trigger way.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;

import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.presenter.UpdateAcceptPushPresenter;
import com.ralsadex.usercenter.view.UpdateAcceptPushView;

public class AcceptPushUtils {

    public static void updateAcceptPush(final Context context, String type, String account, boolean acceptPush) {
        // The presenter reports back through this anonymous view, which is why the context is
        // captured as final for the success path.
        new UpdateAcceptPushPresenter(new UpdateAcceptPushView() {
            @Override
            public void onUpdateAcceptPushSuccess(RegisterBean registerBean) {
                Logger.debug("UpdateAcceptPushUtils", "onUpdateAcceptPushSuccess");
                updateUserPrivacy(context, registerBean);
            }

            @Override
            public void onUpdateAcceptPushFailure(String triggerWay) {
                Logger.debug("UpdateAcceptPushUtils", "onUpdateAcceptPushFailure:" + triggerWay);
            }
        }).updateAcceptPush(type, account, acceptPush);
    }

    public static void updateUserPrivacy(Context context, final RegisterBean registerBean) {
        // Loads the current user asynchronously with the application context, and changes the flag
        // only inside the load listener.
        UserInfoStore.loadCurrentUserAndNotify(context.getApplicationContext(),
                new UserInfoStore.UserInfoLoadedListener() {
                    @Override
                    public void onUserInfoLoaded(UserInfo userInfo) {
                        // A null response or a response without a user leaves the loaded UserInfo
                        // unchanged.
                        if (registerBean != null && registerBean.getUser() != null) {
                            userInfo.setIsprivate(registerBean.getUser().getIsprivate());
                        }
                    }
                },
                null);
    }

}
