/*
 * Sends the stored user's country and device details to the login manager's updateUserInfo from a
 * TaskExecutor task. Each call reads the current user from UserInfoStore when the task runs.
 * Nothing is sent unless there is an access token and a user name, which is the email or else the
 * phone. The result callback only logs success or failure.
 */
package com.ralsadex.usercenter.background.services.session;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.task.TaskExecutor;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

public class CountryInfoReporter {

    /**
     * 上报国家接口
     */
    public static void reportCountryInfo(Context context) {
        // The context is captured by the runnable, so the database read and the request are made
        // when the executor runs it, not on the caller's thread.
        TaskExecutor.getInstance(context).execute(new Runnable() {
            @Override
            public void run() {


                UserInfo info = UserInfoStore.readCurrentUser(context);
                if (info != null && !TextUtils.isEmpty(info.getAccessToken())) {

                    Logger.debug("ReportCountryInfoUtils","userinfo");

                    // The name is the email when that is non-empty, and otherwise the phone, which
                    // may itself be empty or null; then no request is made. For example, email ""
                    // and phone "555" give the name "555".
                    String name = "";
                    if(!TextUtils.isEmpty(info.getEmail())) {
                        name = info.getEmail();
                    } else {
                        name = info.getPhone();
                    }

                    if (!TextUtils.isEmpty(name)) {
                        // clientId comes from BaseUrls, and deviceType and countryAbbr come from
                        // PlatformInfo at send time, not from the stored user; the stored user
                        // supplies only the name and the token.
                        Map<String, Object> user = new HashMap<>();

                        user.put("clientId", BaseUrls.getClientId());
                        user.put("username", name);
                        user.put("token", info.getAccessToken());
                        user.put("deviceType", PlatformInfo.getInstance().clientType());
                        user.put("countryAbbr", PlatformInfo.getInstance().countryCode());
                        user.put("flowTag", 123);
                        MainThreadCallback<Object> callback = new MainThreadCallback<Object>(){

                            @Override
                            public void onSuccessMain(Object data) {
                                // Success is logged only for non-null data, and neither branch
                                // retries or stores anything.
                                if(data != null) {
                                    Logger.debug("ReportCountryInfoUtils","ITclComLoginManager onSuccess : " );
                                }
                            }

                            @Override
                            public void onFailMain(String actionType, int errorCode, String message) {
                                Logger.debug("ReportCountryInfoUtils","ITclComLoginManager onFail : " );
                            }
                        };
                        ITclComLoginManager.getTclAccountManager().updateUserInfo(user, user, callback);
                    }
                }
            }
        });

    }

}
