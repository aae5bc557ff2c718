/*
 * Keeps a foreground service running while it restores the signed-in account and refreshes
 * OemTabCache. Each start command stays in the foreground on Android O and later, reads the stored
 * user, and asks AutoLoginPresenter to refresh the token using the email, or else the phone. The
 * presenter answers through the AutoLoginView callbacks. On success the new tokens are saved and
 * then broadcast with the country info. On an unknown-status failure the stored account is
 * dropped, and other failures only report the country. Each finished path ends in stopSelf, and
 * onDestroy detaches any presenter that was created.
 */
package com.ralsadex.usercenter.background.services.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralsadex.tab.OemTabCache;
import com.ralsadex.usercenter.background.services.R;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.receiver.BootCompletedReceiver;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.CountryInfoReporter;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.HttpCodes;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.presenter.AutoLoginPresenter;
import com.ralsadex.usercenter.baseapi.view.AutoLoginView;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;

public class BootCompletedService extends Service implements AutoLoginView {
    /**
     * The tag comes from the receiver class, so this service's log lines appear under the
     * receiver's name.
     */
    private final String logTag = BootCompletedReceiver.class.getSimpleName();
    /**
     * Set only when a refresh request is actually sent, so onDestroy must check it for null.
     */
    private AutoLoginPresenter refreshTask;
    /**
     * On O and later the notification names the channel that startForegroundWithChannel creates,
     * and that channel must exist before startForeground posts it.
     */
    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.btn_default)
                .setContentTitle(getResources().getString(R.string.apps_name))
                .setWhen(0)
                .setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("usercenter_bt_channelId");
        }
        Notification notification = builder.build();
        return notification;
    }
    /**
     * Starts the foreground notification on Android O and above; failures are only printed.
     */
    private void ensureForeground() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundWithChannel();
            }
        }catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creating a channel whose id already exists only updates it, so this is harmless on repeated
     * starts. The fixed id 123 makes every call refresh the same notification instead of adding a
     * new one.
     */
    private void startForegroundWithChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("usercenter_bt_channelId", "usercenter_bt_channelName", NotificationManager.IMPORTANCE_HIGH));
        }
        startForeground(123, buildNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshTask != null) {
            refreshTask.detachView();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is entered again on every start, not only in onCreate, and the Throwable
        // catch in ensureForeground keeps a failure here from stopping the refresh below.
        ensureForeground();
        restoreLoginState(this);
        OemTabCache.getInstance(getApplicationContext()).refresh();
        // START_NOT_STICKY means the system does not restart the service after killing it unless
        // another start arrives.
        return START_NOT_STICKY;
    }
    /**
     * A refresh needs a stored user with a non-empty refresh token, and the email is preferred
     * over the phone as the account identifier. The service stops later from a callback, or right
     * here when nothing can be sent.
     */
    private void restoreLoginState(Context context) {
        UserInfo userInfo = UserInfoStore.readCurrentUser(context.getApplicationContext());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRefreshToken())) {
            Logger.LogBuilder builder = Logger.debugLog(logTag);
            builder.append("refreshToken: ");
            // appendSecure is used for the personal fields while the plain label goes through
            // append.
            builder.appendSecure("email: " + userInfo.getEmail());
            builder.appendSecure(", phone: " + userInfo.getPhone());
            builder.print();
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                refreshTask = new AutoLoginPresenter(this);
                refreshTask.autoRefreshToken(userInfo.getRefreshToken(), userInfo.getEmail());
            } else if(!TextUtils.isEmpty(userInfo.getPhone())){
                refreshTask = new AutoLoginPresenter(this);
                refreshTask.autoRefreshToken(userInfo.getRefreshToken(), userInfo.getPhone());
            } else {
                Logger.debug(logTag, "refreshToken getEmail getPhone null");
                // No request was sent, so no callback will stop the service and it has to stop
                // itself here.
                this.stopSelf();
            }

            // This is reported as soon as the request is sent, before any result. So is_login is
            // true whenever a refresh token is stored, even when the branch above found no email
            // or phone and stopped.
            MixedCommonBI builder_in = CommonBIFactory.createStateBI();
            builder_in.setColumnName("boot_completed");
            builder_in.setBlockName("login_state");
            builder_in.putExtra("is_login",true);
            builder_in.report();

        } else {
            Logger.debug(logTag, "refreshToken null");
            this.stopSelf();

            MixedCommonBI builder_in = CommonBIFactory.createStateBI();
            builder_in.setColumnName("boot_completed");
            builder_in.setBlockName("login_state");
            builder_in.putExtra("is_login",false);
            builder_in.report();

        }
    }
    @Override
    public void onLoginSuccess(RegisterBean registerBean) {
        UserInfo userInfo = UserInfoStore.readCurrentUser(this);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setAccessToken(registerBean.getToken());
        {
            Logger.LogBuilder builder = Logger.debugLog(logTag);
            builder.append("refreshToken loginSuccess: token: ");
            builder.appendSecure(registerBean.getToken());
            builder.print();
        }
        if (!TextUtils.isEmpty(registerBean.getRefreshtoken())) {
            userInfo.setRefreshToken(registerBean.getRefreshtoken());
        }

        // The broadcast, country report and stopSelf run only in the callback, after the save
        // completes, so receivers that read the store see the new token.
        UserInfoStore.saveCurrentUserThen(getApplicationContext(), userInfo, new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.refreshTokenAction);
                intent.putExtra(BroadcastActions.tokenKey, registerBean.getToken());
                // hidden FLAG_RECEIVER_INCLUDE_BACKGROUND
                intent.addFlags(0x01000000);
                // Only receivers holding receiverPermission get the new token.
                sendBroadcast(intent, BroadcastActions.receiverPermission);
                CountryInfoReporter.reportCountryInfo(getApplicationContext());
                BootCompletedService.this.stopSelf();
            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onLoginFail(int code, String msg) {
        Logger.debug(logTag, "refreshToken loginFiled: "+msg);
        // On a code that HttpCodes.isUnknownStatus accepts, a stored account is cleared, Google
        // sign-out runs and a logout broadcast goes out. Any other failure keeps the stored user
        // and only reports the country.
        if (HttpCodes.isUnknownStatus(code)) {
            UserInfo userInfo = UserInfoStore.readCurrentUser(getApplicationContext());
            if (userInfo != null) {
                UserInfoStore.clearCurrentUser(getApplicationContext());
                GoogleSignIn.create(getApplicationContext()).signOut();
                ThirdAppBroadcaster.sendLogoutBroadcast(null, this);
            }
        } else {
            CountryInfoReporter.reportCountryInfo(getApplicationContext());
        }
        this.stopSelf();
    }

}
