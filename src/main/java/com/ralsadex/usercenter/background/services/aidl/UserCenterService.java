/*
 * Android service that other apps bind to for account operations. onBind returns a
 * UserCenterBinder whose methods pass each request, with the caller's app id, to the
 * AccountManager singleton or to a CurrentUserLoadTask, along with the service's own context.
 * Listeners live in AccountManager's map keyed by app id. They are added through the binder and
 * removed on unbind or when the service is destroyed. On Android O and later the service moves
 * itself to the foreground in both onCreate and onStartCommand, under a notification channel it
 * creates.
 */
package com.ralsadex.usercenter.background.services.aidl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralsadex.usercenter.aidl.IUserCenterService;
import com.ralsadex.usercenter.aidl.UserCenterListener;
import com.ralsadex.usercenter.background.services.R;
import com.ralsadex.usercenter.background.services.currentuser.CurrentUserLoadTask;
import com.ralsadex.usercenter.baseapi.common.Logger;

public class UserCenterService extends Service {
    private static final String TAG;
    /**
     * Set in onCreate and cleared to null in onDestroy. Binder calls that arrive outside that
     * window pass null to AccountManager.
     */
    private Context context = null;

    static {
        TAG = "" + UserCenterService.class.getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.error(TAG, "start onBind~~~");
        // Each onBind call returns a new binder object, and all of them share the service's
        // context and the single listener map.
        return new UserCenterBinder();
    }

    @Override
    public void onCreate() {
        Logger.error(TAG, "start onCreate~~~");
        super.onCreate();
        startForegroundIfNeeded();
        initData();
    }

    @Override
    public void onDestroy() {
        Logger.error(TAG, "start onDestroy~~~");
        super.onDestroy();
        context = null;
        // Clearing the map drops every app's listener at once, so clients must register again
        // after the service is recreated.
        AccountManager.getInstance().getListeners().clear();
        Logger.error(TAG, "start onDestroy~~~ will stopself");
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.error(TAG, "start onRebind~~~");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error(TAG, "start onStartCommand~~~");
        startForegroundIfNeeded();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.error(TAG, "start onUnbind~~~");
        // The client's app id comes from the "appid" extra of the unbind intent. If the intent has
        // no extras, its listener stays in the map.
        if (intent != null && intent.getExtras() != null) {
            String appId = (String) intent.getExtras().get("appid");
            AccountManager.getInstance().removeListener(appId);
        }
        return super.onUnbind(intent);
    }
    private void initData() {
        Logger.debug(TAG, "initData");
        context = this;
    }

    private void startForegroundIfNeeded() {
        try {
            // Below Android O nothing happens. Any failure while creating the channel or starting
            // the foreground is printed and swallowed, so onCreate and onStartCommand carry on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannelAndStartForeground();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.btn_default)
                .setContentTitle(getResources().getString(R.string.apps_name))
                .setWhen(0)
                .setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This must match the channel id created in createChannelAndStartForeground, or the
            // notification has no channel on Android O and later.
            builder.setChannelId("usercenter_channelId");
        }

        return builder.build();
    }

    private void createChannelAndStartForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "usercenter_channelId";
        String channelName = "usercenter_channelName";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists does not fail, so repeating this on every
            // onStartCommand causes no error.
            manager.createNotificationChannel(channel);
        }

        startForeground(122, buildNotification());
    }

    public class UserCenterBinder extends IUserCenterService.Stub {
        @Override
        public void registerListener(UserCenterListener listener, String appId) throws RemoteException {
            Logger.debug(TAG, "addListener : appid = " + appId);
            // A second registration for the same app id replaces the earlier listener.
            // unregisterListener ignores its listener argument and removes by app id only.
            AccountManager.getInstance().getListeners().put(appId, listener);
        }

        @Override
        public void unregisterListener(UserCenterListener listener, String appId) throws RemoteException {
            Logger.debug(TAG, "removeListener : appid = " + appId);
            AccountManager.getInstance().getListeners().remove(appId);
        }

        @Override
        public void login(String appId) throws RemoteException {
            Logger.error(TAG, "getUserDetailInfo appid = " + appId);
            // The callback is tied to this app id, so the loaded user goes back only to that app's
            // listener.
            new CurrentUserLoadTask(context, new CurrentUserCallback(appId)).start();
        }

        @Override
        public void logout(String appId) throws RemoteException {
            Logger.debug(TAG, "userLogout");
            AccountManager.getInstance().logOut(context, appId);
        }

        @Override
        public void getUserInfo(String appId) throws RemoteException {
            AccountManager.getInstance().enterHomePage(context, appId);
        }

        @Override
        public void refreshToken(String appId) throws RemoteException {
            AccountManager.getInstance().getCurrentUserAccount(context, appId);
        }

        @Override
        public void clearCache(String appId) throws RemoteException {
            Logger.debug(TAG, "enterUsercenter \uff1a appid = " + appId);
            AccountManager.getInstance().startUserCenter(context, appId);
        }

        @Override
        public void bindThirdParty(String loginType, String bindType, String appId) throws RemoteException {
            Logger.error(TAG, "userIsSupportLanguage : " + loginType);
            AccountManager.getInstance().isSupportLanguage(loginType, bindType, appId, context);
        }

        @Override
        public void setAutoLogin(String appId, String loginType, boolean isShowUserCenter) throws RemoteException {
            Logger.debug(TAG, "userLogin : appid = " + appId + " isShowUserCenter = " + isShowUserCenter);
            AccountManager.getInstance().checkCurrentUser(context, appId, isShowUserCenter);
        }

        @Override
        public void updateProfile(String bindType, String loginType, String appId) throws RemoteException {
            Logger.error(TAG, "isShowSettingSuggestion : " + bindType);
            AccountManager.getInstance().isShowSettingSuggestion(bindType, loginType, appId, context);
        }

        @Override
        public void checkSession(String appId) throws RemoteException {

        }
    }
}
