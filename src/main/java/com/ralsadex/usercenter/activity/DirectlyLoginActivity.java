/*
 * Runs a sign-in screen with two tabs: a code tab, where an email or phone number gets a one-time
 * code, and a password tab, where the user types an account and password. Each button checks its
 * input on the screen and then hands the request to a presenter, which reports back through the
 * LoginView and QuickLoginView callbacks; for the code tab, a user-existence check runs first.
 * Both success paths meet in handleLoginResult, which replaces any stored user, saves the new one
 * and then finishes. It either returns RESULT_OK to the calling package or opens the user detail
 * screen, depending on packageName and noShowUserCenter. The legal text is drawn again each time
 * the legal or VIP agreement load returns, and analytics events are reported at each click, tab
 * change and result.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.uicompat.TCLCheckBox;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.presenter.LegalPresenter;
import com.ralsadex.usercenter.presenter.LoginPresenter;
import com.ralsadex.usercenter.presenter.QuickLoginPresenter;
import com.ralsadex.usercenter.presenter.VIPAgreementPresenter;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.KeyboardHider;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.widget.TCLErrorTipView;
import com.ralsadex.usercenter.baseapi.widget.TCLPageLayout;
import com.ralsadex.usercenter.baseapi.widget.TCLTabLayout;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.VIPAgreementBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.util.AcceptPushUtils;
import com.ralsadex.usercenter.util.BirthdayDialog;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.CountryInfoManager;
import com.ralsadex.usercenter.util.LegalUtils;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.SharedPreferencesUtils;
import com.ralsadex.usercenter.util.SubscribeTextHelper;
import com.ralsadex.usercenter.util.UserExistChecker;
import com.ralsadex.usercenter.util.ValidationUtils;
import com.ralsadex.usercenter.util.VipAgreementUtils;
import com.ralsadex.usercenter.view.LegalView;
import com.ralsadex.usercenter.view.LoginView;
import com.ralsadex.usercenter.view.QuickLoginView;
import com.ralsadex.usercenter.view.VIPAgreementView;

import java.util.Calendar;

/**
 * 账号直接登录 页面
 */

public class DirectlyLoginActivity extends BaseActivity implements LoginView, QuickLoginView, LegalView, VIPAgreementView {

    /**
     * Tab index 0 is the code tab and index 1 the password tab, going by the analytics column each
     * index reports in onTabSelected.
     */
    private TCLTabLayout mTabSelectView;
    private TCLPageLayout mViewPager;

    private EditText accountEdit;
    private EditText passwordEdit;
    private TCLErrorTipView pwdErrorTip;
    /**
     * pwdErrorTip shows account-format problems and the server's password-login errors;
     * passwordErrorTip is used only when the password is empty.
     */
    private TCLErrorTipView passwordErrorTip;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TCLErrorTipView codeErrorTip;
    /**
     * phoneErrorTip covers the account field of the code tab; codeErrorTip covers an empty code
     * and the code-error status 110 from the check or the login.
     */
    private TCLErrorTipView phoneErrorTip;

    private Button verifyCodeBtn;
    private Button quickLoginButton;

    private Button loginButton;
    private Button forgetPwdButton;
    private Button registerButton;
    private LoginPresenter pwdLoginPresenter;
    private QuickLoginPresenter codeLoginPresenter;
    private LegalPresenter legalPresenter;
    private VIPAgreementPresenter vipAgreementPresenter;
    /**
     * Set up on each successful code send and replaced if one is already running; onDestroy
     * cancels it so no tick touches the views after the screen is gone.
     */
    private ListenableCountdownTimer mTimer = null;
    /**
     * Becomes true when RegisterBroadCast receives the register-success action; onStart reads it
     * to finish with a result.
     */
    private boolean isSetResult = false;

    /**
     * These three are read by readIntentExtras and forwarded to the register and forgot-password
     * screens; appId becomes null if the intent lacks "appid", and sourceId keeps its earlier
     * value if "sourceId" is absent.
     */
    private boolean noShowUserCenter = false;
    private String appId = "";
    private int sourceId = 0;

    /**
     * Only registered when the register button is pressed while packageName is non-empty; a second
     * press unregisters the earlier instance first.
     */
    private RegisterBroadCast registerReceiver;
    private TCLTextView legalTextView;
    private TCLCheckBox agreeCheckBox;
    private TCLTextView subscribeTextView;
    /**
     * Both start null and each is filled by its own async callback; every callback draws the links
     * from both fields, so the response that arrives last shows whatever has loaded so far.
     */
    private LegalBean.DataBean legalData = null;
    private VIPAgreementDataBean vipAgreementData = null;
    /**
     * Read only in onCreate; onNewIntent does not refresh it. A non-empty value means a calling
     * app waits for a result instead of the user detail screen opening.
     */
    private String packageName;
    /**
     * preCheckAccount asks it for a check task whenever a code-tab field loses focus, and
     * startQuickLogin asks again with the same arguments and reads isChecked() on the returned
     * task, so an earlier check can be used without waiting.
     */
    private UserExistChecker accountChecker;
    /**
     * Remembers the last date picked in the birthday dialog, so that a dialog opened later starts
     * on that date.
     */
    private Calendar birthday;

    /**
     * Releases the objects that can still call back after the screen closes: the countdown, the
     * four presenters, the register receiver and any pending existence check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("DirectlyLoginActivity", "onDestroy");
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != pwdLoginPresenter) {
            pwdLoginPresenter.detachModel();
        }
        if (null != codeLoginPresenter) {
            codeLoginPresenter.detachModel();
        }
        if (null != legalPresenter) {
            legalPresenter.detachView();
        }
        if (null != vipAgreementPresenter)
            vipAgreementPresenter.detachView();
        // Unregistering a receiver that is no longer registered throws, so the field is cleared
        // after the call.
        if (null != registerReceiver) {
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
        if (null != accountChecker) {
            accountChecker.cancelCheck();
        }
    }

    /**
     * On failure the links are still drawn, using the null legalData or whatever was loaded
     * before.
     */
    @Override
    public void onLegalError(String errorMessage) {
        Logger.debug("DirectlyLoginActivity", "onLegalError:" + errorMessage);
        LegalUtils.setupAgreementLinks(this, legalTextView, legalData, vipAgreementData);
    }

    @Override
    public void onLegalSuccess(LegalBean legalBean) {
        Logger.debug("DirectlyLoginActivity", "onLegalSuccess");
        legalData = legalBean.getData();
        LegalUtils.setupAgreementLinks(this, legalTextView, legalData, vipAgreementData);
    }

    @Override
    public void onVIPAgreementFailure(String errorMessage) {
        Logger.debug("DirectlyLoginActivity", "onVIPAgreementFailure:" + errorMessage);
        LegalUtils.setupAgreementLinks(this, legalTextView, legalData, vipAgreementData);
    }

    @Override
    public void onVIPAgreementSuccess(VIPAgreementBean vipAgreementBean) {
        Logger.debug("DirectlyLoginActivity", "onVIPAgreementSuccess");
        // Stored before drawing so that the same field is also available later to
        // handleLoginResult, which passes it to the VIP agreement save.
        vipAgreementData = vipAgreementBean.getData();
        LegalUtils.setupAgreementLinks(this, legalTextView, legalData, vipAgreementData);
    }

    /**
     * Moves focus to the code field and starts the 60-second lock on the send button; the lock is
     * not applied on failure, so a failed send can be retried at once.
     */
    @Override
    public void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean) {
        Logger.debug("DirectlyLoginActivity", "sendVertifyCodeSuccess");
        dismissLoading();
        codeEdit.requestFocus();
        startCountDown();
    }

    @Override
    public void sendVertifyCodeFiled(String message) {
        Logger.debug("DirectlyLoginActivity", "sendVertifyCodeDataFiled");
        dismissLoading();
        CommonUtils.showToast(this, getResources().getString(R.string.send_verify_code_failed), Toast.LENGTH_LONG);
    }

    /**
     * acceptedPush comes from the checkbox value passed into quickLogin, and it is non-null here,
     * so handleLoginResult also saves the VIP agreement and the push choice; the password path
     * passes null and skips both.
     */
    @Override
    public void quickLoginSuccess(RegisterBean result, boolean acceptedPush) {
        Logger.debug("DirectlyLoginActivity", "quickLoginSuccess  ");

        dismissLoading();
        handleLoginResult(result, acceptedPush);

        // The success event is reported whenever a result object exists, including one without a
        // token, for which handleLoginResult does nothing.
        if (result != null) {
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setColumnName("tv_remote_quick_sign_in");
            bi.setBlockName("sign_in_result");
            bi.putExtra("source_id", sourceId);
            bi.putExtra("success", true);
            bi.putExtra("status", result.getStatus());
            bi.putExtra("message", result.getMsg());
            bi.putExtra("first_login", result.isFirstLogin());
            bi.report();
        }
    }

    @Override
    public void quickLoginFiled(int errorCode, String message) {
        Logger.debug("DirectlyLoginActivity", "quickLoginFiled: " + message);

        dismissLoading();
        // Status 110 is shown under the code field; every other status gets the generic
        // unknown-error toast.
        switch (errorCode) {
            case 110:
                codeErrorTip.setTipText(R.string.vertify_code_error);
                codeErrorTip.showAnimated();
                break;
            default:
                CommonUtils.showToast(this, getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);
                break;
        }
        // Sends the login-fail action so that other listeners see the failure; the error code and
        // message are not put in the broadcast.
        sendLoginBroadcast();

        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setColumnName("tv_remote_quick_sign_in");
        bi.setBlockName("sign_in_result");
        bi.putExtra("source_id", sourceId);
        bi.putExtra("success", false);
        bi.putExtra("status", errorCode);
        bi.putExtra("message", message);
        bi.report();
    }

    @Override
    public void loginSuccess(RegisterBean registerBean) {
        Logger.debug("DirectlyLoginActivity", "loginSuccess  ");
        dismissLoading();
        // Passing null as acceptedPush skips the VIP agreement and push-preference saves inside
        // handleLoginResult.
        handleLoginResult(registerBean, null);

        if (registerBean != null) {
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setColumnName("tv_remote_sign_in");
            bi.setBlockName("sign_in_result");
            bi.putExtra("source_id", sourceId);
            bi.putExtra("success", true);
            bi.putExtra("status", registerBean.getStatus());
            bi.putExtra("message", registerBean.getMsg());
            bi.report();
        }
    }

    @Override
    public void loginFiled(int errorCode, String message) {
        Logger.debug("DirectlyLoginActivity", "loginFiled: " + message);

        dismissLoading();
        // Statuses 3, 45 and 99 all show the wrong-account-or-password tip, 4 shows
        // account-not-exist, and anything else shows a toast instead of a tip.
        switch (errorCode) {
            case 3:
                pwdErrorTip.setTipText(R.string.account_and_password_wrong);
                pwdErrorTip.showAnimated();
                break;
            case 4:
                pwdErrorTip.setTipText(R.string.account_not_exist);
                pwdErrorTip.showAnimated();
                break;
            case 45:
            case 99:
                pwdErrorTip.setTipText(R.string.account_and_password_wrong);
                pwdErrorTip.showAnimated();
                break;
            default:
                CommonUtils.showToast(this, getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);
                break;
        }
        sendLoginBroadcast();

        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setColumnName("tv_remote_sign_in");
        bi.setBlockName("sign_in_result");
        bi.putExtra("source_id", sourceId);
        bi.putExtra("success", false);
        bi.putExtra("status", errorCode);
        bi.putExtra("message", message);
        bi.report();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: bindViews must run before initListeners and bindInputListeners,
        // which use the found views, and the legal and VIP loads start only after legalTextView is
        // bound, because their callbacks draw into it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_directly_login);
        System.currentTimeMillis();

        //获取第三方APP登录的包名，用于获取登录成功后的回调
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        Logger.debug("DirectlyLoginActivity", "packageName = " + packageName);

        // The presenters are created before the views are bound; the methods that use them also
        // create them again if they are null.
        pwdLoginPresenter = new LoginPresenter(this);
        codeLoginPresenter = new QuickLoginPresenter(this);

        readIntentExtras();
        bindViews();
        initListeners();
        bindInputListeners();
        legalPresenter = new LegalPresenter(this);
        legalPresenter.loadLegal(getApplicationContext());
        vipAgreementPresenter = new VIPAgreementPresenter(this);
        vipAgreementPresenter.getAgreement(getApplicationContext());
        // Created last, after the focus listeners are already installed; preCheckAccount and
        // startQuickLogin create it themselves if it is still null.
        accountChecker = new UserExistChecker();
    }

    /**
     * setIntent is needed because readIntentExtras reads getIntent(); without it the old extras
     * would be read again. packageName is not re-read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //   Intent（新的Intent） 来给activity 传递参数
        readIntentExtras();
    }

    /**
     * When the user comes back from registration after a register-success broadcast, the sign-in
     * screen closes itself with a result instead of staying open.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("DirectlyLoginActivity", "onStart isSetResult = " + isSetResult);
        if (isSetResult) {
            finishWithResult();
        }
    }

    /**
     * Does nothing when packageName is empty; that matches the receiver only being registered when
     * packageName is set. Otherwise it sets RESULT_OK with loginSuccessAction=true, clears the
     * other activities and finishes.
     */
    private void finishWithResult() {
        Logger.debug("DirectlyLoginActivity", "finishActivity  packageName");
        if (!TextUtils.isEmpty(packageName)) {
            Logger.debug("DirectlyLoginActivity", "finishActivity  RESULT_OK");
            Intent intent = new Intent();
            intent.putExtra(PathConstants.loginSuccessAction, true);
            setResult(RESULT_OK, intent);

            ActivityStack.finishAllExceptUserDetail(true);
            finish();
        }
    }

    /**
     * Using sourceId itself as the default means a missing extra on a later intent keeps the
     * earlier value rather than resetting to 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            noShowUserCenter = intent.getBooleanExtra("noShowUserCenter", false);
            appId = intent.getStringExtra("appid");
            intent.getStringExtra("fromPage");
            sourceId = intent.getIntExtra("sourceId", sourceId);
        }
    }

    /**
     * The receiver only records that a registration succeeded; the finish waits for onStart, when
     * this screen is back in front.
     */
    public class RegisterBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSetResult = true;
        }
    }

    /**
     * Installs the tab listener and the password-tab button and editor listeners; bindViews must
     * already have run.
     */
    private void initListeners() {

        KeyboardHider.registerKeyboardFocusListener(this);

        mTabSelectView.registerOnTabSelectedChangeListener(new TCLTabLayout.TabSelectedChangeListener() {
            @Override
            public void onTabSelected(View previousSelectedItem, View nowSelectedItem, int selectedIndex, int reselected) {
                // Each tab change reports an exposure event, quick_sign_in for index 0 and sign_in
                // for index 1.
                switch (selectedIndex) {
                    case 0:
                        MixedCommonBI bi = CommonBIFactory.createExposureBI();
                        bi.setColumnName("tv_remote_quick_sign_in");
                        bi.setBlockName("on_show");
                        bi.report();
                        break;
                    case 1:
                        MixedCommonBI bi0 = CommonBIFactory.createExposureBI();
                        bi0.setColumnName("tv_remote_sign_in");
                        bi0.setBlockName("on_show");
                        bi0.report();
                        break;
                    default:
                        break;
                }
            }
        });
        // The screen opens on the password tab.
        mTabSelectView.setSelectedIndex(1);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is reported after loginByPassword returns, so it is sent even
                // when input checks stop the login.
                loginByPassword();

                MixedCommonBI bi = CommonBIFactory.createClickBI();
                bi.setColumnName("tv_remote_sign_in");
                bi.setBlockName("sign_in_btn");
                bi.report();
            }
        });
        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forgot-password screen gets appId and this class's simple name as fromPage,
                // but not packageName or sourceId.
                Intent sendCodeIntent = new Intent(DirectlyLoginActivity.this, ForgetPwdActivity.class);
                sendCodeIntent.putExtra("appid", appId);
                sendCodeIntent.putExtra("fromPage", DirectlyLoginActivity.class.getSimpleName());
                startActivity(sendCodeIntent);

                MixedCommonBI bi = CommonBIFactory.createClickBI();
                bi.setColumnName("tv_remote_sign_in");
                bi.setBlockName("change_password_btn");
                bi.report();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The register screen gets the same caller context this screen holds, so that it
                // can finish the same external flow.
                Intent enterRegisterServiceIntent = new Intent(DirectlyLoginActivity.this, UserRegisterActivity.class);
                enterRegisterServiceIntent.putExtra("noShowUserCenter", noShowUserCenter);
                enterRegisterServiceIntent.putExtra("appid", appId);
                enterRegisterServiceIntent.putExtra("fromPage", DirectlyLoginActivity.class.getSimpleName());
                enterRegisterServiceIntent.putExtra("packageName", packageName);
                enterRegisterServiceIntent.putExtra("sourceId", sourceId);

                if (!TextUtils.isEmpty(packageName)) {
                    Logger.debug("DirectlyLoginActivity", "registerReceiver ");
                    // only one receiver stays registered at a time
                    if (registerReceiver != null) {
                        unregisterReceiver(registerReceiver);
                    }
                    registerReceiver = new RegisterBroadCast();
                    IntentFilter intentFilterRegister = new IntentFilter();
                    intentFilterRegister.addAction(PathConstants.registerSuccessAction);
                    // Context.RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU); older versions
                    // use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(registerReceiver, intentFilterRegister, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(registerReceiver, intentFilterRegister);
                    }

                }

                // Started after the receiver is registered, so a success broadcast sent by the
                // register flow cannot arrive before anything listens.
                startActivity(enterRegisterServiceIntent);

                MixedCommonBI bi = CommonBIFactory.createClickBI();
                bi.setColumnName("tv_remote_sign_in");
                bi.setBlockName("create_account_btn");
                bi.report();
            }
        });
        // Hides the soft keyboard when the editor action id equals KeyEvent.KEYCODE_BACK;
        // returning false lets the default editor handling run as well.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });


        accountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

    }

    /**
     * Installs the code-tab listeners: send code, quick login, keyboard hiding on button focus,
     * and early account checks.
     */
    private void bindInputListeners() {
        verifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        // When focus moves onto the send button, the keyboard opened for the account field is
        // closed.
        verifyCodeBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        quickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the click event is reported before the login starts, the reverse of the
                // order on the password button.
                MixedCommonBI bi = CommonBIFactory.createClickBI();
                bi.setColumnName("tv_remote_quick_sign_in");
                bi.setBlockName("sign_in_btn");
                bi.report();

                startQuickLogin();
            }
        });

        quickLoginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Leaving either field can start an existence check in the background; preCheckAccount
        // returns quietly until both fields hold valid input.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    preCheckAccount();
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    preCheckAccount();
                }
            }
        });
    }

    /**
     * All fields are looked up inside the page layout, since both tabs' views live in it.
     */
    private void bindViews() {
        mTabSelectView = (TCLTabLayout) findViewById(R.id.tabSelectView);
        mViewPager = (TCLPageLayout) findViewById(R.id.pageLayout);
        accountEdit = (EditText) mViewPager.findViewById(R.id.accountEdit);
        passwordEdit = (EditText) mViewPager.findViewById(R.id.passwordEdit);
        // Masks the password as typed text; the layout's own input type is replaced.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        loginButton = (Button) mViewPager.findViewById(R.id.loginButton);
        forgetPwdButton = (Button) mViewPager.findViewById(R.id.forgetPwdButton);
        registerButton = (Button) mViewPager.findViewById(R.id.registerButton);
        pwdErrorTip = (TCLErrorTipView) mViewPager.findViewById(R.id.pwdErrorTip);
        passwordErrorTip = (TCLErrorTipView) mViewPager.findViewById(R.id.passwordErrorTip);

        phoneEdit = (EditText) mViewPager.findViewById(R.id.phoneEdit);
        codeEdit = (EditText) mViewPager.findViewById(R.id.codeEdit);
        quickLoginButton = (Button) mViewPager.findViewById(R.id.button_quick_login);
        verifyCodeBtn = (Button) mViewPager.findViewById(R.id.sendcodeBtn);
        phoneErrorTip = (TCLErrorTipView) mViewPager.findViewById(R.id.phoneErrorTip);
        codeErrorTip = (TCLErrorTipView) mViewPager.findViewById(R.id.codeErrorTip);
        legalTextView = (TCLTextView) mViewPager.findViewById(R.id.legalTextView);
        agreeCheckBox = (TCLCheckBox) mViewPager.findViewById(R.id.agreeCheckBox);
        subscribeTextView = (TCLTextView) mViewPager.findViewById(R.id.vipTextView);

        // The boolean preference "phtext" picks the hint for both account fields: the phone-number
        // hint when true, the general account hint otherwise.
        if (SharedPreferencesUtils.getSPBoolean(TCLUserCenterApplication.getInstance(), "phtext")) {
            accountEdit.setHint(getResources().getString(R.string.phone_number));
            phoneEdit.setHint(getResources().getString(R.string.phone_number));
        } else {
            accountEdit.setHint(getResources().getString(R.string.input_account_hint));
            phoneEdit.setHint(getResources().getString(R.string.input_account_hint));
        }

        SubscribeTextHelper.getInstance(this).bindTo(this, subscribeTextView);
        // Draws the links once with the null starting data; the legal and VIP callbacks draw them
        // again as each load returns.
        LegalUtils.setupAgreementLinks(this, legalTextView, legalData, vipAgreementData);
    }

    /**
     * Checks the account first, then its format, then the password, then the network, and shows
     * the first problem found. An account that is a valid email is kept as is; a numeric one such
     * as "9876543210" gets PathConstants.indiaCountryCode in front; any other text, such as "abc",
     * shows account_not_correct.
     */
    private void loginByPassword() {
        String account = accountEdit.getText().toString().trim();
        // The password is trimmed too, so leading and trailing spaces never reach the server.
        String password = passwordEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder = Logger.debugLog("DirectlyLoginActivity");
        // The account goes through the builder's encrypt step instead of being logged as plain
        // text.
        logBuilder.encrypt("loginByPwd account: " + account);
        logBuilder.print();
        if (TextUtils.isEmpty(account)) {
            pwdErrorTip.setTipText(R.string.input_phone_number);
            pwdErrorTip.showAnimated();
            return;
        }
        if (!ValidationUtils.isEmailValid(account)) {
            if (ValidationUtils.isNumeric(account)) {
                account = PathConstants.indiaCountryCode + account;
            } else {
                pwdErrorTip.setTipText(R.string.account_not_correct);
                pwdErrorTip.showAnimated();
                return;
            }
        }

        if (TextUtils.isEmpty(password)) {
            passwordErrorTip.setTipText(R.string.pwd_empty);
            passwordErrorTip.showAnimated();
            return;
        }
        if (!CommonUtils.isNetworkAvailable(DirectlyLoginActivity.this)) {
            CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG);
            return;
        }

        if (null == pwdLoginPresenter) {
            pwdLoginPresenter = new LoginPresenter(this);
        }

        // The loading indicator is closed again in loginSuccess or loginFiled.
        showLoading();

        pwdLoginPresenter.login(account, password, sourceId);
    }

    @SuppressLint("WrongConstant")
    private void sendLoginBroadcast() {
        // Only the action is set, so receivers get no details about which login failed or why.
        Intent intent = new Intent();
        intent.setAction(PathConstants.loginFailAction);
        // also deliver to receivers of apps in the background
        intent.addFlags(0x01000000);
        sendBroadcast(intent);
    }

    /**
     * Email is tested before digits: a valid email sends type 2, a numeric entry such as "12345"
     * becomes the prefixed number with type 3, and anything else shows account_not_correct without
     * a request.
     */
    private void sendVerifyCode() {
        String phoneNum = phoneEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder = Logger.debugLog("DirectlyLoginActivity");
        logBuilder.encrypt("verifycodeBtn phoneNum: " + phoneNum);
        logBuilder.print();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneErrorTip.setTipText(R.string.input_phone_number);
            phoneErrorTip.showAnimated();
            return;
        }
        int type;
        if (ValidationUtils.isEmailValid(phoneNum)) {
            type = 2;
        } else if (ValidationUtils.isNumeric(phoneNum)) {
            phoneNum = PathConstants.indiaCountryCode + phoneNum;
            type = 3;
        } else {
            phoneErrorTip.setTipText(getResources().getString(R.string.account_not_correct));
            phoneErrorTip.showAnimated();
            return;
        }

        if (!CommonUtils.isNetworkAvailable(DirectlyLoginActivity.this)) {
            CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG);
            return;
        }
        showLoading();
        codeLoginPresenter.sendVerifyCode(phoneNum, type);
    }

    /**
     * Starts an existence check with no visible feedback and returns quietly on empty fields, a
     * bad format or no network. It tests digits before email and applies the same prefix as
     * startQuickLogin, so both ask the checker for the same account string.
     */
    private void preCheckAccount() {
        String account = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (ValidationUtils.isNumeric(account)) {
            account = PathConstants.indiaCountryCode + account;
        } else if (!ValidationUtils.isEmailValid(account)) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(DirectlyLoginActivity.this)) {
            return;
        }

        if (null == accountChecker) {
            accountChecker = new UserExistChecker();
        }

        // The returned task is not used here; the call only makes sure a check is underway before
        // the quick-login button is pressed.
        accountChecker.getCheckTask(account, code, 2);
    }

    /**
     * Checks the input, then asks the existence checker what the account is. Status 1 goes to
     * startRegisterByCode, 4 goes straight to startLoginByCode, and 110 shows the code error; any
     * other result shows an error toast.
     */
    private void startQuickLogin() {

        Logger.debug("DirectlyLoginActivity", "startQuickLogin");

        String account = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder = Logger.debugLog("DirectlyLoginActivity");
        logBuilder.encrypt("startQuickLogin account: " + account);
        logBuilder.print();
        if (TextUtils.isEmpty(account)) {
            phoneErrorTip.setTipText(R.string.input_phone_number);
            phoneErrorTip.showAnimated();
            return;
        }

        // Digits are tested before email here, unlike sendVerifyCode, so an entry that is both
        // numeric and a valid email is treated as a phone number.
        if (ValidationUtils.isNumeric(account)) {
            account = PathConstants.indiaCountryCode + account;
        } else if (!ValidationUtils.isEmailValid(account)) {
            phoneErrorTip.setTipText(R.string.account_not_correct);
            phoneErrorTip.showAnimated();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            codeErrorTip.setTipText(R.string.input_code_empty);
            codeErrorTip.showAnimated();
            return;
        }
        if (!CommonUtils.isNetworkAvailable(DirectlyLoginActivity.this)) {
            CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG);
            return;
        }


        if (codeLoginPresenter == null) {
            codeLoginPresenter = new QuickLoginPresenter(this);
        }

        if (null == accountChecker) {
            accountChecker = new UserExistChecker();
        }

        // A final copy is needed because account is reassigned above and the anonymous callback
        // below must capture it.
        final String finalAccount = account;
        UserExistChecker.ExistUserCheckTask checkTask = accountChecker.getCheckTask(account, code, 2);

        // A finished check is used at once: for example, a cached status 4 calls startLoginByCode
        // with no loading indicator and no callback.
        if (checkTask.isChecked()) {
            Integer exist = checkTask.getStatusCode();
            final String message = checkTask.getMessage();

            if (exist != null) {
                switch (exist.intValue()) {
                    case -1:
                        // ignore
                        break;
                    case 1:
                        startRegisterByCode(account, code);
                        return;
                    case 4:
                        startLoginByCode(account, code);
                        return;
                    case 110:
                        codeErrorTip.setTipText(R.string.vertify_code_error);
                        codeErrorTip.showAnimated();

                        MixedCommonBI bi = CommonBIFactory.createStateBI();
                        bi.setColumnName("tv_remote_quick_sign_in");
                        bi.setBlockName("sign_in_result");
                        bi.putExtra("source_id", sourceId);
                        bi.putExtra("success", false);
                        bi.putExtra("status", exist);
                        bi.putExtra("message", message);
                        bi.report();

                        return;
                    default:
                        break;
                }
            }

            // Any other cached outcome (null, -1 or an unlisted code) is dropped: the check is
            // cancelled and a task is asked for again, and the flow then waits on it below.
            accountChecker.cancelCheck();
            checkTask = accountChecker.getCheckTask(account, code, 2);
        }

        // Closed again in the callback, unless the screen has been destroyed or is finishing by
        // then.
        showLoading();

        checkTask.addCallback(new UserExistChecker.ExistUserCheckTask.ResultCallback() {
            @Override
            public void onResult(final Integer exist, final String message) {
                Logger.debug("DirectlyLoginActivity", "startQuickLogin: getOrStartCheck onCompleted " + exist);
                // The result can arrive after the screen closed; touching views or starting
                // dialogs then is skipped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoading();

                // A null status means the check itself failed, so the event carries a fixed
                // message and no status.
                if (exist == null) {
                    CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);

                    MixedCommonBI bi = CommonBIFactory.createStateBI();
                    bi.setColumnName("tv_remote_quick_sign_in");
                    bi.setBlockName("sign_in_result");
                    bi.putExtra("source_id", sourceId);
                    bi.putExtra("success", false);
                    bi.putExtra("message", "check user exist failed");
                    bi.report();
                } else {
                    switch (exist.intValue()) {
                        case 1: {
                            startRegisterByCode(finalAccount, code);
                        }
                        return;

                        case 4: {
                            startLoginByCode(finalAccount, code);
                        }
                        return;

                        case 110: {
                            codeErrorTip.setTipText(R.string.vertify_code_error);
                            codeErrorTip.showAnimated();

                            MixedCommonBI bi = CommonBIFactory.createStateBI();
                            bi.setColumnName("tv_remote_quick_sign_in");
                            bi.setBlockName("sign_in_result");
                            bi.putExtra("source_id", sourceId);
                            bi.putExtra("success", false);
                            bi.putExtra("status", exist);
                            bi.putExtra("message", message);
                            bi.report();
                        }
                        return;

                        // Status 99 gets the same toast and event as the default branch.
                        case 99: {
                            CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);

                            MixedCommonBI bi = CommonBIFactory.createStateBI();
                            bi.setColumnName("tv_remote_quick_sign_in");
                            bi.setBlockName("sign_in_result");
                            bi.putExtra("source_id", sourceId);
                            bi.putExtra("success", false);
                            bi.putExtra("status", exist);
                            bi.putExtra("message", message);
                            bi.report();
                        }
                        return;

                        default: {
                            CommonUtils.showToast(DirectlyLoginActivity.this, getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);

                            MixedCommonBI bi = CommonBIFactory.createStateBI();
                            bi.setColumnName("tv_remote_quick_sign_in");
                            bi.setBlockName("sign_in_result");
                            bi.putExtra("source_id", sourceId);
                            bi.putExtra("success", false);
                            bi.putExtra("status", exist);
                            bi.putExtra("message", message);
                            bi.report();
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * Any running timer is cancelled first, so two timers never write the button text at the same
     * time. The total is 60 * 1000 = 60000 ms with 1000 ms ticks.
     */
    private void startCountDown() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new ListenableCountdownTimer(60 * 1000, 1000);
        mTimer.setListener(new CountdownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long townSize) {

                verifyCodeBtn.setEnabled(false);
                verifyCodeBtn.setFocusable(false);
                verifyCodeBtn.setClickable(false);
                // Integer division gives whole seconds: 59999 ms remaining shows "59 S".
                verifyCodeBtn.setText(townSize / 1000 + " S");
                // While the button is locked it cannot take focus, so moving down from the account
                // field goes to the code field instead.
                phoneEdit.setNextFocusDownId(R.id.codeEdit);

            }

            @Override
            public void onFinish() {

                verifyCodeBtn.setEnabled(true);
                verifyCodeBtn.setFocusable(true);
                verifyCodeBtn.setClickable(true);
                verifyCodeBtn.setText(getResources().getString(R.string.auth_get_btn_text));
                // Focus order and the button's label and state go back to how they were before the
                // countdown.
                phoneEdit.setNextFocusDownId(R.id.sendcodeBtn);

            }
        });
        mTimer.start();
    }

    /**
     * Both branches end in startLoginWithAgeLimit: with country info already held it runs at once;
     * otherwise it waits for the listener, bound to this activity's lifecycle, with the loading
     * indicator shown meanwhile.
     */
    private void startRegisterByCode(final String finalAccount, final String code) {
        Logger.debug("DirectlyLoginActivity", "startRegisterByCode");
        CountryInfoManager.ListenableCountryInfo listenableCountryInfo = CountryInfoManager.getInstance().getCountryInfo();
        CountryInfoManager.CountryInfo countryInfo = listenableCountryInfo.getInfo();
        if (countryInfo != null) {
            startLoginWithAgeLimit(finalAccount, code, countryInfo);
            return;
        }
        showLoading();

        listenableCountryInfo.addListener(getLifecycle(), new CountryInfoManager.ListenableCountryInfo.Listener() {
            @Override
            public void onCountryInfo(CountryInfoManager.CountryInfo countryInfo) {
                dismissLoading();
                startLoginWithAgeLimit(finalAccount, code, countryInfo);
            }
        });
    }

    /**
     * A null country info reports failure and stops. A null or negative age limit goes straight to
     * startLoginByCode, so -1 skips the dialog. Any other limit opens the birthday dialog, and
     * only its sign-up button goes on to the login.
     */
    private void startLoginWithAgeLimit(final String account, final String code, CountryInfoManager.CountryInfo countryInfo) {
        Logger.debug("DirectlyLoginActivity", "startLoginByCodeWithAgeLimit: " + countryInfo);
        if (countryInfo == null) {
            CommonUtils.showToast(DirectlyLoginActivity.this, getString(R.string.unknown_error));

            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setColumnName("tv_remote_quick_sign_in");
            bi.setBlockName("sign_in_result");
            bi.putExtra("source_id", sourceId);
            bi.putExtra("success", false);
            bi.putExtra("message", "get age limit failed");
            bi.report();

            return;
        }

        Integer ageLimit = countryInfo.getAgeLimit();

        // Zero is not negative, so an age limit of 0 still shows the dialog.
        if (ageLimit == null || ageLimit.intValue() < 0) {
            startLoginByCode(account, code);
            return;
        }

        BirthdayDialog dialog = new BirthdayDialog(DirectlyLoginActivity.this, ageLimit);
        // Restores the last picked date so that reopening the dialog does not lose the user's
        // choice.
        if (birthday != null) {
            dialog.setDate(birthday);
        }
        dialog.setOnSelectedBirthdayChangedListener(new BirthdayDialog.OnBirthdayChangedListener() {
            @Override
            public void onBirthdayChanged(Calendar calendar) {
                // The picked date is kept only in this field; startLoginByCode receives just the
                // account and code.
                birthday = calendar;
            }
        });
        dialog.setOnSignUpClickListener(new BirthdayDialog.OnSignUpClickListener() {
            @Override
            public void onSignUpClick(Calendar calendar) {
                birthday = calendar;
                startLoginByCode(account, code);
            }
        });
        // Cancelling only reports the event; the user stays on the code tab with the fields filled
        // in.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                MixedCommonBI bi = CommonBIFactory.createStateBI();
                bi.setColumnName("tv_remote_quick_sign_in");
                bi.setBlockName("sign_in_result");
                bi.putExtra("source_id", sourceId);
                bi.putExtra("success", false);
                bi.putExtra("message", "user canceled sign up");
                bi.report();
            }
        });
        dialog.show();
    }

    /**
     * The same quickLogin call serves both the register path and the plain login path;
     * agreeCheckBox.isChecked() is passed in and comes back as acceptedPush in quickLoginSuccess.
     */
    private void startLoginByCode(String account, String code) {
        Logger.debug("DirectlyLoginActivity", "startLoginByCode");
        if (codeLoginPresenter == null) {
            codeLoginPresenter = new QuickLoginPresenter(this);
        }
        showLoading();
        codeLoginPresenter.quickLogin(account, code, sourceId, agreeCheckBox.isChecked());
    }

    /**
     * Does nothing unless the result holds a non-empty token. Any user already stored is cleared
     * first, with a logout broadcast to other apps and a Google sign-out, and then the new user is
     * saved; everything after that runs in the callback given to saveCurrentUserThen.
     */
    private void handleLoginResult(RegisterBean result, final Boolean acceptedPush) {
        try {

            if (result != null && !TextUtils.isEmpty(result.getToken())) {
                Logger.LogBuilder logBuilder = Logger.debugLog("DirectlyLoginActivity");
                logBuilder.append("loginSuccessful dataReturned: ");
                logBuilder.encrypt(result.toString());
                logBuilder.print();

                // 如果有已登录账号，清空数据
                if (UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance()) != null) {
                    UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
                    ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());
                    GoogleSignIn.create(this).signOut();
                }

                final UserInfo userInfo = CommonUtils.registerBeanToUserInfo(result);
                UserInfoStore.saveCurrentUserThen(this, userInfo, new Runnable() {
                    @Override
                    public void run() {

                        ActivationUpdater.updateActivation(userInfo.getUserId(), userInfo.getEmail(), userInfo.getPhone(), TCLUserCenterApplication.getInstance());
                        // Only the code path passes a non-null acceptedPush; only then are the VIP
                        // agreement, using the vipAgreementData loaded earlier, and the push
                        // choice saved.
                        if (null != acceptedPush) {
                            VipAgreementUtils.saveVipAgreement(
                                    getApplicationContext(),
                                    userInfo.getAccessToken(),
                                    userInfo.getUserId(),
                                    userInfo.getCountryAbbr(),
                                    vipAgreementData);
                            AcceptPushUtils.updateAcceptPush(
                                    getApplicationContext(),
                                    userInfo.getUserId(),
                                    userInfo.getAccessToken(),
                                    acceptedPush);
                        }

                        // Without packageName and with noShowUserCenter false, the user detail
                        // screen opens and exceptUserDetail turns false. Without packageName and
                        // with noShowUserCenter true, the screen just closes. With packageName,
                        // RESULT_OK is set for the caller.
                        boolean exceptUserDetail = true;
                        if (TextUtils.isEmpty(packageName)) {
                            if (!noShowUserCenter) {
                                exceptUserDetail = false;

                                Intent intent = new Intent(DirectlyLoginActivity.this, UserDetailActivity.class);
                                intent.putExtra("accessToken", userInfo.getAccessToken());
                                intent.putExtra("email", userInfo.getEmail());
                                intent.putExtra("phone", userInfo.getPhone());
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(PathConstants.loginSuccessAction, true);
                            setResult(RESULT_OK, intent);
                        }

                        Logger.debug("DirectlyLoginActivity", "AppId = " + appId + "；noShowUserCenter = " + noShowUserCenter);
                        // Other apps are told of the login in all three cases, after the
                        // navigation choice and before the activity stack is cleared.
                        ThirdAppBroadcaster.sendLoginBroadcast(userInfo, appId, TCLUserCenterApplication.getInstance());

                        ActivityStack.finishAllExceptUserDetail(exceptUserDetail);
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            Logger.debug("DirectlyLoginActivity", "loginSuccessful Exception ：" + e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
        }

    }
}
