/*
 * Signs the device in with a pairing code. On open it fetches a code for the device serial number
 * and shows its first six characters one per box. It then polls the server with that code every 5
 * seconds until a response carries a token. When a token arrives, any current user is logged out,
 * the new user is saved and activation is updated. The detail page opens unless the caller asked
 * otherwise, a login broadcast goes out and the activity stack is closed. A separate 10-minute
 * countdown keeps the "get code" button locked while the code is valid. Both timers and both
 * presenters are released in onDestroy.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.presenter.PcMobilePresenter;
import com.ralsadex.usercenter.presenter.CheckLoginPresenter;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.CheckPCCodeBean;
import com.ralsadex.usercenter.model.PcMobileCodeBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.UserInfoUtils;
import com.ralsadex.usercenter.view.CheckLoginView;
import com.ralsadex.usercenter.view.PcMobileView;

public class PcOrMobileActivity extends BaseActivity implements PcMobileView, CheckLoginView{
    private static final String TAG = "PcOrMobileActivity";

    private TextView snView;
    private Button getCodeButton;
    /**
     * Drives the button's lockout and its seconds display; this timer does not poll.
     */
    private ListenableCountdownTimer countDownTimer;
    /**
     * Polls checkLogin every 5 seconds with the current matchCode. It is replaced whenever a new
     * code arrives.
     */
    private ListenableCountdownTimer matchCodeTimer;
    private PcMobilePresenter pcMobilePresenter;
    /**
     * Created lazily on the first polling tick, so onDestroy detaches it only if it exists.
     */
    private CheckLoginPresenter checkLoginPresenter;
    /**
     * Set from the "noShowUserCenter" extra. When true, a successful login skips opening
     * UserDetailActivity.
     */
    private boolean noShowUserCenter = false;
    private String appId = "";
    /**
     * Passed to each checkLogin poll. readIntentExtras keeps the current value when the extra is
     * missing.
     */
    private int sourceId = 0;
    private long startTimeMillis = 0;
    private TextView codeHintView;
    private TCLTextView codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6;
    private String packageName;
    /**
     * The code last returned by the server, read by each polling tick.
     */
    private String matchCode;

    private void startTimeCount() {
        Logger.debug(TAG,"startTimeCount");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 600,000 ms and ticks every 1,000 ms, so the button counts down from about "599
        // s". This matches the 10-minute polling window of matchCodeTimer.
        countDownTimer = new ListenableCountdownTimer(10 * 60 * 1000, 1000);
        countDownTimer.setListener(new CountdownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "startTimeCount countDownTimerTick = "+millisUntilFinished);
                getCodeButton.setEnabled(false);
                getCodeButton.setFocusable(false);
                getCodeButton.setClickable(false);
                getCodeButton.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "startTimeCount countDownTimerFinish");
                getCodeButton.setEnabled(true);
                getCodeButton.setFocusable(true);
                getCodeButton.setClickable(true);
                // Focus goes back to the button so the user can request a fresh code once the old
                // one has expired.
                getCodeButton.requestFocus();
                getCodeButton.setText(getResources().getString(R.string.pcOrMobilegetInvertCode));
            }
        });
        countDownTimer.start();
        // Locks the button straight away, before the first tick arrives.
        disableGetCodeButton();
    }

    @Override
    public void checkLoginFiled(int responseCode, String errorMsg) {
        Logger.debug(TAG, "checkLoginFiled  ");
    }

    @Override
    public void checkLoginSuccess(CheckPCCodeBean bean, String errorMsg) {
        Logger.debug(TAG, "packageName = "+packageName);
        Logger.debug(TAG, "checkLoginSuccess ");
        // Nothing happens unless the response carries a non-empty token, so polling simply
        // continues on empty answers.
        if (bean != null && bean.getData() != null) {
            String token = bean.getData().getToken();
            if (!TextUtils.isEmpty(token)) {
                // Any user already signed in is cleared first, with a logout broadcast carrying
                // this caller's appId, before the new user is saved.
                if (UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance()) != null) {
                    UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
                    ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());
                    GoogleSignIn.create(PcOrMobileActivity.this).signOut();
                }
                final UserInfo userInfo = UserInfoUtils.fromPcCodeBean(bean);
                // The activation update, the navigation, the login broadcast and closing the
                // activities are all passed as a Runnable to saveCurrentUserThen.
                UserInfoStore.saveCurrentUserThen(TCLUserCenterApplication.getInstance(), userInfo, new Runnable() {
                    @Override
                     public void run() {
                        ActivationUpdater.updateActivation(userInfo.getUserId(), userInfo.getEmail(),
                         userInfo.getPhone(), TCLUserCenterApplication.getInstance());
                        if (!noShowUserCenter) {
                            Intent detailPage = new Intent(PcOrMobileActivity.this, UserDetailActivity.class);
                            detailPage.putExtra("accessToken", userInfo.getAccessToken());
                            detailPage.putExtra("email", userInfo.getEmail());
                            detailPage.putExtra("phone", userInfo.getPhone());
                            startActivity(detailPage);
                        }
                        Logger.debug(TAG, "AppId = "+appId+"；noShowUserCenter = "+noShowUserCenter);
                        ThirdAppBroadcaster.sendLoginBroadcast(userInfo, appId, TCLUserCenterApplication.getInstance());
                        ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
                        // finish leads to onDestroy, which cancels matchCodeTimer; until then,
                        // later ticks can still send checkLogin requests.
                        finish();
                     }
                  });
            }
        }
    }

    @Override
    public void getMatchCodeFiled(int responseCode, String errorMsg) {
        dismissLoading();
        Logger.debug(TAG, "getMatchCodeFiled  ");
        CommonUtils.showToast(PcOrMobileActivity.this, getResources().getString(R.string.get_match_code_fail), Toast.LENGTH_LONG);
        // The button is re-enabled so the user can retry, because onCreate disabled it while the
        // first request was in flight.
        getCodeButton.setEnabled(true);
        getCodeButton.setFocusable(true);
        getCodeButton.setClickable(true);
    }

    @Override
    public void getMatchCodeSuccess(PcMobileCodeBean bean) {
        dismissLoading();
        Logger.debug(TAG, "getMatchCodeSuccess  ");
        // The countdown starts, and the button stays locked, even when the response holds no code.
        startTimeCount();
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getCode())) {
            codeHintView.setVisibility(View.GONE);
            // The boxes and the polling use only a non-empty code; an empty or missing one leaves
            // the hint text visible.
            char[] code = bean.getData().getCode().toCharArray();
            matchCode = bean.getData().getCode();
            Logger.debugLog(TAG).append2("getMatchCodeSuccess code: ").appendSecure(matchCode).print();
            showMatchCode(code);
        }
        if (matchCodeTimer != null) {
            matchCodeTimer.cancel();
            matchCodeTimer = null;
        }
        // Ticks every 5,000 ms for 600,000 ms, which gives about 120 checkLogin polls per code.
        matchCodeTimer = new ListenableCountdownTimer(10 * 60 * 1000, 5000);
        matchCodeTimer.setListener(new CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "countDownTimerTick  ");
                if (checkLoginPresenter == null) {
                    checkLoginPresenter = new CheckLoginPresenter(PcOrMobileActivity.this);
                }
                checkLoginPresenter.checkLogin(matchCode, sourceId);
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG,"countDownTimerFinish  ");
            }
        });
        matchCodeTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_user_center);
        startTimeMillis = System.currentTimeMillis();
        packageName = getIntent().getStringExtra("packageName");
        Logger.debug(TAG, "packageName  "+packageName);
        pcMobilePresenter = new PcMobilePresenter(this);
        snView = findViewById(R.id.sn_info);
        // Shows the sign-in path from BaseUrls next to the code.
        snView.setText(BaseUrls.getSigninPath());
        getCodeButton = findViewById(R.id.get_invert_code);
        codeHintView = findViewById(R.id.invert_code_hint_text);
        codeDigit1 = findViewById(R.id.text_code_digit1);
        codeDigit2 = findViewById(R.id.text_code_digit2);
        codeDigit3 = findViewById(R.id.text_code_digit3);
        codeDigit4 = findViewById(R.id.text_code_digit4);
        codeDigit5 = findViewById(R.id.text_code_digit5);
        codeDigit6 = findViewById(R.id.text_code_digit6);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debugLog(TAG).append2("getSn()=").appendSecure(PlatformInfo.getInstance().sn()).print();
                showLoading();
                // Each request shows the loading state, which getMatchCodeSuccess or
                // getMatchCodeFiled dismisses.
                pcMobilePresenter.fetchInvertCode(PlatformInfo.getInstance().sn());
            }
        });

        Logger.debugLog(TAG).append2("getSn()=").appendSecure(PlatformInfo.getInstance().sn()).print();
        showLoading();
        // The code is requested as soon as the screen opens; the button stays disabled until the
        // result comes back.
        pcMobilePresenter.fetchInvertCode(PlatformInfo.getInstance().sn());
        readIntentExtras();
        // Only shows a toast; the fetch above has already been sent.
        checkNetwork();
        disableGetCodeButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy  ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (matchCodeTimer != null) {
            matchCodeTimer.cancel();
            matchCodeTimer = null;
        }
        if (pcMobilePresenter != null) {
            pcMobilePresenter.detachModel();
        }
        if (checkLoginPresenter != null) {
            checkLoginPresenter.detachModel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so readIntentExtras reads the new extras. The code and the timers
        // that are already running are left as they are.
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long duration = System.currentTimeMillis() - startTimeMillis;
        // A missing or empty appId falls back to "UserCenter".
        if (TextUtils.isEmpty(appId)) {
            appId = "UserCenter";
        }
    }

    private void checkNetwork() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(PcOrMobileActivity.this, getResources().getString(R.string.network_not_avaliable), Toast.LENGTH_LONG);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            noShowUserCenter = intent.getBooleanExtra("noShowUserCenter", false);
            appId = intent.getStringExtra("appid");
            String fromPage = intent.getStringExtra("fromPage");
            sourceId = intent.getIntExtra("sourceId", sourceId);
        }
    }

    private void disableGetCodeButton() {
        getCodeButton.setEnabled(false);
        getCodeButton.setFocusable(false);
        getCodeButton.setClickable(false);
    }

    /**
     * Expects at least six characters. A shorter array throws ArrayIndexOutOfBoundsException, and
     * any characters after the sixth are not shown.
     */
    private void showMatchCode(char[] code) {
        codeDigit1.setText(String.valueOf(code[0]));
        codeDigit2.setText(String.valueOf(code[1]));
        codeDigit3.setText(String.valueOf(code[2]));
        codeDigit4.setText(String.valueOf(code[3]));
        codeDigit5.setText(String.valueOf(code[4]));
        codeDigit6.setText(String.valueOf(code[5]));
    }
}
