/*
 * Reset-payment-password screen. onCreate inflates and binds the views, attaches the verify-code
 * and reset button listeners, shows loading and starts GetCurrentUserInfoThread with a completion
 * listener that holds this activity. initResetPayRequest builds the shared UpdatePasswordRequest
 * from a UserInfo and picks the account to show. setView then displays that account and dismisses
 * loading. The public edit texts, the request and isSendVerifyCode are state the button listeners
 * can read.
 */
package com.ralsadex.usercenter.cardpay.passwd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.FontTextViewEditText;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.datapase.request.UpdatePasswordRequest;
import com.ralsadex.usercenter.db.GetCurrentUserInfoThread;
import com.ralsadex.usercenter.listener.ResetGetCurrentUserCompleteListener;
import com.ralsadex.usercenter.listener.ResetPayPasswdResetButtonOnClickListener;
import com.ralsadex.usercenter.listener.ResetPayPasswdVerifyButtonOnClickListener;

public class ResetPayPasswdActivity extends BaseActivity {

    private final String TAG = "UserCenter_OverSeas_" + ResetPayPasswdActivity.class.getName();

    private FontTextView mAccountTextView = null;

    public TimeCountButton mVerifycodeBtn = null;

    public FontTextViewEditText mVerifyCodeEditText = null;

    public FontTextViewEditText mPWDEditText = null;

    public FontTextViewEditText mPWDAgainEditText = null;

    private FontTextViewButton mRegisterButton = null;

    public UserInfo mUserInfo;

    public UpdatePasswordRequest mResetPayPasswdRequest;

    private String mAccount;

    /**
     * Public flag that is not read or written elsewhere in this class.
     */
    public boolean isSendVerifyCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_passwd);
        initView();
        // Listeners are attached before loading starts, so the buttons are live while the user
        // lookup is still running.
        initListener();
        
        showLoading();
        
        // The lookup runs on its own thread; the loading indicator stays up until setView calls
        // dismissLoading.
        initUserInfo();
    }

    private void initListener() {
        mVerifycodeBtn.setOnClickListener(new ResetPayPasswdVerifyButtonOnClickListener(this));
        mRegisterButton.setOnClickListener(new ResetPayPasswdResetButtonOnClickListener(this));
    }
    
    private void initUserInfo() {
        GetCurrentUserInfoThread mThread = new GetCurrentUserInfoThread(this, new ResetGetCurrentUserCompleteListener(
                this));
        mThread.start();
    }

    /**
     * Shows mAccount, which only initResetPayRequest assigns, so that method must run first or the
     * label is empty.
     */
    public void setView() {
        Log.d(TAG, "setView set Pay Passwd");
        mAccountTextView.setVisibility(View.VISIBLE);
        mAccountTextView.setText(mAccount);
        Log.d(TAG, "mAccount length " + mAccountTextView.getText().length());
        mVerifycodeBtn.requestFocus();
        
        dismissLoading();
    }

    public void initResetPayRequest(UserInfo mUserInfo) {
        mResetPayPasswdRequest = new UpdatePasswordRequest();
        // getLoginType must be non-null. "phone" fills only the phone field and "email" fills only
        // the email field. Any other value leaves both empty and leaves mAccount as it was, null
        // on a first call, while utoken and userId are still set below.
        if (mUserInfo.getLoginType().equals("phone")) {
            mAccount = mUserInfo.getPhone();
            mResetPayPasswdRequest.phone = mUserInfo.getPhone();
            // Logs the length instead of the number, and a null account counts as 0.
            Log.d(TAG, "phone length ----------" + (mAccount == null ? 0 : mAccount.length()));
        } else if (mUserInfo.getLoginType().equals("email")) {
            mAccount = mUserInfo.getEmail();
            mResetPayPasswdRequest.email = mUserInfo.getEmail();
            Log.d(TAG, "email length ----------" + (mAccount == null ? 0 : mAccount.length()));
        }else {
            Log.d(TAG, "other ----------" + mAccount);
        }
        mResetPayPasswdRequest.utoken = mUserInfo.getUtoken();
        mResetPayPasswdRequest.userId = mUserInfo.getUserId();
    }

    private void initView() {
        mErrorRemind = (LinearLayout) findViewById(R.id.error_remind);
        mTvErrorRemind = (FontTextView) findViewById(R.id.tv_error_remind);
        mAccountTextView = (FontTextView) findViewById(R.id.tv_phonenum);
        mVerifycodeBtn = (TimeCountButton) findViewById(R.id.verifycode_btn);
        mVerifyCodeEditText = (FontTextViewEditText) findViewById(R.id.verifycode_edit);
        mPWDEditText = (FontTextViewEditText) findViewById(R.id.password);
        mPWDAgainEditText = (FontTextViewEditText) findViewById(R.id.password_again);
        mRegisterButton = (FontTextViewButton) findViewById(R.id.regist_btn);
        
        mVerifycodeBtn.setText(getResources().getString(R.string.get_vertify_code));
    }
}
