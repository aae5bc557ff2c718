/*
 * Welcome screen that decides where the user goes next. onCreate and onNewIntent read the entry
 * parameters and the stored user, and every onResume runs refreshLoginState. If a stored refresh
 * token with an email or phone exists, AutoLoginPresenter refreshes it and calls back
 * onLoginSuccess or onLoginFail. Otherwise the user goes to the login page, or to the detail page
 * when login is ignored or the app was started from a launcher. Success saves the user, broadcasts
 * the new token and opens the detail page once HomePagePreloader is ready. Failure either shows an
 * error or clears the account and opens login.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.HttpCodes;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.presenter.AutoLoginPresenter;
import com.ralsadex.usercenter.baseapi.view.AutoLoginView;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.widget.TCLNoNetworkView;
import com.ralsadex.usercenter.util.HomePagePreloader;
import com.ralsadex.usercenter.util.UriParamReader;

import java.util.Set;

/**
 * 欢迎页面
 * 会判断使用之前是否已经登录，并处理登录成功后的动作
 * 还负责接受外部应用使用 UserCenter 入口参数
 */
public class WelActivity extends BaseActivity implements AutoLoginView {

    /**
     * A new presenter is made for each refresh attempt; the field keeps the latest one so
     * onDestroy can detach it.
     */
    private AutoLoginPresenter loginTask;
    /**
     * Read again from UserInfoStore on every readIntentExtras call, and null when no user is
     * stored.
     */
    private UserInfo userInfo;

    // 入口参数
    private boolean ignoreLoginState = false;
    /**
     * Forwarded only to the login page; openUserDetailPage does not pass it on.
     */
    private boolean noShowUserCenter = false;
    /**
     * The Uri path defaults this to "", but the extras path can leave it null, because
     * getStringExtra returns null for a missing key.
     */
    private String appId = "";
    private int sourceId = 0;
    private TCLTextView errorView;
    private TCLNoNetworkView noNetworkView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        errorView = (TCLTextView) findViewById(R.id.login_error_msg);
        noNetworkView = (TCLNoNetworkView) findViewById(R.id.need_network_layout);
        // Retry runs the whole refresh again, including the network check.
        noNetworkView.setOnRetryListener(new TCLNoNetworkView.OnRetryListener() {
            @Override
            public void onRetry() {
                refreshLoginState();
            }
        });
        // Parameters and the stored user must be loaded here, because onResume, which runs after
        // onCreate, uses them in refreshLoginState.
        readIntentExtras(); // 接受入口参数
        ActivityStack.finishOthers(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginTask != null) {
            loginTask.detachView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets readIntentExtras and isLauncherIntent see the new one;
        // onResume then refreshes with the new parameters.
        setIntent(intent);
        readIntentExtras(); // 接受入口参数
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // Both views are hidden first, so only the result of this attempt is shown.
        noNetworkView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // 检查网络
        if (!CommonUtils.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            return;
        }

        // 防重复刷新
        if (isLoading()) {
            // Stops a second presenter from starting while one is pending, for example when
            // onResume and a retry both fire.
            return;
        }

        // Auto login needs a stored user with a non-empty refresh token; anything else is treated
        // as not logged in.
        if (!(userInfo == null || TextUtils.isEmpty(userInfo.getRefreshToken()))) {
            // 使用保存中的刷新令牌进行重新登录
            Logger.LogBuilder logBuilder = Logger.debugLog("WelActivity");
            logBuilder.append("userinfo ");
            logBuilder.append("email: ");
            logBuilder.appendSecure(userInfo.getEmail());
            logBuilder.append(", phone: ");
            logBuilder.appendSecure(userInfo.getPhone());
            logBuilder.print();

            // 使用刷新令牌进行登录，所以优先使用保存的邮箱
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                showLoading();
                loginTask = new AutoLoginPresenter(this);
                loginTask.autoRefreshToken(userInfo.getRefreshToken(), userInfo.getEmail());
                // The preloader starts alongside the token refresh so that onLoginSuccess can wait
                // on it later.
                HomePagePreloader.getInstance().init(getApplicationContext());
                // Reported as logged in as soon as a refresh is attempted, before the server
                // answers.
                reportLoginState(true);
            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
                showLoading();
                loginTask = new AutoLoginPresenter(this);
                loginTask.autoRefreshToken(userInfo.getRefreshToken(), userInfo.getPhone());
                HomePagePreloader.getInstance().init(getApplicationContext());
                reportLoginState(true);
            } else {
                // 保存的 UserInfo 没有邮箱和手机号，直接当作没有登录
                startNextPageWhenNotLogin();
                reportLoginState(false);
            }
        } else {
            // 没有登录
            startNextPageWhenNotLogin();
            reportLoginState(false);
        }
    }

    /**
     * 读取入口参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // 支持使用 Uri 参数
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                // Uri query keys have the same names as the extras; note the lowercase "appid".
                ignoreLoginState = UriParamReader.getBoolean(uri, "ignoreLoginState", false);
                noShowUserCenter = UriParamReader.getBoolean(uri, "noShowUserCenter", false);
                appId = UriParamReader.getString(uri, "appid", "");
                sourceId = UriParamReader.getInt(uri, "sourceId", 0);
            } else {
                ignoreLoginState = intent.getBooleanExtra("ignoreLoginState", false);
                noShowUserCenter = intent.getBooleanExtra("noShowUserCenter", false);
                appId = intent.getStringExtra("appid");
                sourceId = intent.getIntExtra("sourceId", 0);
            }
        }

        Logger.LogBuilder logBuilder = Logger.infoLog("WelActivity");
        logBuilder.append("getIntentValue: ");
        logBuilder.appendKeyValue("ignoreLoginState", ignoreLoginState);
        logBuilder.appendKeyValue(", noShowUserCenter", noShowUserCenter);
        logBuilder.appendKeyValue(", appid", appId);
        logBuilder.appendKeyValue(", sourceId", sourceId);
        logBuilder.print();

        // Loaded after the parameters, so userInfo always matches the latest intent handling.
        userInfo = UserInfoStore.readCurrentUser(getApplicationContext());
    }

    /**
     * 判断当前的 Activity 是从 ACTION_MAIN/CATEGORY_LAUNCHER 启动的
     * @return 如果是从 ACTION_MAIN/CATEGORY_LAUNCHER 启动的则返回 true
     */
    private boolean isLauncherIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        // TextUtils.equals also copes with a null action, which simply returns false.
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN)) {
            return false;
        }

        Set<String> categories = intent.getCategories();
        if (categories == null) {
            return false;
        }

        // The Android TV leanback launcher category counts as a launcher start too.
        return categories.contains(Intent.CATEGORY_LAUNCHER)
                || categories.contains(Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    /**
     * 打开登录页面
     */
    private void openLoginPage() {
        Intent intent = new Intent(this, LoginTypeActivity.class);
        // CLEAR_TOP together with finish leaves this welcome screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("noShowUserCenter", noShowUserCenter);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromPage", WelActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    /**
     * 没有登录，选择下一页面
     */
    private void startNextPageWhenNotLogin() {
        Logger.debug("WelActivity", "startNextPageOnNotLogin");

        // ignoreLoginState 为 true 时不检查登录状态，
        // 从 ACTION_MAIN/CATEGORY_LAUNCHER 启动的也不检查登录状态
        if (ignoreLoginState || isLauncherIntent()) {
            showLoading();
            HomePagePreloader.getInstance().init(getApplicationContext());
            // Loading stays visible until the preloader runs this callback.
            HomePagePreloader.getInstance().runWhenReady(5000L, new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    openUserDetailPage();
                }
            });
        } else {
            openLoginPage();
        }
    }

    /**
     * 打开用户详情页面
     */
    private void openUserDetailPage() {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromPage", WelActivity.class.getSimpleName());
        // With no stored user, the detail page gets no email, phone or access token extras.
        if (userInfo != null) {
            intent.putExtra("email", userInfo.getEmail());
            intent.putExtra("phone", userInfo.getPhone());
            intent.putExtra("accessToken", userInfo.getAccessToken());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running on each resume means coming back to this screen checks the login again.
        refreshLoginState();
    }

    /**
     * 执行统计
     * @param isLogin 是否已经登录
     */
    private void reportLoginState(boolean isLogin) {
        // Each call to refreshLoginState reports exactly once, with true or false.
        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setColumnName("welcome_page");
        bi.setBlockName("login_state");
        bi.putExtra("is_login", isLogin);
        bi.report();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onLoginSuccess(final RegisterBean registerBean) {
        // 缓存从服务器刷新的用户信息
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setAccessToken(registerBean.getToken());
        // The old refresh token is kept when the server sends back an empty one.
        if (!TextUtils.isEmpty(registerBean.getRefreshtoken())) {
            userInfo.setRefreshToken(registerBean.getRefreshtoken());
        }
        // The broadcast and the navigation run only in the callback after the save.
        UserInfoStore.saveCurrentUserThen(this, userInfo, new Runnable() {
            @Override
            public void run() {
                // 广播新的令牌
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.refreshTokenAction);
                intent.putExtra(BroadcastActions.tokenKey, registerBean.getToken());
                // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND（隐藏 API）
                intent.addFlags(16777216);
                // Only receivers that hold BroadcastActions.receiverPermission get the new token.
                sendBroadcast(intent, BroadcastActions.receiverPermission);

                // Waits on the preloader started in refreshLoginState before leaving this screen.
                HomePagePreloader.getInstance().runWhenReady(5000L, new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        openUserDetailPage();
                    }
                });
            }
        });
    }

    @Override
    public void onLoginFail(int statusCode, String errMsg) {
        dismissLoading();
        // A recognised status code shows the error text but keeps the stored account, so the next
        // onResume can try the same refresh token again.
        if (!HttpCodes.isUnknownStatus(statusCode)) {
            noNetworkView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        } else {

            // 清除账号信息
            if (UserInfoStore.readCurrentUser(getApplicationContext()) != null) {
                UserInfoStore.clearCurrentUser(getApplicationContext());

                // 登出 Google 账号
                GoogleSignIn.create(getApplicationContext()).signOut();

                // 通知别的应用
                ThirdAppBroadcaster.sendLogoutBroadcast(null, this);
            }

            // After an unrecognised failure, the login page opens whether or not an account was
            // cleared.
            openLoginPage();
        }


    }
}
