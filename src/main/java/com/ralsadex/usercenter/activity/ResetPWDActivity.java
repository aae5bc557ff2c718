/*
 * Password-reset screen made of a phone/verify-code/password form plus a "RESET_PWD" QR code.
 * onCreate shows the loading state, binds the views, creates the ResetPwdRequest (setView then
 * dismisses the loading state), wires the listener classes and posts the QR request. Several
 * fields are public so that those listeners, which are given this activity, can reach them.
 * resetSuccess completes the flow: it builds a UserInfo, writes the current user, the history and
 * the tokens, and opens UserManagerActivity.
 */
package com.ralsadex.usercenter.activity;

import android.content.Intent;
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
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.datapase.entry.UserResultBean;
import com.ralsadex.usercenter.datapase.request.GetQRCodeRequest;
import com.ralsadex.usercenter.datapase.request.ResetPwdRequest;
import com.ralsadex.usercenter.listener.GetQRCodeRequestListener;
import com.ralsadex.usercenter.listener.ResetPasswdOnPollingListener;
import com.ralsadex.usercenter.listener.ResetPasswdOnQRClickListener;
import com.ralsadex.usercenter.listener.ResetUserPasswdBtClickListener;
import com.ralsadex.usercenter.listener.RestPasswdTextChangedListener;
import com.ralsadex.usercenter.listener.RestPasswdVerifyClickListener;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.UserInfoUtils;

public class ResetPWDActivity extends BaseActivity {

    private final String TAG = "UserCenter_OverSeas_" + ResetPWDActivity.class.getName();
    public TimeCountButton mVerifycodeBtn = null;
    public FontTextViewEditText mNumEditText = null;
    private FontTextViewEditText mVerifyCodeEditText = null;
    public FontTextViewEditText mPWDEditText = null;
    public FontTextViewEditText mPWDAgainEditText = null;
    private FontTextViewButton mRegisterButton = null;
    private QRImageLayout<GetQRCodeResultBean> mQRCodeView = null;
    public boolean isSendVerifyCode = false;
    /**
     * Set only by resetSuccess.
     */
    public UserInfo mUserInfo;
    /**
     * Built in initUserRequest and handed to ResetUserPasswdBtClickListener, so it must exist
     * before initListener runs.
     */
    private ResetPwdRequest mResetUserPasswdRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_layout);
        // The loading state lasts only until initUserRequest calls setView, inside this same
        // onCreate.
        showLoading();
        initUI();
        // Must come before initListener, otherwise the button listener would receive a null
        // request.
        initUserRequest();
        initListener();
        initQRCodeData();
    }

    private void initListener(){
        mNumEditText.addTextChangedListener(new RestPasswdTextChangedListener(this, mVerifycodeBtn));
        mVerifycodeBtn.setOnClickListener(new RestPasswdVerifyClickListener(this));
        mRegisterButton.setOnClickListener(new ResetUserPasswdBtClickListener(mResetUserPasswdRequest, this));
        mQRCodeView.setOnPollingListener(new ResetPasswdOnPollingListener(this));
        mQRCodeView.setOnQRClickListener(new ResetPasswdOnQRClickListener(this));
    }

    /**
     * Public, so it can be called again from outside this class to request a new code.
     */
    public void initQRCodeData() {
        GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest();
        getQRCodeRequest.type = "RESET_PWD";

        Const.postJsonFromServer(getQRCodeRequest, new GetQRCodeRequestListener(mQRCodeView), false);
    }

    private void initUserRequest() {
        mResetUserPasswdRequest = new ResetPwdRequest();
        setView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVerifycodeBtn.restoreText();
    }


    /**
     * Public accessor for the verify-code text because the field itself is private.
     */
    public String getCode(){
        return mVerifyCodeEditText.getText().toString();
    }

    private void initUI() {

        // These error views are fields inherited from BaseActivity.
        mErrorRemind = (LinearLayout) findViewById(R.id.error_remind);
        mTvErrorRemind = (FontTextView) findViewById(R.id.tv_error_remind);

        mNumEditText = (FontTextViewEditText) findViewById(R.id.phonenum);
        mVerifycodeBtn = (TimeCountButton) findViewById(R.id.verifycode_btn);
        mVerifyCodeEditText = (FontTextViewEditText) findViewById(R.id.verifycode_edit);
        mPWDEditText = (FontTextViewEditText) findViewById(R.id.password);
        mPWDAgainEditText = (FontTextViewEditText) findViewById(R.id.password_again);
        mRegisterButton = (FontTextViewButton) findViewById(R.id.regist_btn);
        mQRCodeView = (QRImageLayout) findViewById(R.id.codeimg);
        mVerifycodeBtn.setText(getResources().getString(R.string.get_vertify_code));
    }


    /**
     * Shows the phone field and dismisses the loading state started in onCreate.
     */
    public void setView() {
        Log.d(TAG, "setView set User Passwd");
        mNumEditText.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    /**
     * finishActivities from BaseActivity runs first. Then three database writes happen in order:
     * the current user, a history entry converted by UserInfoUtils, and the tokens keyed by the
     * user id. The UserInfo is passed under "userInfoKey".
     */
    public void resetSuccess(UserResultBean userResultBean){
        finishActivities();
        Intent intent = new Intent(this, UserManagerActivity.class);
        mUserInfo = createUserInfo(userResultBean);
            /*
            update current user
             */
        SqliteUtils.insertCurrentUser(this, mUserInfo);
            /*
            add this user to history
             */
        SqliteUtils.addUserHistory(this, UserInfoUtils.UserInfo2HistoryInfo(mUserInfo));
            /*
            update the user's token in database
             */
        SqliteUtils.updateToken(this, userResultBean.getUserInfo().getId(), userResultBean.getUtoken(), userResultBean.getRtoken());
        intent.putExtra("userInfoKey", mUserInfo);
        startActivity(intent);
    }

    /**
     * Same mapping as the register screen, plus loginType, address and bindType; the tokens come
     * from the outer result and loginState is the string "true".
     */
    private UserInfo createUserInfo(UserResultBean loginBean) {
        UserInfoBean bean = loginBean.getUserInfo();
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setAvatar(bean.getAvatar());
        mUserInfo.setBirthday(bean.getBirthday());
        mUserInfo.setCity(bean.getCity());
        mUserInfo.setCountry(bean.getCountry());
        mUserInfo.setEmail(bean.getEmail());
        mUserInfo.setGender(bean.getGender());
        mUserInfo.setNickName(bean.getNickName());
        mUserInfo.setPhone(bean.getPhone());
        mUserInfo.setRegion(bean.getRegion());
        mUserInfo.setRtoken(loginBean.getRtoken());
        mUserInfo.setUserId(bean.getId());
        mUserInfo.setUtoken(loginBean.getUtoken());
        mUserInfo.setLoginState("true");
        mUserInfo.setLoginType(bean.getLoginType());
        mUserInfo.setAddress(bean.getAddress());
        mUserInfo.setBindType(bean.getBindType());
        return mUserInfo;
    }


}
