/*
 * Serves requests keyed by an app id or package name, looking up the matching UserCenterListener
 * in a shared map and answering through its callbacks. Logout, account and suggestion queries read
 * the stored current user through UserInfoStore. Language-support and suggestion queries go
 * through LanguagePresenter, whose view callbacks answer later. Two SharedPreferences files cache
 * the last country code and support flag, so a failed language request can still be answered. The
 * entry points that open the user center start the WelActivity action with the app id and its
 * source id, and most operations catch Exception and Error and only print them.
 */
package com.ralsadex.usercenter.background.services.aidl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralsadex.usercenter.aidl.UserCenterListener;
import com.ralsadex.usercenter.background.services.callback.UserInfoCallback;
import com.ralsadex.usercenter.background.services.callback.UserInfoHandler;
import com.ralsadex.usercenter.background.services.currentuser.CurrentUserLoadTask;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.SourceIds;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.Logger.LogBuilder;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.presenter.LanguagePresenter;
import com.ralsadex.usercenter.baseapi.refreshtoken.bean.LanguageBean;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.view.LanguageView;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.HashMap;

/**
 * One lazily created shared instance holds the listener map, so every caller that goes through
 * getInstance sees the same registrations.
 */
public class AccountManager {
    private static final String TAG = "" + AccountManager.class.getName();

    /**
     * Listeners keyed by app id or package name. A key with no entry makes most operations return
     * without a callback, and a key mapped to null skips the callback.
     */
    private HashMap<String, UserCenterListener> listeners = new HashMap<String, UserCenterListener>();

    private static AccountManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Returns the country code cached by setCountryCode, or an empty string when none has been
     * saved.
     */
    public static String getCountryCode(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("supportcountry", Context.MODE_PRIVATE);
        String countryCode = sharedPreferences.getString("countrycode", "");
        Logger.info(TAG, "countrycode:" + countryCode);
        return countryCode;
    }

    /**
     * commit writes synchronously before returning, which the lint suppression allows. showError
     * reads this value back to decide whether the cached support flag still applies.
     */
    @SuppressLint("ApplySharedPref")
    public static void setCountryCode(Context mContext, String countryCode) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("supportcountry", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("countrycode", countryCode);
        edit.commit();
        Logger.info(TAG, "setsetCountryFlag:" + countryCode);
    }

    /**
     * Stores the support flag as text, such as "true" or "false" from isSupportLanguage, in its
     * own preferences file.
     */
    @SuppressLint("ApplySharedPref")
    public static void setSupportFlag(Context mContext, String issupport) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("supportflag", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("issupport", issupport);
        edit.commit();
        Logger.info(TAG, "setissupport:" + issupport);
    }

    /**
     * Returns the cached support flag, or empty when it was never set. An empty value makes the
     * language-error path report the error instead.
     */
    public static String getSupportFlag(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("supportflag", Context.MODE_PRIVATE);
        String issupport = sharedPreferences.getString("issupport", "");
        Logger.info(TAG, "getissupport:" + issupport);
        return issupport;
    }

    /**
     * Does nothing unless appid has a registered listener. With a context, it clears the stored
     * user, signs out of Google, calls onLogout and then broadcasts logoutAction; the broadcast is
     * sent even when the listener is null. Without a context nothing is cleared, and the listener
     * gets onLoginCancel instead.
     */
    @SuppressLint("WrongConstant")
    public void logOut(Context context, String appid) {

        Logger.debug(TAG, "logOut " + context + " - " + appid);
        if (AccountManager.getInstance().getListeners().containsKey(appid)) {
            UserCenterListener listener = AccountManager.getInstance().getListeners().get(appid);
            Logger.debug(TAG, "listener =" + listener);
            if (context != null) {
                try {
                    // Clearing the stored user first means anything that reads UserInfoStore after
                    // the callback or broadcast finds no logged-in user.
                    UserInfoStore.clearCurrentUser(context);
                    GoogleSignIn.create(context).signOut();
                    if (listener != null) {
                        Logger.debug(TAG, "onLogoutSuccess ");
                        listener.onLogout();
                    }
                    Intent backIntent = new Intent();
                    backIntent.setAction(BroadcastActions.logoutAction);
                    // Hidden flag that also delivers the broadcast to background receivers
                    backIntent.addFlags(0x01000000);
                    context.sendBroadcast(backIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (listener != null) {
                        Logger.debug(TAG, "onLogoutFail ");
                        listener.onLoginCancel();
                    }
                } catch (RemoteException e) {
                    Logger.debug(TAG, "RemoteException ");
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Negates the flag before passing it on. A caller passing true leads UserInfoHandler to put
     * noShowUserCenter=false on the activity intent, and false leads to true.
     */
    public void checkCurrentUser(Context context, String client_id, boolean noShowUserCenter) {
        boolean user = !noShowUserCenter;
        Logger.debug(TAG, "appid = " + client_id + " , noShowUserCenter = " + user);
        fetchUserInfo(context, client_id, user);
    }

    /**
     * Answers through onEmailBound: the stored email when the user counts as logged in, otherwise
     * an empty string. Nothing is sent when appid is unregistered, the context is null or the
     * listener is null.
     */
    public void getCurrentUserAccount(Context context, String appid) {
        Logger.debug(TAG, "getCurrentUserAccount " + " - " + appid);
        if (AccountManager.getInstance().getListeners().containsKey(appid)) {
            UserCenterListener listener = AccountManager.getInstance().getListeners().get(appid);
            Logger.debug(TAG, "listener =" + listener);

            try {
                if (context != null) {
                    if (listener != null) {
                        UserInfo user = UserInfoStore.readCurrentUser(context);
                        // Logged in means a stored user with a non-empty email and a login state
                        // of exactly "1". A user with state "0", or with an empty email, is
                        // reported as not logged in.
                        boolean isLogin = (user != null) && !TextUtils.isEmpty(user.getEmail()) && !TextUtils.isEmpty(user.getLoginState()) && user.getLoginState().equals("1");
                        if (isLogin) {
                            LogBuilder logBuilder = Logger.debugLog(TAG);
                            logBuilder.appendSecureKeyValue("onCurrentUserAccount", "email=" + user.getEmail());
                            logBuilder.print();
                            listener.onEmailBound(user.getEmail());
                        } else {
                            Logger.debug(TAG, "onCurrentUserAccount fail");
                            listener.onEmailBound("");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                Logger.debug(TAG, "Error ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens WelActivity by action with the app id and its mapped source id. NEW_TASK is required
     * because the context may not be an Activity, and CLEAR_TASK clears any existing task before
     * the activity starts.
     */
    public void startUserCenter(Context context, String appid) {
        Intent intent = new Intent();
        try {
            intent.setAction("com.ralsadex.usercenter.activity.WelActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("appid", appid);
            intent.putExtra("sourceId", SourceIds.getSourceId(appid));
            context.startActivity(intent);
            Logger.debug(TAG, "start UserCenter");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies through onBindPhoneResult. It sends "false" at once when the stored user is logged
     * in; otherwise requestSettingSuggestion fetches the server's setting-suggestion flag using
     * PlatformInfo's country code and the given language. Errors come back through onPhoneBound.
     */
    public void isShowSettingSuggestion(String packname, String domain, String language, Context context) {
        Logger.debug(TAG, "isShowSettingSuggestion " + " - " + packname);
        if (AccountManager.getInstance().getListeners().containsKey(packname)) {
            UserCenterListener userCenterListener = AccountManager.getInstance().getListeners().get(packname);
            Logger.debug(TAG, "listener =" + userCenterListener);

            if (context != null && userCenterListener != null) {
                try {
                    UserInfo user = UserInfoStore.readCurrentUser(context);
                    boolean isLogin = (user != null) && !TextUtils.isEmpty(user.getEmail()) && !TextUtils.isEmpty(user.getLoginState()) && user.getLoginState().equals("1");
                    if (isLogin) {
                        LogBuilder logBuilder = Logger.debugLog(TAG);
                        logBuilder.appendSecureKeyValue("user login ,no show suggestion ", "email=" + user.getEmail());
                        logBuilder.print();
                        userCenterListener.onBindPhoneResult("false");
                    } else {
                        requestSettingSuggestion(PlatformInfo.getInstance().countryCode(), language, userCenterListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a UserInfoHandler bound to this appid and flag, and gives it to CurrentUserLoadTask
     * as the callback for the load started here.
     */
    private void fetchUserInfo(Context context, String appid, boolean noShowUserCenter) {
        UserInfoCallback callback = new UserInfoHandler(context, appid, noShowUserCenter);
        CurrentUserLoadTask userLoadTask = new CurrentUserLoadTask(context, callback);

        userLoadTask.start();
    }

    /**
     * Asks LanguagePresenter whether the platform country and lang are supported. The answer
     * arrives later in one of the view callbacks, not in this call. The listener is looked up once
     * and may be null; in that case a success still updates the cache, but nobody is notified.
     */
    public void isSupportLanguage(String packname, String domain, String lang, Context context) {

        Logger.debug(TAG, "isSupportLanguage : " + packname);
        try {
            final UserCenterListener listener = AccountManager.getInstance().getListeners().containsKey(packname) ? AccountManager.getInstance().getListeners().get(packname) : null;
            final LanguagePresenter languagePresenter = new LanguagePresenter(new LanguageView() {
                @Override
                public void showLanguages(LanguageBean.DataBean languageSimpleBean) {
                    try {
                        // Caching the country together with the flag lets showError later check
                        // that the flag belongs to the same country.
                        setCountryCode(context, PlatformInfo.getInstance().countryCode());
                        // The boolean is stored as text, so true becomes "true" both in
                        // preferences and in onTokenRefreshed.
                        setSupportFlag(context, languageSimpleBean.isEnableAccountAndWizard() + "");
                        if (listener != null) {
                            Logger.debug(TAG, "onLogoutSuccess ");
                            try {
                                listener.onTokenRefreshed(languageSimpleBean.isEnableAccountAndWizard() + "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void showError(String error) {
                    if (listener != null) {
                        Logger.debug(TAG, "onLogoutSuccess ");
                        try {
                            // Falls back to the cache only when a country was cached and it equals
                            // the current platform country. Example: a cached code matching the
                            // current one with flag "false" gives onTokenRefreshed("false"). A
                            // different current code, or an empty flag, sends the error text to
                            // onPhoneBound.
                            if (!TextUtils.isEmpty(getCountryCode(context)) && getCountryCode(context).equals(PlatformInfo.getInstance().countryCode())) {
                                String countryIsSupportFlag = getSupportFlag(context);
                                if (!TextUtils.isEmpty(countryIsSupportFlag)) {
                                    Logger.debug(TAG, "countryIsSupportFlag : " + countryIsSupportFlag);
                                    try {
                                        listener.onTokenRefreshed(countryIsSupportFlag);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    listener.onPhoneBound(error);
                                    Logger.debug(TAG, "onRequestSupportLanguageError ");
                                }
                            } else {
                                listener.onPhoneBound(error);
                                Logger.debug(TAG, "onRequestSupportLanguageError " + error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Uses the platform's current country code, the same value that is cached on success
            // and compared on error.
            languagePresenter.checkLanguageSupport(PlatformInfo.getInstance().countryCode(), lang);
            Logger.debug(TAG, "languagePresent : " + packname);

        } catch (Exception e) {
            Logger.debug(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        } catch (Error e) {
            Logger.debug(TAG, "Error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same launch as startUserCenter, plus ignoreLoginState=true for the activity to read.
     */
    public void enterHomePage(Context context, String appid) {
        Intent intent = new Intent();
        try {
            intent.setAction("com.ralsadex.usercenter.activity.WelActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("ignoreLoginState", true);
            intent.putExtra("appid", appid);
            intent.putExtra("sourceId", SourceIds.getSourceId(appid));
            context.startActivity(intent);
            Logger.debug(TAG, "enterHomePage");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters the key. Afterwards logOut, getCurrentUserAccount and isShowSettingSuggestion
     * return for it without any callback.
     */
    public void removeListener(String packname) {
        listeners.remove(packname);
    }

    /**
     * Unlike isSupportLanguage, this path caches nothing. Success sends isEnableSettingSuggestion
     * to onBindPhoneResult as "true" or "false", and failure passes the error text to
     * onPhoneBound.
     */
    private void requestSettingSuggestion(String countryCode, String languagetag, UserCenterListener userCenterListener) {
        final UserCenterListener listener = userCenterListener;
        final LanguagePresenter languagePresenter = new LanguagePresenter(new LanguageView() {
            @Override
            public void showLanguages(LanguageBean.DataBean languageSimpleBean) {
                try {
                    if (listener != null) {
                        Logger.debug(TAG, "requestConfiguration onLogoutSuccess ");
                        try {
                            listener.onBindPhoneResult(languageSimpleBean.isEnableSettingSuggestion() + "");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            @Override
            public void showError(String error) {
                if (listener != null) {
                    Logger.debug(TAG, "requestConfiguration onLogoutSuccess ");
                    try {
                        listener.onPhoneBound(error);
                        Logger.debug(TAG, "requestConfiguration Error " + error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error1) {
                        error1.printStackTrace();
                    }
                }
            }
        });

        languagePresenter.checkLanguageSupport(countryCode, languagetag);
    }

    /**
     * Returns null both for an unregistered appid and for one mapped to null.
     */
    public UserCenterListener getListener(String appid) {
        return listeners.get(appid);
    }

    /**
     * Returns the live map, not a copy, so entries put here are what every lookup in this class
     * reads.
     */
    public HashMap<String, UserCenterListener> getListeners() {
        return listeners;
    }

}
