/*
 * Resets a forgotten password in two steps: the user enters an email or an all-digit phone account
 * and requests a verification code, then enters that code and a new password twice. Each step is
 * checked locally and then handed to ForgetPwdPresenter, which answers through the ForgetPwdView
 * callbacks in this class. A successful code request starts a 60-second countdown that locks the
 * send button and moves D-pad focus around it. A successful reset shows a toast and closes the
 * screen. The presenter is created in onCreate and detached in onDestroy, where any running
 * countdown is also cancelled.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.presenter.ForgetPwdPresenter;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.KeyboardHider;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.widget.TCLEditText;
import com.ralsadex.usercenter.baseapi.widget.TCLErrorTipView;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.SharedPreferencesUtils;
import com.ralsadex.usercenter.util.ValidationUtils;
import com.ralsadex.usercenter.view.ForgetPwdView;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView{

    private static final String TAG = "ForgetPwdActivity";

    /**
     * Filled from the "appid" extra; getStringExtra returns null when the extra is absent, and
     * onStop turns a null or empty value into "UserCenter".
     */
    private String appId = "";
    private TCLEditText accountInput, codeInput, passwordInput, confirmPasswordInput;
    private TCLErrorTipView accountErrorTip, codeErrorTip, passwordErrorTip, confirmErrorTip;
    private TCLButton sendCodeButton, continueButton;
    /**
     * At most one countdown runs at a time: startCountDown cancels the previous timer before
     * making a new one, and onDestroy cancels whatever is left.
     */
    private ListenableCountdownTimer countDownTimer;
    private ForgetPwdPresenter presenter;
    /**
     * Set once in onCreate; onStop subtracts it from the current time to get how long the screen
     * has been open.
     */
    private long startTimeMillis = 0;

    /**
     * Called at the end of onCreate, after the views and listeners are set up.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appid");
            String fromPage = intent.getStringExtra("fromPage");
        }
    }

    private void bindListeners() {
        KeyboardHider.registerKeyboardFocusListener(this);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVertifyCode();
            }
        });
        // When focus moves onto the button with the D-pad, the soft keyboard opened by a text
        // field is hidden so it does not stay over the screen.
        sendCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // The click event is reported even when submitForgetPwd stops on a validation error, so it
        // counts presses rather than submitted requests.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForgetPwd();
                MixedCommonBI biBtn = CommonBIFactory.createClickBI();
                biBtn.setColumnName("change_password");
                biBtn.setBlockName("continue_btn");
                biBtn.report();
            }
        });
        continueButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Checks run in order: an empty field, then the email format, then the network. Only the first
     * failure is shown before returning, and showLoading runs only when every check passes. Its
     * loading state is dismissed by sendVertifyCodeSuccess or sendVertifyCodeDataFiled.
     */
    private void sendVertifyCode() {
        String inputEmail = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputEmail)) {
            accountErrorTip.setTipText(R.string.enter_email);
            accountErrorTip.showAnimated();
            return;
        }
        // An input that is not a valid email but is all digits is treated as a phone number. For
        // example, "12345" is sent as PathConstants.indiaCountryCode + "12345". The text field
        // itself keeps the raw digits.
        if (!ValidationUtils.isEmailValid(inputEmail)) {
            if (ValidationUtils.isNumeric(inputEmail)) {
                inputEmail = PathConstants.indiaCountryCode + inputEmail;
            } else {
                accountErrorTip.setTipText(R.string.the_email_format_not_correct);
                accountErrorTip.showAnimated();
                return;
            }
        }
        // The network is checked after the format checks, so a format error is still shown while
        // offline.
        if (!CommonUtils.isNetworkAvailable(ForgetPwdActivity.this)) {
            CommonUtils.showToast(ForgetPwdActivity.this, getResources().getString(R.string.network_not_avaliable), Toast.LENGTH_LONG);
            return;
        }
        showLoading();
        presenter.sendVerifyCode(inputEmail);
    }

    /**
     * Cancelling the old timer first stops two timers from writing to the same button after the
     * code is requested again.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 60,000 ms and ticks every 1,000 ms. Because the division is integer, a tick at
        // 59,400 ms left shows "59 s".
        countDownTimer = new ListenableCountdownTimer(60 * 1000, 1000);
        countDownTimer.setListener(new CountdownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(TAG, "countDownTimerTick " + " ...");
                // While the countdown runs, the button is disabled and cannot take focus, so the
                // user cannot request another code.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setFocusable(false);
                sendCodeButton.setClickable(false);
                sendCodeButton.setText(millisUntilFinished / 1000 + " s");
                // With the button unfocusable, up from the password field and down from the
                // account field jump straight to the code field. onFinish points both back at the
                // button.
                passwordInput.setNextFocusUpId(R.id.et_code);
                accountInput.setNextFocusDownId(R.id.et_code);
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "countDownTimerFinish" + "  ...");
                sendCodeButton.setEnabled(true);
                sendCodeButton.setFocusable(true);
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(getResources().getString(R.string.get_verify_code));
                passwordInput.setNextFocusUpId(R.id.bt_get_code);
                accountInput.setNextFocusDownId(R.id.bt_get_code);
            }
        });
        countDownTimer.start();
    }

    @Override
    public void forgetPwdDataFiled(int responseCode, String errorMsg) {
        Logger.debug(TAG, "forgetPwdDataFiled");
        dismissLoading();
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(getResources().getString(R.string.vertifyCodeError))) {
            codeErrorTip.setTipText(R.string.verify_code_wrong);
            codeErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.reset_fail), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void forgetPwdSuccess(FoegetPwdBean bean) {
        Logger.debug(TAG, "forgetPwdSuccess");
        dismissLoading();
        // The toast uses the application instance as its context, so it stays on screen after
        // finish() closes this activity on the next line.
        CommonUtils.showToast(TCLUserCenterApplication.getInstance(), getString(R.string.reset_success), Toast.LENGTH_LONG);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        Logger.debug(TAG, "onCreate" + "....");
        startTimeMillis = System.currentTimeMillis();
        accountInput = findViewById(R.id.et_name);
        codeInput = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.bt_get_code);
        passwordInput = findViewById(R.id.et_pwd);
        confirmPasswordInput = findViewById(R.id.et_pwd_one);
        // Both password fields mask their text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        continueButton = findViewById(R.id.bt_next);
        continueButton.setText(getResources().getString(R.string.tag_next));
        accountErrorTip = findViewById(R.id.et_name_tip);
        codeErrorTip = findViewById(R.id.et_code_tip);
        passwordErrorTip = findViewById(R.id.et_pwd_tip);
        confirmErrorTip = findViewById(R.id.et_pwd_one_tip);
        // The presenter is created before bindListeners, so a button click can never reach a null
        // presenter.
        presenter = new ForgetPwdPresenter(this);

        bindListeners();
        String hintText = "";
        // When the stored "phtext" flag is true, the hint uses the email_phone string; otherwise
        // it uses input_number_email.
        if (SharedPreferencesUtils.getSPBoolean(TCLUserCenterApplication.getInstance(), 
            "phtext")) {
            hintText = getResources().getString(R.string.email_phone);
        } else {
            hintText = getResources().getString(R.string.input_number_email);
        }
        accountInput.setHint(hintText);
        readIntentExtras();

        // An exposure event is reported each time the activity is created, including after a
        // configuration recreate.
        MixedCommonBI biExposure = CommonBIFactory.createExposureBI();
        biExposure.setColumnName("change_password");
        biExposure.setBlockName("on_create");
        biExposure.report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy" + "  ...");
        // Cancelling here keeps tick and finish callbacks from touching the views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        presenter.detachModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the account field every time the screen resumes, not only on the first
        // start.
        accountInput.requestFocus();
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

    @Override
    public void sendVertifyCodeDataFiled(String errorMsg) {
        Logger.debug(TAG, "sendVertifyCodeDataFiled" + "  ...");
        dismissLoading();
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.contains(getResources().getString(R.string.codeErrorInDb))) {
                accountErrorTip.setTipText(R.string.account_not_exist);
                accountErrorTip.showAnimated();
            } else {
                CommonUtils.showToast(this, errorMsg, Toast.LENGTH_LONG);
            }
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.get_code_fail), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void sendVertifyCodeSuccess(VertifyCodeBean bean) {
        Logger.debug(TAG, "sendVertifyCodeSuccess" + "  ...");
        dismissLoading();
        // Focus moves to the code field before startCountDown makes the send button unfocusable.
        codeInput.requestFocus();
        startCountDown();
    }

    /**
     * Fields are checked top to bottom: account, code, then password. Each failure shows a single
     * tip and returns, so only the first problem appears. The confirmation field and the network
     * are checked only after all of these pass.
     */
    private void submitForgetPwd() {
        String inputEmail = accountInput.getText().toString().trim();
        String inputVertifyCode = codeInput.getText().toString().trim();
        String inputPassword = passwordInput.getText().toString().trim();
        String inputConfirmPasswrod = confirmPasswordInput.getText().toString().trim();
        Logger.debugLog(TAG).appendSecure("checkOutInput inputEmail: " + inputEmail).print();
        Logger.debugLog(TAG).appendSecure("checkOutInput inputVertifyCode: " + inputVertifyCode).print();
        // check out
        if (TextUtils.isEmpty(inputEmail)) {
            accountErrorTip.setTipText(R.string.enter_email);
            accountErrorTip.showAnimated();
            return;
        }
        // account sent to the server; phone numbers get the country prefix
        String account = inputEmail;
        if (!ValidationUtils.isEmailValid(inputEmail)) {
            if (ValidationUtils.isNumeric(inputEmail)) {
                account = PathConstants.indiaCountryCode + inputEmail;
            } else {
                accountErrorTip.setTipText(R.string.the_email_format_not_correct);
                accountErrorTip.showAnimated();
                return;
            }
        }

        if (TextUtils.isEmpty(inputVertifyCode)) {
            codeErrorTip.setTipText(R.string.enter_verify_code);
            codeErrorTip.showAnimated();
            return;
        }
        if (TextUtils.isEmpty(inputPassword)) {
            passwordErrorTip.setTipText(R.string.enter_new_password);
            passwordErrorTip.showAnimated();
            return;
        } else if (inputEmail.equals(inputPassword)) {
            passwordErrorTip.setTipText(R.string.password_cannot_email);
            passwordErrorTip.showAnimated();
            return;
        } else if (!ValidationUtils.isPasswordValid(inputPassword)) {
            passwordErrorTip.setTipText(R.string.the_password_format_is_incorrect);
            passwordErrorTip.showAnimated();
            return;
        }

        // An empty confirmation and a mismatched one both lead to the same the_password_diff tip.
        if (!TextUtils.isEmpty(inputConfirmPasswrod) && inputPassword.equals(inputConfirmPasswrod)){
            if (!CommonUtils.isNetworkAvailable(ForgetPwdActivity.this)) {
                CommonUtils.showToast(ForgetPwdActivity.this, getResources().getString(R.string.network_not_avaliable), Toast.LENGTH_LONG);
                return;
            }
            showLoading();
            // The prefixed account value is sent, so phone numbers reach the server with the
            // country code. The loading state ends in forgetPwdSuccess or forgetPwdDataFiled.
            presenter.resetPassword(account, inputPassword, inputVertifyCode);
        } else {
            confirmErrorTip.setTipText(R.string.the_password_diff);
            confirmErrorTip.showAnimated();
        }

    }
}
