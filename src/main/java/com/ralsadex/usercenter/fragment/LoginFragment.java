/*
 * Login screen with account and password fields, a sign-in button, links to register and to reset
 * the password, and a login QR code. onCreateView only inflates the layout. onStart binds the
 * views, wires the listeners and requests a "LOGIN" QR code, so all three run again each time the
 * fragment starts. onResume, which follows onStart, hides the error banner. LoginBtClickListener
 * and LoginQRCodetOnPollingListener receive this fragment, which exposes public fields and the
 * error-text, history and navigation methods. startUserManagerActivity may open the user center
 * and then reports success to LoginActivity.
 */
package com.ralsadex.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.FontTextViewEditText;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.qrview.OnShadeShowListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.request.GetQRCodeRequest;
import com.ralsadex.usercenter.db.GetUserHistoryThread;
import com.ralsadex.usercenter.listener.GetQRCodeRequestListener;
import com.ralsadex.usercenter.listener.LoginBtClickListener;
import com.ralsadex.usercenter.listener.LoginQRCodetOnPollingListener;
import com.ralsadex.usercenter.listener.LoginUserHistoryThreadListener;

/**
 * 登录的fragment
 */
public class LoginFragment extends BackHandledFragment {

    private final String TAG = "UserCenter_OverSeas_" + LoginFragment.class.getName();

    private View mView;

    private FontTextViewButton mBtSign;

    public FontTextViewEditText mEtAccount, mEtPasswd;

    public LinearLayout mErrorRemind;

    private FontTextView mTvErrorRemind;

    public UserInfo mUserInfo;

    /** 二维码遮罩显示时记录的焦点控件 */
    private View currentFocus;

    /**
     * Bound in initUI during onStart; it stays null until then.
     */
    public QRImageLayout<GetQRCodeResultBean> mQRImageView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()------");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView()------");
        mView = inflater.inflate(R.layout.fragment_login, container, false);
        // Asks for focus on the root so key navigation starts inside the login layout.
        mView.requestFocus();

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // View lookup and listener setup run here rather than in onCreateView, so they repeat on
        // every start and each start sends another QR request.
        Log.d(TAG, "onStart()------");
        // 初始化所有界面
        initUI();

        // 初始化点击监听事件
        initListener();
        
        //获取二维码
        getQRImage();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Safe to use mErrorRemind here because onStart has already bound it.
        hideErrorInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()------");
    }

    /**
     * 初始化所有界面
     */
    private void initUI() {
        FontTextView rigistBtn = (FontTextView) mView.findViewById(R.id.regist);
        // Registration is delegated to the host, which must be a LoginActivity for the cast to
        // succeed.
        rigistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).startRegisterActivity();
            }
        });
        FontTextView fogetButton = (FontTextView) mView.findViewById(R.id.forget_pwd);
        fogetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ResetPWDActivity through an explicit class intent.
                Intent intent = new Intent();
                intent.setClass(getActivity(), ResetPWDActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mBtSign = (FontTextViewButton) mView.findViewById(R.id.logbut);
        mEtAccount = (FontTextViewEditText) mView.findViewById(R.id.log_name);
        mEtPasswd = (FontTextViewEditText) mView.findViewById(R.id.log_password);
        mErrorRemind = (LinearLayout) mView.findViewById(R.id.error_remind);
        mTvErrorRemind = (FontTextView) mView.findViewById(R.id.tv_error_remind);
        mQRImageView = (QRImageLayout<GetQRCodeResultBean>) mView.findViewById(R.id.codeimg);
    }
    
    private void getQRImage(){
        Log.d(TAG,"getQRImage");
        GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest();
        // A login code needs no user id or token, because no one is signed in yet.
        getQRCodeRequest.type = "LOGIN";
        Const.postJsonFromServer(getQRCodeRequest,
                new GetQRCodeRequestListener(mQRImageView), false);
    }

    /**
     * 监听所有按钮的事件
     */
    private void initListener() {
        // When the QR shade appears, the currently focused view inside this layout is remembered
        // so the later click can restore focus.
        mQRImageView.setOnShadeShowListener(new OnShadeShowListener(){

            @Override
            public void onShowing() {
                //记住焦点
                currentFocus = mView.findFocus();
                
                Log.d(TAG,currentFocus + "");
                
            }
            
        });
        
        mQRImageView.setOnQRClickListener(new OnQRClickListener(){

            @Override
            public void onClick(View v) {
            // A refresh only happens when the shade recorded a focused view; if currentFocus is
            // null the click does nothing.
            if(currentFocus != null){
                //恢复焦点
                currentFocus.requestFocus();
                // Focus is restored first, then a new code is requested and a refresh event is
                // reported with a null user id.
                getQRImage();
                //BI
                DataReports.RefreshQRImageBI(getClass().getName(), null, "LOGIN");
                
            }
            }
            
        });
        
        mQRImageView.setOnPollingListener(new LoginQRCodetOnPollingListener(this));

        /* 登陆 */
        mBtSign.setOnClickListener(new LoginBtClickListener(this));
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed ");
        // Always returns true here, whereas AboutMeFragment returns false.
        return true;
    }

    public void savaUserHistroy(UserInfo bean) {
        // The listener carries the logged-in user bean and the activity into the history thread's
        // callback.
        new GetUserHistoryThread(getActivity(), new LoginUserHistoryThreadListener(bean, getActivity()))
                .start();
    }
    
    public void startUserManagerActivity(UserInfo mUserInfo) {

        // Does nothing when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            // Opens the user center unless the launch intent has extras with "noShowUserCenter"
            // set to true; with no extras at all it always opens. loginResult(true) runs in both
            // cases.
            if (getActivity().getIntent().getExtras() == null
                    || (!getActivity().getIntent().getBooleanExtra(
                            "noShowUserCenter", false))) {
                Intent intent = new Intent(getActivity(), UserManagerActivity.class);
                // Passes the user object as an intent extra under "userInfoKey", so UserInfo must
                // be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("userInfoKey", mUserInfo);
                getActivity().startActivity(intent);
            }
            ((LoginActivity) getActivity()).loginResult(true);
        }
    }

    /** 服务器出错的提示 */
    public void setServerErrorText() {
        // Each error setter follows the same pattern: it makes the banner visible and then swaps
        // in its message text.
        mErrorRemind.setVisibility(View.VISIBLE);
        String error = getResources().getString(R.string.server_error_text);
        mTvErrorRemind.setText(error);
    }

    /** 密码错误的提示 */
    public void setPasswdErrorText() {
        mErrorRemind.setVisibility(View.VISIBLE);
        String error = getResources().getString(R.string.passwd_error_text);
        mTvErrorRemind.setText(error);
    }

    /** 账户不存在的提示 */
    public void setAccountNotExistText() {
        Log.d(TAG, "setAccountNotExistText");
        mErrorRemind.setVisibility(View.VISIBLE);
        String error = getResources().getString(R.string.account_not_exist_text);
        mTvErrorRemind.setText(error);
    }

    /** 隐藏错误提示 */
    public void hideErrorInfo() {

        // INVISIBLE rather than GONE keeps the banner's space, so the layout does not shift when
        // an error appears.
        mErrorRemind.setVisibility(View.INVISIBLE);
    }

    /** 必要信息不全的提示 */
    public void setEssentialInfoIsNullText() {
        Log.d(TAG, "setAccountNotExistText");
        mErrorRemind.setVisibility(View.VISIBLE);
        String error = getResources().getString(R.string.essential_info_is_null_text);
        mTvErrorRemind.setText(error);
    }
}
