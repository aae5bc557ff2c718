/*
 * Runs the account creation screen: the user enters an email or numeric phone account, requests a
 * verification code, sets and confirms a password, then taps create. Create goes through
 * checkAndSubmitInput, which validates the fields and resolves country info. Depending on the age
 * limit it either opens a birthday dialog or calls submitRegister directly, which sends
 * registerPresenter.quickRegister. registerSuccess then logs in through registerPresenter.login,
 * and loginSuccess replaces any stored user before either opening UserDetailActivity or
 * broadcasting success to a calling package. Legal and VIP agreement data load in parallel, and
 * each result re-renders the agreement links with whatever has arrived so far.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLCheckBox;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.KeyboardHider;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.PasswordEncoder;
import com.ralsadex.usercenter.baseapi.dialog.AutoDismissDialogController;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.widget.TCLEditText;
import com.ralsadex.usercenter.baseapi.widget.TCLErrorTipView;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.VIPAgreementBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.presenter.LegalPresenter;
import com.ralsadex.usercenter.presenter.RegisterPresenter;
import com.ralsadex.usercenter.presenter.VIPAgreementPresenter;
import com.ralsadex.usercenter.util.AcceptPushUtils;
import com.ralsadex.usercenter.util.BirthdayDialog;
import com.ralsadex.usercenter.util.CountryInfoManager;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.LegalUtils;
import com.ralsadex.usercenter.util.SharedPreferencesUtils;
import com.ralsadex.usercenter.util.SubscribeTextHelper;
import com.ralsadex.usercenter.util.ValidationUtils;
import com.ralsadex.usercenter.util.VipAgreementUtils;
import com.ralsadex.usercenter.view.LegalView;
import com.ralsadex.usercenter.view.RegisterView;
import com.ralsadex.usercenter.view.VIPAgreementView;

import java.util.Calendar;

/**
 * 用户快速注册页
 */
public class UserRegisterActivity extends BaseActivity implements RegisterView , LegalView, VIPAgreementView {

    /**
     * Presenter for the register, send-code and login requests; its callbacks arrive through the
     * RegisterView methods below, and onDestroy detaches it with detachModel.
     */
    private RegisterPresenter registerPresenter;
    private TCLEditText phoneEdit;


    private TCLEditText vertifyCodeEdit;
    private Button sendCodeButton;
    private TCLEditText passwordEdit;

    private TCLEditText confirmPasswordEdit;

    private TCLButton createAccountButton;
    private TCLErrorTipView phoneErrorTip;
    private TCLErrorTipView codeErrorTip;
    private TCLErrorTipView passwordErrorTip;
    private TCLErrorTipView confirmErrorTip;
    private TCLTextView legalText;
    private TCLCheckBox agreeCheckBox;
    private TCLTextView subscribeText;
    private TCLButton subscribeButton;
    /**
     * Drives the resend countdown on sendCodeButton. startCountDown replaces it after each
     * successful code send, and onDestroy cancels it so ticks stop touching the views.
     */
    private ListenableCountdownTimer countDownTimer;
    /**
     * When true, loginSuccess does not open UserDetailActivity; the flag is also passed to
     * ActivityStack.finishAllExceptUserDetail.
     */
    private boolean noShowUserCenter = false;
    /**
     * Package name of the caller from the "packageName" extra; when non-empty, loginSuccess sends
     * the registerSuccessAction broadcast instead of navigating.
     */
    private String packageName;
    /**
     * Replaced by the "appid" extra, so it is null when the extra is absent. onStop turns a null
     * or empty value into "UserCenter", and the logout and login broadcasts in loginSuccess carry
     * whatever value it holds at that moment.
     */
    private String appId = "";

    /**
     * Stays 0 unless the intent carries "sourceId"; it is sent with the register and login
     * requests and with every create_account state report.
     */
    private int sourceId = 0;
    private LegalPresenter legalPresenter;
    private VIPAgreementPresenter vipAgreementPresenter;

    private long startTime = 0;

    /**
     * Null until onLegalSuccess stores the loaded data; every call to
     * LegalUtils.setupAgreementLinks passes its current value, including null.
     */
    private LegalBean.DataBean legalData = null;

    /**
     * Null until onVIPAgreementSuccess stores it; loginSuccess passes whatever value is present to
     * VipAgreementUtils.saveVipAgreement, even if the load failed or has not finished.
     */
    private VIPAgreementDataBean vipAgreementData = null;

    /**
     * Last date picked in BirthdayDialog. showBirthdayPicker reapplies it, so reopening the dialog
     * after a failed attempt keeps the earlier choice.
     */
    private Calendar birthday;

    /**
     * Login right after registration failed. A message containing the password_error string shows
     * the password tip; a null, empty or any other message falls back to the network-error toast.
     */
    @Override
    public void loginFiled(String msg) {
        dismissLoading();
        Logger.debug("UserRegisterActivity", "loginFiled:" + msg);
        if (!TextUtils.isEmpty(msg) && msg.contains(getResources().getString(R.string.password_error))) {
            passwordErrorTip.setTipText(getResources().getString(R.string.check_account_password_enter));
            passwordErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.common_network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Final step of the chain started by registerSuccess, and it ends the loading indicator left
     * on by submitRegister. Any previously stored user is cleared, announced with a logout
     * broadcast and signed out of GoogleSignIn before the new user is saved. Third-party receivers
     * therefore see the logout before the login.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void loginSuccess(RegisterBean data, boolean acceptPush) {
        Logger.debug("UserRegisterActivity", "loginSuccess");
        dismissLoading();

        UserInfo preUser = UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance());
        if (preUser != null) {
            UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
            ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());
            GoogleSignIn googleSignIn = GoogleSignIn.create(UserRegisterActivity.this);
            googleSignIn.signOut();
        }

        // The rest runs in the saveCurrentUserThen callback, so activation, VIP agreement saving,
        // the push preference and the login broadcast happen only after the new user has been
        // stored.
        UserInfo userInfo = CommonUtils.registerBeanToUserInfo(data);
        UserInfoStore.saveCurrentUserThen(UserRegisterActivity.this, userInfo, new Runnable() {
            @Override
            public void run() {
                ActivationUpdater.updateActivation(userInfo.getUserId(), userInfo.getEmail(), userInfo.getPhone(), TCLUserCenterApplication.getInstance());
                VipAgreementUtils.saveVipAgreement(getApplicationContext(), userInfo.getAccessToken(), userInfo.getUserId(), userInfo.getCountryAbbr(), vipAgreementData);
                // acceptPush is the value handed to this callback; registerSuccess passed
                // agreeCheckBox.isChecked() into login.
                AcceptPushUtils.updateAcceptPush(getApplicationContext(), userInfo.getUserId(), userInfo.getAccessToken(), acceptPush);

                ThirdAppBroadcaster.sendLoginBroadcast(userInfo, appId, TCLUserCenterApplication.getInstance());
                // Without a caller package, the detail screen opens unless noShowUserCenter is
                // set, and the other stacked screens are finished. With a package, only a
                // broadcast is sent.
                if (TextUtils.isEmpty(packageName)) {
                    if (!noShowUserCenter) {
                        Logger.debug("UserRegisterActivity", "loginSuccess mPackageName null");
                        Intent intent = new Intent(UserRegisterActivity.this, UserDetailActivity.class);
                        intent.putExtra("accessToken", userInfo.getAccessToken());
                        intent.putExtra("email", userInfo.getEmail());
                        intent.putExtra("phone", userInfo.getPhone());
                        startActivity(intent);
                    }
                    ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
                } else {
                    Logger.debug("UserRegisterActivity", "loginSuccess send BroadCast");
                    Intent intent = new Intent();
                    intent.setAction(PathConstants.registerSuccessAction);
                    intent.addFlags(0x01000000);
                    sendBroadcast(intent);
                }
                // Reached in both branches, so this screen always closes after a successful login.
                finish();
            }
        });
    }

    /**
     * Binds the views and reads the launch extras, then wires the listeners. It also picks the
     * account hint and starts the legal and VIP agreement loads. Nothing is sent to the server
     * here; every register request is triggered by a later click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.account_email_sign_up);
        startTime = System.currentTimeMillis();
        phoneEdit = findViewById(R.id.enter_account_edit);
        vertifyCodeEdit = findViewById(R.id.enter_vertifyCode_edit);
        sendCodeButton = findViewById(R.id.enter_vertifyCode_button);
        passwordEdit = findViewById(R.id.enter_password_edit);
        confirmPasswordEdit = findViewById(R.id.password2_indicator_edit);
        // Both password fields mask their text; confirmPasswordEdit must match passwordEdit
        // exactly after trimming, or the confirm tip is shown.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        createAccountButton = findViewById(R.id.sign_up_button);
        phoneErrorTip = findViewById(R.id.emailerror_tip);
        codeErrorTip = findViewById(R.id.vertifyCodeerror_tip);
        passwordErrorTip = findViewById(R.id.passwerror_tip);
        confirmErrorTip = findViewById(R.id.confirm_passwerror_tip);
        legalText = findViewById(R.id.legal_text);
        agreeCheckBox = findViewById(R.id.agreement_agree_check);
        subscribeText = findViewById(R.id.email_subscribe_text);
        subscribeButton = findViewById(R.id.email_subscribe_button);

        registerPresenter = new RegisterPresenter(this);


        readIntentExtras();
        bindListeners();
        // The "phtext" preference chooses between the phone-number hint and the generic account
        // hint; validation accepts either an email or a numeric account regardless of the hint.
        if (SharedPreferencesUtils.getSPBoolean(TCLUserCenterApplication.getInstance(), "phtext")) {
            phoneEdit.setHint(getResources().getString(R.string.enter_phone_number_placeholder));
        } else {
            phoneEdit.setHint(getResources().getString(R.string.enter_account_placehouder));
        }

        //注册页的Subscribe文案更新
        SubscribeTextHelper.getInstance(this).bindTo(this, subscribeText);

        // 法律条款页链接
        LegalUtils.setupAgreementLinks(UserRegisterActivity.this, legalText, legalData, vipAgreementData);
        // The links were first drawn above with both data fields null. These two loads run
        // independently, and each success or failure callback redraws the links from both fields,
        // so the order in which they finish does not matter.
        legalPresenter = new LegalPresenter(this);
        legalPresenter.loadLegal(getApplicationContext());

        vipAgreementPresenter = new VIPAgreementPresenter(this);
        vipAgreementPresenter.getAgreement(getApplicationContext());

        // Exposure event for opening the screen, under the same create_account column used by the
        // click and result events.
        MixedCommonBI blockBi = CommonBIFactory.createExposureBI();
        blockBi.setColumnName("create_account");
        blockBi.setBlockName("on_create");
        blockBi.report();
    }

    /**
     * Cancels the countdown and detaches all three presenters after the superclass teardown; each
     * is null-checked because onCreate may not have created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (registerPresenter != null) {
            registerPresenter.detachModel();
        }

        if (legalPresenter != null) {
            legalPresenter.detachView();
        }
        if (vipAgreementPresenter != null) {
            vipAgreementPresenter.detachView();
        }
    }

    /**
     * A failed load keeps the previous legalData (null or an earlier result) and redraws the links
     * with it.
     */
    @Override
    public void onLegalError(String message) {
        Logger.debug("UserRegisterActivity", "onLegalError:" + message);
        LegalUtils.setupAgreementLinks(UserRegisterActivity.this, legalText, legalData, vipAgreementData);
    }

    @Override
    public void onLegalSuccess(LegalBean bean) {
        Logger.debug("UserRegisterActivity", "onLegalSuccess");
        legalData = bean.getData();
        LegalUtils.setupAgreementLinks(UserRegisterActivity.this, legalText, legalData, vipAgreementData);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces a null or empty appId with "UserCenter". Broadcasts sent after the screen has been
     * stopped at least once carry that id, while earlier ones carry the intent's value.
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.currentTimeMillis();
        if (TextUtils.isEmpty(this.appId)) {
            this.appId = "UserCenter";
        }
    }

    @Override
    public void onVIPAgreementFailure(String message) {
        Logger.debug("UserRegisterActivity", "onVIPAgreementFailure:" + message);
        LegalUtils.setupAgreementLinks(UserRegisterActivity.this, legalText, legalData, vipAgreementData);
    }

    @Override
    public void onVIPAgreementSuccess(VIPAgreementBean bean) {
        Logger.debug("UserRegisterActivity", "onVIPAgreementSuccess");
        vipAgreementData = bean.getData();
        LegalUtils.setupAgreementLinks(UserRegisterActivity.this, legalText, legalData, vipAgreementData);
    }

    /**
     * Status 110 marks the verification code field with checkCodeError; any other status shows the
     * generic registration toast. Both cases dismiss loading and report a failed
     * create_account_result with the server status and message.
     */
    @Override
    public void registerDataFiled(int status, String message) {
        Logger.debug("UserRegisterActivity", "registerDataFiled");
        dismissLoading();
        if (status == 110) {
            codeErrorTip.setTipText(R.string.checkCodeError);
            codeErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.quickRegister_error), Toast.LENGTH_LONG);
        }

        MixedCommonBI stateBI = CommonBIFactory.createStateBI();
        stateBI.setColumnName("create_account");
        stateBI.setBlockName("create_account_result");
        stateBI.putExtra("source_id", sourceId);
        stateBI.putExtra("success", false);
        stateBI.putExtra("status", status);
        stateBI.putExtra("message", message);
        stateBI.report();
    }

    /**
     * Registration succeeded, so it logs in at once with the field contents read again. The
     * loading indicator stays on until loginSuccess or loginFiled dismisses it. The success report
     * is sent only when data is non-null.
     */
    @Override
    public void registerSuccess(RegisterBean data) {
        Logger.debug("UserRegisterActivity", "registerSuccess");

        String accountText = phoneEdit.getText().toString().trim();
        String passwordText = passwordEdit.getText().toString().trim();
        if (ValidationUtils.isNumeric(accountText)) {
            accountText = PathConstants.indiaCountryCode + accountText;
        }
        // Login receives the PasswordEncoder-encoded password and the current checkbox state,
        // which comes back later as loginSuccess's acceptPush.
        registerPresenter.login(accountText, PasswordEncoder.encode(passwordText), sourceId, agreeCheckBox.isChecked());

        if (data != null) {
            MixedCommonBI stateBI = CommonBIFactory.createStateBI();
            stateBI.setColumnName("create_account");
            stateBI.setBlockName("create_account_result");
            stateBI.putExtra("source_id", sourceId);
            stateBI.putExtra("success", true);
            stateBI.putExtra("status", data.getStatus());
            stateBI.putExtra("message", data.getMsg());
            stateBI.report();
        }
    }

    /**
     * An error containing the errorType7 text is shown inline under the account field with the
     * errorType6 text; a null, empty or any other error gives the generic send-code failure toast.
     */
    @Override
    public void sendVertifyCodeDataFiled(String error) {
        Logger.debug("UserRegisterActivity", "sendVertifyCodeDataFiled");
        dismissLoading();
        if (!TextUtils.isEmpty(error) && error.contains(getResources().getString(R.string.errorType7))) {
            phoneErrorTip.setTipText(getResources().getString(R.string.errorType6));
            phoneErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.signup_verifycode_fail), Toast.LENGTH_LONG);
        }

    }

    /**
     * Moves focus to the code field and starts the 60-second lockout on the send button.
     */
    @Override
    public void sendVertifyCodeSuccess(VertifyCodeBean data) {
        Logger.debug("UserRegisterActivity", "sendVertifyCodeSuccess");
        dismissLoading();
        vertifyCodeEdit.requestFocus();
        startCountDown();

    }

    /**
     * Each value is read only when the activity has an intent; a missing "sourceId" keeps the
     * default 0 because the current field is passed as the fallback.
     */
    private void readIntentExtras() {
        Intent intentData = getIntent();
        if (intentData != null) {
            noShowUserCenter = intentData.getBooleanExtra("noShowUserCenter", false);
            appId = intentData.getStringExtra("appid");
            packageName = getIntent().getStringExtra("packageName");
            intentData.getStringExtra("fromPage");
            sourceId = intentData.getIntExtra("sourceId",
                    sourceId);
        }
    }


    /**
     * KeyboardHider is registered first. The subscribe button opens a dialog whose text is kept
     * live through a SubscribeTextHelper bind. Send-code and create only trigger validation
     * methods, and the create click is reported before validation runs.
     */
    private void bindListeners() {
        KeyboardHider.registerKeyboardFocusListener(this);

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompatDialog.Builder dialogBuilder = new CompatDialog.Builder(UserRegisterActivity.this);
                dialogBuilder.setMessage(SubscribeTextHelper.getInstance(UserRegisterActivity.this).getSubscribeText());
                dialogBuilder.setNegativeButton(getString(R.string.cancel), new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                final CompatDialog dialog = dialogBuilder.create();
                // The bind targets the dialog's own content text; attaching on show and detaching
                // on dismiss limits updates to the time the dialog is visible.
                final SubscribeTextHelper.SubscribeTextBind bind = SubscribeTextHelper.getInstance(UserRegisterActivity.this)
                        .createBind(UserRegisterActivity.this, dialog.getContentText());
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        bind.attach();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        bind.detach();
                    }
                });

                AutoDismissDialogController.create(dialog, getLifecycle());

                dialog.show();
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVertifyCode();
            }
        });
        // When focus moves onto the send button, the soft keyboard is hidden so it no longer
        // covers the screen.
        sendCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MixedCommonBI clickBI = CommonBIFactory.createClickBI();
                clickBI.setColumnName("create_account");
                clickBI.setBlockName("create_account_btn");
                clickBI.report();

                checkAndSubmitInput();
            }
        });

    }

    /**
     * Last step before the network call, reached from showBirthdayPicker. It repeats
     * checkAndSubmitInput's checks in the same order, so the first failing field gets the tip. An
     * email is sent unchanged with loginType 2, and a numeric account is sent with the country
     * prefix and loginType 3.
     */
    private void submitRegister() {
        String accountEmail = phoneEdit.getText().toString().trim();
        String vertifyCode = vertifyCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordConfm = confirmPasswordEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder1 = Logger.debugLog("UserRegisterActivity");
        logBuilder1.encrypt("checkOutInput inputEmail: " + accountEmail);
        logBuilder1.print();
        Logger.LogBuilder logBuilder2 = Logger.debugLog("UserRegisterActivity");
        logBuilder2.encrypt("checkOutInput inputVertifyCode: " + vertifyCode);
        logBuilder2.print();
        if (TextUtils.isEmpty(accountEmail)) {

            phoneErrorTip.setTipText(getResources().getString(R.string.enter_email_blank));
            phoneErrorTip.showAnimated();
            return;
        }
        // Phone numbers are registered with the country code prefix
        String registerAccount;
        // Example: input "98765" is not an email but is numeric, so loginType becomes 3 and
        // registerAccount becomes PathConstants.indiaCountryCode + "98765".
        int loginType;
        if (ValidationUtils.isEmailValid(accountEmail)) {
            registerAccount = accountEmail;
            loginType = 2;
        } else if (ValidationUtils.isNumeric(accountEmail)) {
            loginType = 3;
            registerAccount = PathConstants.indiaCountryCode + accountEmail;
        } else {
            phoneErrorTip.setTipText(getResources().getString(R.string.enter_account_error));
            phoneErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(vertifyCode)) {
            codeErrorTip.setTipText(getResources().getString(R.string.enter_vertifyCode_blank));
            codeErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_blank));
            passwordErrorTip.showAnimated();
            return;
        }
        // Compares against the trimmed input without the prefix, so account "98765" with password
        // "98765" is rejected here even though the registered account carries the prefix.
        if (accountEmail.equals(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_same_account));
            passwordErrorTip.showAnimated();
            return;
        }
        if (!ValidationUtils.isPasswordValid(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_invalid));
            passwordErrorTip.showAnimated();
            return;
        }
        // An empty confirmation is rejected even if the password would otherwise pass; the match
        // is an exact, case-sensitive comparison of the trimmed strings.
        if (TextUtils.isEmpty(passwordConfm) || !password.equals(passwordConfm)) {

            confirmErrorTip.setTipText(getResources().getString(R.string.password_not_conform));
            confirmErrorTip.showAnimated();
            return;
        }
        // The network check comes after all field checks, so input mistakes are reported even
        // while offline.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        // Loading stays on until registerDataFiled, or after a success until loginSuccess or
        // loginFiled, dismisses it.
        showLoading();
        registerPresenter.quickRegister(registerAccount, password, vertifyCode, loginType, sourceId);

    }

    /**
     * Validates only the account field and uses the same type rule as submitRegister: email gives
     * loginType 2, and a numeric account gives loginType 3 with the country prefix. The code is
     * therefore requested for the same string that registration will use.
     */
    private void sendVertifyCode() {
        String accountEmail = phoneEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder1 = Logger.debugLog("UserRegisterActivity");
        logBuilder1.encrypt("phoneNumEdit: " + accountEmail);
        logBuilder1.print();
        if (TextUtils.isEmpty(accountEmail)) {

            phoneErrorTip.setTipText(getResources().getString(R.string.enter_email_blank));
            phoneErrorTip.showAnimated();
            return;
        }
        int loginType;
        if (ValidationUtils.isEmailValid(accountEmail)) {
            loginType = 2;
        } else if (ValidationUtils.isNumeric(accountEmail)) {
            loginType = 3;
            accountEmail = PathConstants.indiaCountryCode + accountEmail;
        } else {
            phoneErrorTip.setTipText(getResources().getString(R.string.enter_account_error));
            phoneErrorTip.showAnimated();
            return;
        }

        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        showLoading();
        registerPresenter.sendVerifyCode(accountEmail, loginType);
    }

    /**
     * Validates the fields without building the request, then needs country info for the age
     * check. When the info is already available, the birthday step opens at once. Otherwise
     * loading is shown until the lifecycle-bound listener delivers a value, which may be null.
     */
    private void checkAndSubmitInput() {
        String accountEmail = phoneEdit.getText().toString().trim();
        String vertifyCode = vertifyCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordConfm = confirmPasswordEdit.getText().toString().trim();
        Logger.LogBuilder logBuilder1 = Logger.debugLog("UserRegisterActivity");
        logBuilder1.encrypt("checkOutInput inputEmail: " + accountEmail);
        logBuilder1.print();
        Logger.LogBuilder logBuilder2 = Logger.debugLog("UserRegisterActivity");
        logBuilder2.encrypt("checkOutInput inputVertifyCode: " + vertifyCode);
        logBuilder2.print();
        if (TextUtils.isEmpty(accountEmail)) {

            phoneErrorTip.setTipText(getResources().getString(R.string.enter_email_blank));
            phoneErrorTip.showAnimated();
            return;
        }
        // An account must be either a valid email or all numeric; anything else stops here with
        // the account-error tip.
        if (!ValidationUtils.isEmailValid(accountEmail) && !ValidationUtils.isNumeric(accountEmail)) {
            phoneErrorTip.setTipText(getResources().getString(R.string.enter_account_error));
            phoneErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(vertifyCode)) {
            codeErrorTip.setTipText(getResources().getString(R.string.enter_vertifyCode_blank));
            codeErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_blank));
            passwordErrorTip.showAnimated();
            return;
        }
        if (accountEmail.equals(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_same_account));
            passwordErrorTip.showAnimated();
            return;
        }
        if (!ValidationUtils.isPasswordValid(password)) {

            passwordErrorTip.setTipText(getResources().getString(R.string.password_invalid));
            passwordErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(passwordConfm) || !password.equals(passwordConfm)) {

            confirmErrorTip.setTipText(getResources().getString(R.string.password_not_conform));
            confirmErrorTip.showAnimated();
            return;
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }

        final CountryInfoManager.ListenableCountryInfo listenableCountryInfo = CountryInfoManager.getInstance().getCountryInfo();
        final CountryInfoManager.CountryInfo countryInfo = listenableCountryInfo.getInfo();
        // Cached path: no loading indicator is shown, and submitRegister runs later from
        // showBirthdayPicker.
        if (countryInfo != null) {
            Logger.debug("UserRegisterActivity", "getCountryInfo get: " + countryInfo);
            showBirthdayPicker(countryInfo);
            return;
        }
        showLoading();
        // The listener is registered with this activity's lifecycle, and it dismisses loading
        // before handing the result, null included, to showBirthdayPicker.
        listenableCountryInfo.addListener(getLifecycle(), new CountryInfoManager.ListenableCountryInfo.Listener() {
            @Override
            public void onCountryInfo(CountryInfoManager.CountryInfo countryInfo) {
                Logger.debug("UserRegisterActivity", "getCountryInfo onValue: " + countryInfo);
                dismissLoading();
                showBirthdayPicker(countryInfo);
            }
        });
    }

    /**
     * Cancels any running timer first, so two timers never drive the button at once. It then
     * counts down 60000 ms in 1000 ms ticks.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new ListenableCountdownTimer(60000, 1000);
        countDownTimer.setListener(new CountdownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setFocusable(false);
                sendCodeButton.setClickable(false);
                // Integer division of the remaining time: 42500 ms shows "42 s".
                sendCodeButton.setText(millisUntilFinished / 1000 + " s");
                // While the button is unfocusable, focus navigation is routed straight between the
                // account field, the code field and the password field. onFinish points it back at
                // the button.
                passwordEdit.setNextFocusUpId(R.id.enter_vertifyCode_edit);
                phoneEdit.setNextFocusDownId(R.id.enter_vertifyCode_edit);
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setFocusable(true);
                sendCodeButton.setClickable(true);
                // After the countdown the button reads "resend" and is clickable again, allowing
                // another sendVertifyCode call.
                sendCodeButton.setText(getResources().getString(R.string.resend));
                passwordEdit.setNextFocusUpId(R.id.enter_vertifyCode_button);
                phoneEdit.setNextFocusDownId(R.id.enter_vertifyCode_button);

            }
        });
        countDownTimer.start();

    }

    /**
     * Null country info ends the attempt with a toast and a failed report ("get age limit
     * failed"). A null or negative age limit skips the dialog and registers at once. A limit of 0
     * or more opens BirthdayDialog with that limit, and only its sign-up click calls
     * submitRegister.
     */
    private void showBirthdayPicker(CountryInfoManager.CountryInfo ci) {
        if (ci == null) {
            CommonUtils.showToast(this, getString(R.string.quickRegister_error));

            MixedCommonBI stateBi = CommonBIFactory.createStateBI();
            stateBi.setColumnName("create_account");
            stateBi.setBlockName("create_account_result");
            stateBi.putExtra("source_id", sourceId);
            stateBi.putExtra("success", false);
            stateBi.putExtra("message", "get age limit failed");
            stateBi.report();
            return;
        }
        Integer ageLimit = ci.getAgeLimit();
        if (ageLimit == null || ageLimit < 0) {
            submitRegister();
            return;
        }
        // Example: ageLimit 0 still opens the dialog because only values below 0 bypass it.
        BirthdayDialog dialog = new BirthdayDialog(this, ageLimit);
        if (birthday != null) {
            dialog.setDate(birthday);
        }
        // Every change is stored in the field, so a later reopening preselects the last date even
        // if this dialog is cancelled.
        dialog.setOnSelectedBirthdayChangedListener(new BirthdayDialog.OnBirthdayChangedListener() {
            @Override
            public void onBirthdayChanged(Calendar birthday) {
                UserRegisterActivity.this.birthday = birthday;
            }
        });
        dialog.setOnSignUpClickListener(new BirthdayDialog.OnSignUpClickListener() {
            @Override
            public void onSignUpClick(Calendar birthday) {
                UserRegisterActivity.this.birthday = birthday;
                submitRegister();
            }
        });
        // Cancelling only reports a failed attempt ("user canceled sign up"); no request is sent
        // and the fields keep their contents.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MixedCommonBI stateBi = CommonBIFactory.createStateBI();
                stateBi.setColumnName("create_account");
                stateBi.setBlockName("create_account_result");
                stateBi.putExtra("source_id", sourceId);
                stateBi.putExtra("success", false);
                stateBi.putExtra("message", "user canceled sign up");
                stateBi.report();
            }
        });
        dialog.show();
    }
}
