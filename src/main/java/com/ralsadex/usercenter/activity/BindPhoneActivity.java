/*
 * Screen that links a phone number or email address to the signed-in user and hands the requests
 * to BindPhonePresenter. The type comes from the "bindtype" extra or, when that is empty, from
 * whichever contact field the stored user lacks; with no usable type the screen finishes. Sending
 * a code and submitting both need the stored user and its access token, and silently do nothing
 * without them. The presenter answers through the BindPhoneView callbacks, which dismiss the
 * loading indicator and then show an error tip or toast, start the 60-second resend countdown, or
 * finish with result code 3.
 */
package com.ralsadex.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.KeyboardHider;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.widget.TCLErrorTipView;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.presenter.BindPhonePresenter;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.ValidationUtils;
import com.ralsadex.usercenter.view.BindPhoneView;

/**
 * BindPhoneActivity. Activity for bind phone.
 *
 */
public class BindPhoneActivity extends BaseActivity implements BindPhoneView{

    /**
     * Created in onCreate and detached in onDestroy; its answers arrive through this activity's
     * BindPhoneView methods.
     */
    private BindPhonePresenter presenter;

    private EditText accountInput;
    private TCLErrorTipView accountErrorTip;

    private EditText codeInput;
    private Button sendCodeButton;
    /**
     * Null while no countdown runs; replaced on every successful send and cancelled in onDestroy.
     */
    private ListenableCountdownTimer countDownHelper;
    private Button cancelButton;
    private Button submitButton;
    private TCLErrorTipView codeErrorTip;

    /**
     * Compared case-insensitively with "phone" and "Email"; any other value, null included, closes
     * the screen in onCreate.
     */
    private String bindType = null;
    /**
     * Read once in onCreate and may be null when no user is stored; supplies the access token and
     * the stored contact value sent with each request.
     */
    private UserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558428);
        Logger.debug("BindPhoneActivity", "onCreate");

        accountInput = (EditText) findViewById(R.id.bindphone_new_account);
        accountErrorTip = (TCLErrorTipView) findViewById(R.id.bindphone_account_error_tip);

        codeInput = (EditText) findViewById(R.id.bindphone_code_edittext);
        sendCodeButton = (Button) findViewById(R.id.bindphone_sendEmail_btn);
        codeErrorTip = (TCLErrorTipView) findViewById(R.id.bindphone_code_error_tip);

        submitButton = (Button) findViewById(R.id.save_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        bindType = getIntent().getStringExtra("bindtype");
        userInfo = UserInfoStore.readCurrentUser(this);
        presenter = new BindPhonePresenter(this);

        // Without an explicit type, bind whichever of phone or email is still missing.
        if (TextUtils.isEmpty(bindType) && userInfo != null) {
            // Example: a stored user with a phone and no email gets bindType "Email"; a user with
            // both keeps an empty type and the screen finishes below.
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                bindType = "phone";
            } else if (TextUtils.isEmpty(userInfo.getEmail())) {
                bindType = "Email";
            }
        }

        if ("phone".equalsIgnoreCase(bindType)) {
            accountInput.setHint(getResources().getString(2131689713));
        } else if ("Email".equalsIgnoreCase(bindType)) {
            accountInput.setHint(getResources().getString(2131689573));
        } else {
            // finish() only schedules closing, so bindListeners() below still runs for this
            // instance.
            finish();
        }

        bindListeners();
    }

    private void bindListeners() {
        KeyboardHider.registerKeyboardFocusListener(this);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendVerifyCode();
            }
        });

        // When the send button takes focus, for example by directional navigation from an input
        // field, the soft keyboard is hidden from the window.
        sendCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBind();
            }
        });
        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Validates the account and code input and submits the binding.
     *
     */
    private void submitBind() {
        if (userInfo == null) {
            return;
        }
        String accessToken = userInfo.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        String inputEmail = accountInput.getText().toString().trim();
        String inputVertifyCode = codeInput.getText().toString().trim();

        Logger.LogBuilder emailLog = Logger.debugLog("BindPhoneActivity");
        emailLog.append("checkOutInput inputEmail=");
        emailLog.encrypt(inputEmail);
        emailLog.print();
        Logger.LogBuilder codeLog = Logger.debugLog("BindPhoneActivity");
        codeLog.append("checkOutInput inputVertifyCode=");
        codeLog.encrypt(inputVertifyCode);
        codeLog.print();

        // Checks run in the order account, format, code, network, and each failure returns after
        // one tip or toast, so a click shows at most one message.
        if (TextUtils.isEmpty(inputEmail)) {
            accountErrorTip.setTipText(2131689500);
            accountErrorTip.showAnimated();
            return;
        }

        String bindValue = null;
        if ("Email".equalsIgnoreCase(bindType) && ValidationUtils.isEmailValid(inputEmail)) {
            bindValue = userInfo.getPhone();
        } else if ("phone".equalsIgnoreCase(bindType) && ValidationUtils.isNumeric(inputEmail)) {
            bindValue = userInfo.getEmail();
        } else {
            accountErrorTip.setTipText(2131689621);
            accountErrorTip.showAnimated();
            return;
        }

        if (TextUtils.isEmpty(inputVertifyCode)) {
            codeErrorTip.setTipText(2131689815);
            codeErrorTip.showAnimated();
            return;
        }

        if (!CommonUtils.isNetworkAvailable(this)) {
            Resources resources = getResources();
            CommonUtils.showToast(this, resources.getString(2131689690), Toast.LENGTH_LONG);
            return;
        }

        // The loading indicator shown here is dismissed by whichever success or failure callback
        // the presenter invokes.
        showLoading();
        presenter.bindPhone(bindValue, inputVertifyCode, accessToken);
    }

    /**
     * Validates the account input and requests a verification code for it.
     *
     */
    private void sendVerifyCode() {
        if (userInfo == null) {
            return;
        }
        String accessToken = userInfo.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        String phoneNum = accountInput.getText().toString().trim();

        Logger.LogBuilder phoneLog = Logger.debugLog("BindPhoneActivity");
        phoneLog.append("verifycodeBtn: phoneNum=");
        phoneLog.encrypt(phoneNum);
        phoneLog.print();

        if (TextUtils.isEmpty(phoneNum)) {
            this.accountErrorTip.setTipText(getResources().getString(2131689500));
            this.accountErrorTip.showAnimated();
            return;
        }

        String bindValue = null;
        // Request type passed to the presenter: 1 when binding an email, 2 when binding a phone.
        int type;
        if ("Email".equalsIgnoreCase(bindType) && ValidationUtils.isEmailValid(phoneNum)) {
            bindValue = userInfo.getPhone();
            type = 1;
        } else if ("phone".equalsIgnoreCase(bindType) && ValidationUtils.isNumeric(phoneNum)) {
            bindValue = userInfo.getEmail();
            type = 2;
            // Only phone numbers get the country-code prefix, and only after validation, so
            // isNumeric sees the bare digits; an email is sent as typed.
            phoneNum = PathConstants.indiaCountryCode + phoneNum;
        } else {
            this.accountErrorTip.setTipText(getResources().getString(2131689621));
            this.accountErrorTip.showAnimated();
            return;
        }

        if (!CommonUtils.isNetworkAvailable(this)) {
            Resources resources = getResources();
            CommonUtils.showToast(this, resources.getString(2131689690), Toast.LENGTH_LONG);
            return;
        }
        showLoading();
        presenter.sendVerifyCode(phoneNum, type, bindValue, accessToken);
    }

    /**
     * Disables the send button for 60 seconds and shows the remaining time on it.
     *
     */
    private void startCountDown() {
        // Cancels any earlier timer so two countdowns never update the button at the same time.
        if (null != countDownHelper) {
            countDownHelper.cancel();
            countDownHelper = null;
        }

        // 60000 ms in 1000 ms steps; onTick shows whole seconds by integer division, so 59400 ms
        // left displays "59 S".
        countDownHelper = new ListenableCountdownTimer(60000, 1000);
        countDownHelper.setListener(new CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug("BindPhoneActivity", "countDownTimerTick");
                sendCodeButton.setEnabled(false);
                sendCodeButton.setFocusable(false);
                sendCodeButton.setClickable(false);
                sendCodeButton.setText(millisUntilFinished / 1000 + " S");
                // While the button is disabled, moving down from the account field goes straight
                // to the code field; onFinish points it back at the send button.
                accountInput.setNextFocusDownId(R.id.bindphone_code_edittext);
            }
            @Override
            public void onFinish() {
                Logger.debug("BindPhoneActivity", "countDownTimerFinish");
                sendCodeButton.setEnabled(true);
                sendCodeButton.setFocusable(true);
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(getResources().getString(2131689814));
                accountInput.setNextFocusDownId(R.id.bindphone_sendEmail_btn);
            }
        });
        countDownHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("BindPhoneActivity", "onDestroy");
        // Stops the timer so its callbacks no longer touch this activity's views after
        // destruction.
        if (null != countDownHelper) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        presenter.detachModel();
    }

    @Override
    public void sendVertifyCodeDataFiled(String errorMsg) {
        Logger.debug("BindPhoneActivity", "sendVertifyCodeDataFiled");
        dismissLoading();
        String serverNotRegister = getResources().getString(2131689579);
        // The server message is matched against a localized string; when it contains it the
        // account tip is shown, otherwise, a null or empty message included, a generic toast
        // appears.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(serverNotRegister)) {
            accountErrorTip.setTipText(2131689578);
            accountErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(2131689536), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void sendVertifyCodeSuccess(VertifyCodeBean vertifyCodeBean) {
        Logger.debug("BindPhoneActivity", "sendVertifyCodeSuccess");
        dismissLoading();
        // Focus moves to the code field before the countdown starts, because the send button is
        // about to become unfocusable.
        codeInput.requestFocus();
        startCountDown();
    }

    @Override
    public void bindPhoneFiled(int resultCode, String errorMsg) {
        Logger.debug("BindPhoneActivity", "forgetPwdDataFiled");
        dismissLoading();
        // Same pattern as the send failure: a message containing the localized string shows the
        // code tip, anything else a generic toast.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(getResources().getString(2131689812))) {
            codeErrorTip.setTipText(2131689811);
            codeErrorTip.showAnimated();
        } else {
            CommonUtils.showToast(this, getResources().getString(2131689752), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void bindPhoneSuccess(FoegetPwdBean fogetPwdBean) {
        Logger.debug("BindPhoneActivity", "forgetPwdSuccess");
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("result", "Success");
        // The caller receives result code 3 with the extra "result" set to "Success" in its
        // activity result.
        setResult(3, intent);
        finish();
    }
}
