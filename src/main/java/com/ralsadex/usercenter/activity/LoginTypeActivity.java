/*
 * Runs a sign-in screen with four buttons (Google, QR app login, direct login, create account)
 * and, alongside them, a pairing-code login. On create it starts the legal and VIP-agreement loads
 * and renders a QR bitmap of the sign-in URL. It also asks PcMobilePresenter for a code tied to
 * the device serial; once a code arrives, a one-second countdown shows its remaining life and a
 * five-second timer polls CheckLoginPresenter with it. Google sign-in comes back through
 * onActivityResult, and ThirdLoginByAccessTokenPresenter exchanges its auth code. Both login paths
 * replace any stored user, save the new one and broadcast the login; unless noShowUserCenter is
 * set, they open UserDetailActivity before finishing. The activity implements each presenter's
 * view interface, so all results reach it as callbacks.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.ff.component.utils.common.StringUtils;
import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.presenter.CheckLoginPresenter;
import com.ralsadex.usercenter.presenter.CreateQRCodeBitmapPresenter;
import com.ralsadex.usercenter.presenter.LegalPresenter;
import com.ralsadex.usercenter.presenter.PcMobilePresenter;
import com.ralsadex.usercenter.presenter.ThirdLoginByAccessTokenPresenter;
import com.ralsadex.usercenter.presenter.VIPAgreementPresenter;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.dialog.AutoDismissDialogController;
import com.ralsadex.usercenter.baseapi.model2.ThirdLoginBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleCheckUtils;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.widget.TCLFrameLayout;
import com.ralsadex.usercenter.baseapi.widget.TCLLinearLayout;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.CheckPCCodeBean;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.PcMobileCodeBean;
import com.ralsadex.usercenter.model.VIPAgreementBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.AcceptPushUtils;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.FixedWidthSpan;
import com.ralsadex.usercenter.util.LegalUtils;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.QrCodeLoginPageConfigManager;
import com.ralsadex.usercenter.util.VipAgreementUtils;
import com.ralsadex.usercenter.util.UserInfoUtils;
import com.ralsadex.usercenter.view.CheckLoginView;
import com.ralsadex.usercenter.view.CreateQRCodeBitmapView;
import com.ralsadex.usercenter.view.LegalView;
import com.ralsadex.usercenter.view.PcMobileView;
import com.ralsadex.usercenter.view.ThirdLoginByAccessTokenView;
import com.ralsadex.usercenter.view.VIPAgreementView;

/**
 * Each presenter is built with this activity as its view, so the interfaces listed here are the
 * callback channels for the legal, agreement, pairing-code, polling, Google token and QR bitmap
 * requests.
 */
public class LoginTypeActivity extends BaseActivity
        implements VIPAgreementView, PcMobileView, CheckLoginView, ThirdLoginByAccessTokenView, CreateQRCodeBitmapView,
        LegalView {

    private final static String TAG = "LoginTypeActivity";
    /**
     * 600000 ms is ten minutes; the resend countdown ticks every CODE_COUNTDOWN_INTERVAL, so the
     * text steps down one second at a time from about 599 s.
     */
    private final static long CODE_COUNTDOWN_TIME = 600000;
    private final static long CODE_COUNTDOWN_INTERVAL = 1000;
    /**
     * Same ten-minute span as the code countdown, so polling and the visible code lifetime start
     * and run together; at a 5000 ms interval that is at most 120 intervals of polling.
     */
    private final static long POLL_COUNTDOWN_TIME = 600000;
    private final static long POLL_COUNTDOWN_INTERVAL = 5000;
    /**
     * Request code passed to googleSignIn.startSignIn; onActivityResult ignores any result that
     * does not carry it.
     */
    private static final int RC_SIGN_IN = 9003;
    private TCLTextView agreementText;

    private ImageView qrCodeImage;
    private TCLTextView codeText;
    private TCLTextView codeHintText;
    private TCLFrameLayout refreshButton;
    private TCLTextView countdownText;
    private LinearLayout loadingLayout;
    private GoogleSignIn googleSignIn;

    private LegalPresenter legalPresenter;
    private VIPAgreementPresenter vipAgreementPresenter;
    private ThirdLoginByAccessTokenPresenter thirdLoginByAccessTokenPresenter;
    private CreateQRCodeBitmapPresenter qrCodeBitmapPresenter;
    private PcMobilePresenter pcMobilePresenter;
    private CheckLoginPresenter checkLoginPresenter;

    /**
     * When true, no UserDetailActivity is opened after login, and the flag is forwarded to
     * ActivityStack.finishAllExceptUserDetail and to every child login screen.
     */
    private boolean noShowUserCenter = false;
    /**
     * Set only by getMatchCodeSuccess with a non-empty code; each poll tick sends this value, so a
     * refresh that yields a new code changes what later ticks check.
     */
    private String pcCode;
    /**
     * readIntentExtras overwrites this with getStringExtra, which yields null when the extra is
     * absent, so the empty default lasts only until the first read.
     */
    private String appId = "";
    /**
     * Passed as its own default to getIntExtra, so an intent without the extra keeps the previous
     * value instead of resetting it to 0.
     */
    private int sourceId = 0;
    private ListenableCountdownTimer resendTimer;
    private ListenableCountdownTimer pollTimer;

    /**
     * Both stay null until their load callbacks succeed; the first-login agreement dialog and the
     * VIP agreement save receive whatever value is present at that moment, null included.
     */
    private LegalBean.DataBean legalData = null;
    private VIPAgreementDataBean vipAgreementData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, since every findViewById call there
        // depends on it.
        setContentView(2131558592);
        Logger.debug(TAG, "onCreate");

        // Views come first because showLoadingState and setupAgreementText write to them. Intent
        // extras are read before any request so that sourceId and appId are set when login
        // callbacks report them.
        initViews();
        readIntentExtras();
        initHelpers();
        initGoogleSignIn();

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append2("getSN: ");
        // The serial is passed through the log builder's encrypt step rather than appended in
        // plain form.
        log.encrypt(PlatformInfo.getInstance().sn());
        log.print();

        checkNetwork();
        setupAgreementText();

        qrCodeBitmapPresenter = new CreateQRCodeBitmapPresenter(this);
        // Bitmap creation is asynchronous; the image is set later in onCreateQRCodeBitmapSuccess,
        // and a failure there only logs.
        qrCodeBitmapPresenter.createQRCodeBitmap(BaseUrls.getSigninUrl());
        // pcMobilePresenter must exist before showLoadingState(), which calls fetchInvertCode on
        // it. The refresh button's click handler depends on it too.
        pcMobilePresenter = new PcMobilePresenter(this);
        showLoadingState();

        // bi
        MixedCommonBI bi = CommonBIFactory.createExposureBI();
        bi.setPage("sign_in");
        bi.setEvent("on_create");
        bi.report();

        QrCodeLoginPageConfigManager.getInstance(this).refreshConfig();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that created the activity,
        // and readIntentExtras would reread the old extras.
        setIntent(intent);
        readIntentExtras();
    }

    private void checkNetwork() {
        // A missing network only shows a toast; the code fetch in showLoadingState is still issued
        // afterwards.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getResources().getString(2131689690), 1);
        }

    }

    /**
     * google sign in
     */
    private void initGoogleSignIn() {
        googleSignIn = GoogleSignIn.create(this);
    }

    /**
     * init views and view listeners
     */
    private void initViews() {
        // The four entry buttons are local because only their click listeners need them; the QR
        // code area views become fields because callbacks and timers update them later.
        TCLLinearLayout googleSignInButton = findViewById(2131362291);
        TCLLinearLayout qrLoginButton = findViewById(2131362297);
        TCLLinearLayout directLoginButton = findViewById(2131362298);
        TCLLinearLayout createAccountButton = findViewById(2131362279);

        googleSignInButton.setOnClickListener(view -> signInWithGoogle());
        qrLoginButton.setOnClickListener(view -> openQrLogin());
        directLoginButton.setOnClickListener(view -> openDirectLogin());
        createAccountButton.setOnClickListener(view -> openCreateAccount());

        agreementText = findViewById(2131362635);
        qrCodeImage = findViewById(2131362219);
        codeText = findViewById(2131362561);
        codeHintText = findViewById(2131362562);
        loadingLayout = findViewById(2131362276);
        refreshButton = findViewById(2131362277);
        countdownText = findViewById(2131362563);

        // The button is disabled while a fetch or countdown is active, so this handler only runs
        // after a failed fetch, a missing code or an expired countdown.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
            }
        });
        // The Google button takes initial focus, which sets the starting point for D-pad
        // navigation.
        googleSignInButton.requestFocus();
    }

    /**
     * start google sign in activity
     */
    private void startGoogleSignIn() {
        // On this platform variant the Play services availability check is skipped and the sign-in
        // activity is started directly.
        if (PlatformInfo.getInstance().isTRomV3()) {
            googleSignIn.startSignIn(this, RC_SIGN_IN);
            return;
        }

        try {
            // checkAvailability reports problems by throwing; when it returns normally, sign-in
            // starts on the next line, otherwise one of the two branches below shows a one-button
            // dialog and reports the failure.
            GoogleCheckUtils.checkAvailability(this);
            googleSignIn.startSignIn(this, RC_SIGN_IN);
        } catch (GoogleCheckUtils.GoogleApiUpdatingException e) {
            e.printStackTrace();
            CompatDialog.Builder builder = new CompatDialog.Builder(this);
            builder.setMessage(getString(2131689613));
            builder.setNegativeButton(getString(2131689515), new CompatDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            CompatDialog dialog = builder.create();
            // The dialog is tied to the activity lifecycle through AutoDismissDialogController
            // before it is shown.
            AutoDismissDialogController.create(dialog, getLifecycle());
            dialog.show();

            // bi
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setPage("google_account_sign_in");
            bi.setEvent("sign_in_result");
            // Every Google sign-in BI event carries sourceId, so failures here can be matched with
            // the click event reported in signInWithGoogle.
            bi.addParam("source_id", this.sourceId);
            bi.addParam("success", false);
            bi.addParam("message", e.toString());
            bi.report();

        } catch (GoogleCheckUtils.GoogleApiUnavailableException e) {
            e.printStackTrace();
            CompatDialog.Builder builder = new CompatDialog.Builder(this);
            builder.setMessage(getString(2131689612));
            builder.setNegativeButton(getString(2131689515), new CompatDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            CompatDialog dialog = builder.create();
            AutoDismissDialogController.create(dialog, getLifecycle());
            dialog.show();

            // bi
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setPage("google_account_sign_in");
            bi.setEvent("sign_in_result");
            bi.addParam("source_id", this.sourceId);
            bi.addParam("success", false);
            bi.addParam("message", e.toString());
            bi.report();
        }
    }

    /**
     * read intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Called from onCreate and from onNewIntent, so these three fields always reflect the
            // latest delivered intent.
            noShowUserCenter = intent.getBooleanExtra("noShowUserCenter", false);
            appId = intent.getStringExtra("appid");
            sourceId = intent.getIntExtra("sourceId", sourceId);
            Logger.debug(TAG, "AppId = " + appId + ", sourceId=" + sourceId + "；noShowUserCenter = "
                    + noShowUserCenter);
        }
    }

    /**
     * init all helpers
     */
    private void initHelpers() {
        legalPresenter = new LegalPresenter(this);
        // The application context is passed for the load itself, while the results come back to
        // this activity as LegalView and VIPAgreementView.
        legalPresenter.loadLegal(getApplicationContext());

        vipAgreementPresenter = new VIPAgreementPresenter(this);
        vipAgreementPresenter.getAgreement(getApplicationContext());
    }

    /**
     * show loading for qrcode area
     */
    private void showLoadingState() {
        // Hides both the code and its hint and shows the spinner until getMatchCodeSuccess or
        // getMatchCodeFiled hides it again.
        codeText.setVisibility(View.GONE);
        codeHintText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // The refresh button stays disabled for the whole request, so repeated presses cannot
        // start overlapping fetches.
        refreshButton.setEnabled(false);
        refreshButton.setFocusable(false);
        refreshButton.setClickable(false);
        countdownText.setText(getResources().getString(2131689730));

        // The device serial identifies this device to the server; the resulting code is what
        // another device enters to complete the login.
        pcMobilePresenter.fetchInvertCode(PlatformInfo.getInstance().sn());
    }

    /**
     * handle auth code
     */
    private void handleAuthCode(String authCode) {
        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append2("thirdLoginByAccessToken authCode: ");
        // The auth code is logged only through the encrypt step.
        log.encrypt(authCode);
        log.print();
        // The progress indicator opened here is closed in both thirdLoginByAccessTokenSuccess and
        // thirdLoginByAccessTokenFiled.
        showLoading();
        // Created lazily on the first Google result, which is why onDestroy checks it for null
        // before detaching.
        if (thirdLoginByAccessTokenPresenter == null) {
            thirdLoginByAccessTokenPresenter = new ThirdLoginByAccessTokenPresenter(this);
        }

        thirdLoginByAccessTokenPresenter.thirdLoginByAccessToken(authCode, sourceId);
    }

    /**
     * handle login success：after login, navigate to right activity
     *
     * @param dataReturned login result
     */
    private void handleLoginSuccess(ThirdLoginBean dataReturned) {
        try {
            // A result without a token is dropped silently here; thirdLoginByAccessTokenSuccess
            // has already checked the result and its user.
            if (dataReturned != null && !TextUtils.isEmpty(dataReturned.getToken())) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append2("loginSuccessful dataReturned: ");
                log.appendSecure(dataReturned);
                log.print();

                // An account already stored is cleared first, and a logout broadcast for appId
                // goes out before the new login broadcast, so listeners see the old session end
                // before the new one begins.
                if (UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance()) != null) {
                    UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
                    ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());
                }

                final UserInfo userInfo = CommonUtils.thirdLoginBeanToUserInfo(dataReturned);
                // The follow-up work runs only after the save completes, so activation, the login
                // broadcast and navigation all see the new user as current.
                UserInfoStore.saveCurrentUserThen(LoginTypeActivity.this, userInfo, new Runnable() {
                    @Override
                    public void run() {
                        ActivationUpdater.updateActivation(userInfo.getUserId(), userInfo.getEmail(),
                                userInfo.getPhone(), TCLUserCenterApplication.getInstance());

                        Logger.debug(TAG, "AppId = " + appId + "；noShowUserCenter = " + noShowUserCenter);
                        ThirdAppBroadcaster.sendLoginBroadcast(userInfo, appId,
                                TCLUserCenterApplication.getInstance());

                        // dataReturned is read inside the callback; it is effectively final, which
                        // is why the lambda-free anonymous class can capture it.
                        navigateAfterLogin(dataReturned.isFirstLogin(), userInfo);
                    }
                });
            }
        } catch (Exception e) {
            Logger.debug(TAG, "loginSuccessful Exception ：" + e.getMessage());
        } catch (Error er) {
            er.printStackTrace();
        }

    }

    private void navigateAfterLogin(boolean isFirstLogin, final UserInfo userInfo) {
        // A returning user skips the agreement dialog and goes straight to the same navigation
        // that the dialog callback performs.
        if (!isFirstLogin) {
            if (!noShowUserCenter) {
                Intent intent = new Intent(LoginTypeActivity.this, UserDetailActivity.class);
                intent.putExtra("accessToken", userInfo.getAccessToken());
                intent.putExtra("email", userInfo.getEmail());
                intent.putExtra("phone", userInfo.getPhone());
                startActivity(intent);
            }
            // finish is always called, so the login screen closes whether or not
            // UserDetailActivity was opened.
            ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
            finish();
            return;
        }

        // On a first login the user must answer the agreement dialog before navigation; legalData
        // and vipAgreementData may still be null if their loads have not returned.
        LegalUtils.showAgreementDialog(this, legalData, vipAgreementData, new LegalUtils.CheckedCallback() {
            @Override
            public void onChecked(boolean isChecked) {
                // save vip agreement
                VipAgreementUtils.saveVipAgreement(getApplicationContext(),
                        userInfo.getAccessToken(), userInfo.getUserId(), userInfo.getCountryAbbr(),
                        vipAgreementData);
                // update accept push
                AcceptPushUtils.updateAcceptPush(getApplicationContext(),
                        userInfo.getUserId(), userInfo.getAccessToken(), isChecked);

                if (!noShowUserCenter) {
                    Intent intent = new Intent(LoginTypeActivity.this, UserDetailActivity.class);
                    intent.putExtra("accessToken", userInfo.getAccessToken());
                    intent.putExtra("email", userInfo.getEmail());
                    intent.putExtra("phone", userInfo.getPhone());
                    startActivity(intent);
                }
                ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
                finish();
            }
        });
    }

    /**
     * resend code timer
     */
    private void startResendCountdown() {
        Logger.debug(TAG, "startTimeCount");
        // The previous countdown is cancelled so a refresh never leaves two timers writing to the
        // same views.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        resendTimer = new ListenableCountdownTimer(CODE_COUNTDOWN_TIME, CODE_COUNTDOWN_INTERVAL);
        resendTimer.setListener(new CountdownListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "startTimeCount countDownTimerTick = " + millisUntilFinished);
                // The button is disabled again on each tick so that nothing else can re-enable it
                // while the code is still valid.
                refreshButton.setEnabled(false);
                refreshButton.setFocusable(false);
                refreshButton.setClickable(false);
                // Integer division truncates, so 599500 ms remaining shows as "599 s" and the
                // final sub-second tick shows "0 s".
                countdownText.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "startTimeCount countDownTimerFinish");
                // When the ten minutes end the code is hidden, the hint returns and the refresh
                // button becomes usable and focused, so one press starts a new fetch.
                codeText.setVisibility(View.GONE);
                codeHintText.setVisibility(View.VISIBLE);

                refreshButton.setEnabled(true);
                refreshButton.setFocusable(true);
                refreshButton.setClickable(true);
                countdownText.setText(getResources().getString(2131689730));
                refreshButton.requestFocus();
            }
        });

        resendTimer.start();
    }

    /**
     * poll code timer
     */
    private void startPollTimer() {
        // The earlier poller is cancelled first, so only the newest pcCode is ever sent.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTimer = new ListenableCountdownTimer(POLL_COUNTDOWN_TIME, POLL_COUNTDOWN_INTERVAL);
        pollTimer.setListener(new CountdownListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "countDownTimerTick  ");
                // Created on the first tick rather than in onCreate, so it exists only once a code
                // has been issued.
                if (checkLoginPresenter == null) {
                    checkLoginPresenter = new CheckLoginPresenter(LoginTypeActivity.this);
                }

                // Each tick sends the current pcCode; checkLoginSuccess handles a completed login,
                // and checkLoginFiled reports a negative response to BI without stopping the
                // timer.
                checkLoginPresenter.checkLogin(pcCode, sourceId);
            }

            @Override
            public void onFinish() {
                // Nothing is done on finish besides logging; polling simply ends with the
                // ten-minute window.
                Logger.debug(TAG, "countDownTimerFinish  ");
            }
        });

        pollTimer.start();
    }

    /**
     * open qr login activity
     */
    private void openQrLogin() {
        Logger.debug(TAG, "qrLogin  ");
        Intent intent = new Intent(LoginTypeActivity.this, ScanQrLoginActivity.class);
        // The child login screen receives the same three extras this activity was given, so it can
        // apply the same navigation and broadcast rules after its own login.
        intent.putExtra("noShowUserCenter", noShowUserCenter);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);

        // bi
        MixedCommonBI bi = CommonBIFactory.createClickBI();
        bi.setPage("sign_in");
        bi.setEvent("tcl_home_app_btn");
        bi.report();
    }

    /**
     * open create account activity
     */
    private void openCreateAccount() {
        Logger.debug(TAG, "createAccount  ");
        Intent intent = new Intent(LoginTypeActivity.this, UserRegisterActivity.class);
        intent.putExtra("noShowUserCenter", noShowUserCenter);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);

        // bi
        MixedCommonBI bi = CommonBIFactory.createClickBI();
        bi.setPage("sign_in");
        bi.setEvent("create_account_btn");
        bi.report();
    }

    /**
     * open direct login activity
     */
    private void openDirectLogin() {
        Logger.debug(TAG, "directlyLogin  ");
        Intent intent = new Intent(LoginTypeActivity.this, DirectlyLoginActivity.class);
        intent.putExtra("noShowUserCenter", noShowUserCenter);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);

        // bi
        MixedCommonBI bi = CommonBIFactory.createClickBI();
        bi.setPage("sign_in");
        bi.setEvent("tv_remote_btn");
        bi.report();
    }

    /**
     * sign in with google: start sign process
     */
    private void signInWithGoogle() {
        // The click is reported after startGoogleSignIn returns, so it is logged even when an
        // availability check fails and a dialog is shown.
        startGoogleSignIn();

        // bi
        MixedCommonBI bi = CommonBIFactory.createClickBI();
        bi.setPage("sign_in");
        bi.setEvent("google_account_btn");
        bi.report();
    }

    /**
     * setup agreement text
     */
    private void setupAgreementText() {
        // The sign-in path is inserted into a format string resource and then located again in the
        // result to apply the span.
        String extraTitle = BaseUrls.getSigninPath();
        try {
            String str = getString(2131689746, extraTitle);
            SpannableStringBuilder spannable = new SpannableStringBuilder(str);

            // indexOf finds the first occurrence only; if the path is absent, it returns -1,
            // setSpan throws, and the catch block takes over.
            spannable.setSpan(new FixedWidthSpan(),
                    str.indexOf(extraTitle),
                    str.indexOf(extraTitle) + extraTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannable);

        } catch (Throwable th) {
            th.printStackTrace();
            // The fallback shows the same text without the span.
            agreementText.setText(getString(2131689746, extraTitle));

            // if the title got split across lines, move it onto a line of its own
            agreementText.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = agreementText.getLayout();
                    if (layout != null && layout.getLineCount() > 1) {
                        String text = agreementText.getText().toString();
                        if (text == null) {
                            return;
                        }

                        boolean hasLine = false;
                        for (int i = 0; i < layout.getLineCount(); i++) {
                            int start = layout.getLineStart(i);
                            int end = layout.getLineEnd(i);
                            // The bounds are checked before substring so that a layout out of step
                            // with the current text cannot throw.
                            if (start >= 0 && end <= text.length()) {
                                String line = text.substring(start, end);
                                if (line.contains(extraTitle)) {
                                    hasLine = true;
                                    break;
                                }
                            }
                        }
                        if (!hasLine) {
                            // Prefixing a newline moves the title to the start of its own line, so
                            // it is no longer split across a line break.
                            agreementText.setText(getString(2131689746, "\n" + extraTitle));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getMatchCodeSuccess(PcMobileCodeBean result) {
        Logger.debug(TAG, "getMatchCodeSuccess  ");
        // The spinner is hidden before the result is checked, so it never stays up once a response
        // arrives.
        loadingLayout.setVisibility(View.GONE);
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getCode())) {
            pcCode = result.getData().getCode();
            Logger.LogBuilder log = Logger.debugLog(TAG);
            log.append2("getMatchCodeSuccess code: ");
            log.encrypt(pcCode);
            log.print();

            // In a right-to-left layout the code passes through StringUtils.reverse before
            // display; the stored pcCode itself is never altered.
            if (codeText.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                codeText.setText(pcCode);
            } else {
                codeText.setText(StringUtils.reverse(pcCode));
            }

            codeText.setVisibility(View.VISIBLE);
            codeHintText.setVisibility(View.GONE);

            refreshButton.setEnabled(false);
            refreshButton.setFocusable(false);
            refreshButton.setClickable(false);
            // Both timers restart together with each new code, so the countdown and polling cover
            // the same ten-minute window.
            startResendCountdown();

            startPollTimer();

        } else {
            // A response without a usable code is treated like a failure but without the toast:
            // the hint is shown and refresh is enabled for a retry.
            codeText.setVisibility(View.GONE);
            codeHintText.setVisibility(View.VISIBLE);

            refreshButton.setEnabled(true);
            refreshButton.setFocusable(true);
            refreshButton.setClickable(true);
        }

    }

    @Override
    public void getMatchCodeFiled(int code, String message) {
        Logger.debug(TAG, "getMatchCodeFiled  ");
        // The toast and hint tell the user to retry, and the refresh button is the only way to
        // request a new code from this screen.
        CommonUtils.showToast(this, getResources().getString(2131689508), 1);
        loadingLayout.setVisibility(View.GONE);

        codeText.setVisibility(View.GONE);
        codeHintText.setVisibility(View.VISIBLE);

        refreshButton.setEnabled(true);
        refreshButton.setFocusable(true);
        refreshButton.setClickable(true);

    }

    @Override
    public void checkLoginSuccess(CheckPCCodeBean result, String msg) {
        Logger.debug(TAG, "checkLoginSuccess ");
        // A poll answer without a token means the code has not been used yet; it is ignored so the
        // next tick can check again.
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getToken())) {

            if (UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance()) != null) {
                UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
                ThirdAppBroadcaster.sendLogoutBroadcast(appId,
                        TCLUserCenterApplication.getInstance());
                // On this path a replaced user is also signed out of Google, which the Google
                // token path does not do.
                googleSignIn.signOut();
            }

            final UserInfo userInfo = UserInfoUtils.fromPcCodeBean(result);
            // Unlike the Google path, no agreement dialog is shown: the VIP agreement is saved
            // directly, and UserDetailActivity is started before the login broadcast goes out.
            UserInfoStore.saveCurrentUserThen(TCLUserCenterApplication.getInstance(), userInfo, new Runnable() {
                @Override
                public void run() {
                    ActivationUpdater.updateActivation(userInfo.getUserId(), userInfo.getEmail(),
                            userInfo.getPhone(), TCLUserCenterApplication.getInstance());

                    VipAgreementUtils.saveVipAgreement(getApplicationContext(),
                            userInfo.getAccessToken(), userInfo.getUserId(), userInfo.getCountryAbbr(), vipAgreementData);

                    if (!noShowUserCenter) {
                        Intent intent = new Intent(LoginTypeActivity.this, UserDetailActivity.class);
                        intent.putExtra("accessToken", userInfo.getAccessToken());
                        intent.putExtra("email", userInfo.getEmail());
                        intent.putExtra("phone", userInfo.getPhone());
                        startActivity(intent);
                    }

                    Logger.debug(TAG, "AppId = " + appId + "；noShowUserCenter = " + noShowUserCenter);
                    ThirdAppBroadcaster.sendLoginBroadcast(userInfo, appId,
                            TCLUserCenterApplication.getInstance());

                    // finish closes this screen even when noShowUserCenter kept UserDetailActivity
                    // from being opened.
                    ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
                    finish();
                }
            });

            // bi
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setPage("web_sign_in");
            bi.setEvent("sign_in_result");
            bi.addParam("source_id", this.sourceId);
            bi.addParam("success", true);
            bi.addParam("status", result.getStatus());
            bi.report();
        }
    }

    @Override
    public void checkLoginFiled(int code, String message) {
        Logger.debug(TAG, "checkLoginFiled  ");

        // bi
        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setPage("web_sign_in");
        bi.setEvent("sign_in_result");
        bi.addParam("source_id", this.sourceId);
        bi.addParam("success", false);
        bi.addParam("status", code);
        bi.addParam("message", message);
        bi.report();
    }

    @Override
    public void thirdLoginByAccessTokenSuccess(ThirdLoginBean result) {
        dismissLoading();
        // A null result and a result without a user get the same toast and return early, so no BI
        // event is reported in those cases.
        if (result == null) {
            Logger.debug(TAG, "thirdLoginByAccessToken result is null");
            CommonUtils.showToast(this,
                    getResources().getString(2131689611), 1);
            return;
        }

        if (result.getUser() == null) {
            Logger.debug(TAG, "thirdLoginByAccessToken result.getUser() is null");
            CommonUtils.showToast(this,
                    getResources().getString(2131689611), 1);
            return;
        }

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append2("thirdLoginByAccessToken ThirdLoginBean: ");
        log.encrypt(result.toString());
        log.print();

        String userName = result.getUser().getUsername();
        Logger.LogBuilder log2 = Logger.debugLog(TAG);
        log2.append2("thirdLoginByAccessToken username: ");
        log2.encrypt(userName);
        log2.print();

        // An empty username skips handleLoginSuccess, but the report below still runs with success
        // set to true.
        if (!TextUtils.isEmpty(userName)) {
            handleLoginSuccess(result);
        }

        // bi
        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setPage("google_account_sign_in");
        bi.setEvent("sign_in_result");
        bi.addParam("source_id", this.sourceId);
        bi.addParam("success", true);
        bi.addParam("status", result.getStatus());
        bi.addParam("first_login", result.isFirstLogin());
        bi.report();
    }

    @Override
    public void thirdLoginByAccessTokenFiled(int code, String message) {
        // The progress indicator is closed before the toast, so a failure does not leave the
        // screen blocked.
        dismissLoading();
        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append2("thirdLoginByAccessToken onFail: ");
        log.append2("code=");
        log.append2(code);
        log.append2(", msg=");
        log.append2(message);
        log.print();
        CommonUtils.showToast(this,
                getResources().getString(2131689611),
                1);

        // bi
        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setPage("google_account_sign_in");
        bi.setEvent("sign_in_result");
        bi.addParam("source_id", this.sourceId);
        bi.addParam("success", false);
        bi.addParam("status", code);
        bi.addParam("message", message);
        bi.report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Both timers are cancelled so no tick can poll the server or write to views after the
        // activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        // The two load presenters are released with detachView, while the four others use
        // detachModel; each is null-checked because two of them are created lazily.
        if (legalPresenter != null) {
            legalPresenter.detachView();
        }
        if (vipAgreementPresenter != null) {
            vipAgreementPresenter.detachView();
        }
        if (thirdLoginByAccessTokenPresenter != null) {
            thirdLoginByAccessTokenPresenter.detachModel();
        }
        if (qrCodeBitmapPresenter != null) {
            qrCodeBitmapPresenter.detachModel();
        }
        if (pcMobilePresenter != null) {
            pcMobilePresenter.detachModel();
        }
        if (checkLoginPresenter != null) {
            checkLoginPresenter.detachModel();
        }
    }

    @Override
    public void onLegalSuccess(LegalBean legalBean) {
        Logger.debug(TAG, "onLegalSuccess");
        // The result is only stored and used later by navigateAfterLogin's agreement dialog;
        // legalBean is assumed non-null here.
        legalData = legalBean.getData();
    }

    @Override
    public void onLegalError(String failMsg) {
        Logger.debug(TAG, "onLegalError:" + failMsg);
    }


    @Override
    public void onVIPAgreementSuccess(VIPAgreementBean vipAgreementBean) {
        Logger.debug(TAG, "onVIPAgreementSuccess");
        // Stored for both the first-login dialog and the direct save in checkLoginSuccess; a
        // failure leaves it null.
        vipAgreementData = vipAgreementBean.getData();
    }

    @Override
    public void onVIPAgreementFailure(String failureMsg) {
        Logger.debug(TAG, "onVIPAgreementFailure:" + failureMsg);
    }

    @Override
    public void onCreateQRCodeBitmapSuccess(Bitmap bm) {
        Logger.debug(TAG, "onCreateQRCodeBitmapSuccess");
        // The null check covers a callback that arrives when no image view was found.
        if (qrCodeImage != null) {
            qrCodeImage.setImageBitmap(bm);
        }
    }

    @Override
    public void onCreateQRCodeBitmapFailure(String msg) {
        Logger.debug(TAG, "onCreateQRCodeBitmapFailure:" + msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes come from elsewhere and are left alone.
        if (requestCode != RC_SIGN_IN) {
            return;
        }

        try {
            // getAuthCodeFromResult reports every failure by throwing, so only a real auth code
            // reaches handleAuthCode.
            String authCode = googleSignIn.getAuthCodeFromResult(data);
            handleAuthCode(authCode);

        } catch (Exception e) {
            // A user cancel shows no toast, a network failure and any other failure each show
            // their own message, and all three cases are reported to BI below.
            if (e instanceof GoogleSignIn.CanceledException) {
                // cancelled by the user: no toast
            } else if (e instanceof GoogleSignIn.NetworkException) {
                CommonUtils.showToast(this, getString(2131689690), 1);

            } else {
                CommonUtils.showToast(this, getString(2131689610), 1);
            }

            // bi
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setPage("google_account_sign_in");
            bi.setEvent("sign_in_result");
            bi.addParam("source_id", this.sourceId);
            bi.addParam("success", false);
            bi.addParam("message", e.toString());
            bi.report();
        }
    }
}
