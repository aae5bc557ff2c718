/*
 * Registration screen that offers a phone/password form alongside a QR code. onCreate binds the
 * views, attaches listeners and posts a "REGISTER" QR request whose response
 * GetQRCodeRequestListener passes to the QR layout. When the polling listener reports success, the
 * server's user data is turned into a UserInfo, saved as the current user, a history thread is
 * started and a success view is shown. The form views are public so that the listener classes,
 * which are given this activity, can read and change them. Clicking the QR code only refreshes it
 * when a focus was recorded as the shade appeared.
 */
package com.ralsadex.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.FontTextViewEditText;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.qrview.OnShadeShowListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.common.mywidget.registsuccessview.RegistSuccessView;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.datapase.entry.UserResultBean;
import com.ralsadex.usercenter.datapase.request.GetQRCodeRequest;
import com.ralsadex.usercenter.db.GetUserHistoryThread;
import com.ralsadex.usercenter.listener.GetQRCodeRequestListener;
import com.ralsadex.usercenter.listener.LoginUserHistoryThreadListener;
import com.ralsadex.usercenter.listener.PhoneNumEditTextTextWatcher;
import com.ralsadex.usercenter.listener.RegisterBtClickListener;
import com.ralsadex.usercenter.listener.VerifyBtClickListener;
import com.ralsadex.usercenter.util.SqliteUtils;

public class RegisterActivity extends BaseActivity {


    private final String TAG = "UserCenter_OverSeas_" + RegisterActivity.class.getName();
    /**
     * The public view fields are the state shared with PhoneNumEditTextTextWatcher,
     * VerifyBtClickListener and RegisterBtClickListener, which each receive this activity.
     */
    public TimeCountButton mVerifycodeBtn = null;
    public FontTextViewEditText mNumEditText = null;
    public FontTextViewEditText mVerifyCodeEditText = null;
    public FontTextViewEditText mPWDEditText = null;
    public FontTextViewEditText mPWDAgainEditText = null;
    public FontTextViewButton mRegisterButton = null;
    public QRImageLayout<GetQRCodeResultBean> mQRImageView = null;
    public boolean isSendVerifyCode = false;
    /**
     * This holds the view that had focus when the QR shade showed; a QR click refreshes the code
     * only when this is non-null.
     */
    private View currentFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_layout);
        // Pan mode shifts the window instead of resizing it, so the layout is kept when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Views are bound before listeners are attached, and the listeners are attached before the
        // QR request is posted, so a quick response finds them ready.
        initUI();
        initListener();
        getQRImage();
    }

    private void initUI() {
        mNumEditText = (FontTextViewEditText) findViewById(R.id.phonenum);
        mVerifycodeBtn = (TimeCountButton) findViewById(R.id.verifycode_btn);
        mVerifyCodeEditText = (FontTextViewEditText) findViewById(R.id.verifycode_edit);
        mPWDEditText = (FontTextViewEditText) findViewById(R.id.password);
        mPWDAgainEditText = (FontTextViewEditText) findViewById(R.id.password_again);
        mRegisterButton = (FontTextViewButton) findViewById(R.id.regist_btn);
        // Raw cast into the generic field, so the element type is not checked.
        mQRImageView = (QRImageLayout) findViewById(R.id.codeimg);


        // These error views are fields inherited from BaseActivity and are bound here.
        mErrorRemind = (LinearLayout) findViewById(R.id.error_remind);
        mTvErrorRemind = (FontTextView) findViewById(R.id.tv_error_remind);


        mVerifycodeBtn.setText(getResources().getString(R.string.get_vertify_code));
        mVerifycodeBtn.setTextColor(Color.parseColor("#71757b"));
        // The register button starts enabled and focusable, before any field is filled in.
        mRegisterButton.setEnabled(true);
        mRegisterButton.setClickable(true);
        mRegisterButton.setFocusable(true);
    }

    private void initListener() {
        mQRImageView.setOnShadeShowListener(new OnShadeShowListener() {
            @Override
            public void onShowing() {
                currentFocus = getWindow().getDecorView().findFocus();
                Log.d(TAG, String.valueOf(currentFocus));
            }
        });
        mQRImageView.setOnQRClickListener(new OnQRClickListener() {
            @Override
            public void onClick( View v) {
                // The recorded focus is restored first and then a new "REGISTER" code is fetched;
                // the refresh is also reported with that type.
                if (currentFocus != null) {
                    currentFocus.requestFocus();
                    getQRImage();
                    DataReports.RefreshQRImageBI(getClass().getName(),null,"REGISTER");
                }
            }
        });
        mQRImageView.setOnPollingListener(new OnPollingListener<GetQRCodeOptResultBean>() {
            @Override
            public void success(GetQRCodeOptResultBean bean, boolean uiIsInTop) {
                Log.d(TAG, "success ");
                // getResult().getData() must be non-null, or the success path throws before
                // anything is stored.
                UserInfo mUserInfo = getUserInfo(bean.getResult().getData());
                showRegistSuccessAndInsertUser(mUserInfo);
            }

            @Override
            public void unFinish(GetQRCodeOptResultBean bean, boolean uiIsInTop) {
                Log.d(TAG, "unFinish ");
            }

            @Override
            public void qrCodeExpired(GetQRCodeOptResultBean bean, boolean uiIsInTop) {
                Log.d(TAG, "qrCodeExpired ");
            }

            @Override
            public void serverError(String error, boolean uiIsInTop) {
                Log.d(TAG, "serverError " + error);
            }
        });
        mNumEditText.addTextChangedListener(new PhoneNumEditTextTextWatcher(this));
        mVerifycodeBtn.setOnClickListener(new VerifyBtClickListener(this));
        mRegisterButton.setOnClickListener(new RegisterBtClickListener(this));
    }

    /**
     * A new request is built on every call; its response goes through GetQRCodeRequestListener
     * into mQRImageView.
     */
    private void getQRImage() {
        GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest();
        getQRCodeRequest.type = "REGISTER";

        Const.postJsonFromServer(getQRCodeRequest, new GetQRCodeRequestListener(mQRImageView), false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "RegisterActivity onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; mVerifycodeBtn was bound in initUI, so it is not null here.
        mVerifycodeBtn.restoreText();
    }


    /**
     * Profile fields come from the nested UserInfoBean, while the tokens come from the outer
     * result. The user id comes from getId and loginState is set to the string "true". Unlike
     * createUserInfo in ResetPWDActivity, loginType, address and bindType are not copied.
     */
    private UserInfo getUserInfo(UserResultBean userResultBean) {
        UserInfo mUserInfo = new UserInfo();
        UserInfoBean mInfoBean = userResultBean.getUserInfo();
        mUserInfo.setAvatar(mInfoBean.getAvatar());
        mUserInfo.setBirthday(mInfoBean.getBirthday());
        mUserInfo.setCity(mInfoBean.getCity());
        mUserInfo.setCountry(mInfoBean.getCountry());
        mUserInfo.setEmail(mInfoBean.getEmail());
        mUserInfo.setGender(mInfoBean.getGender());
        mUserInfo.setNickName(mInfoBean.getNickName());
        mUserInfo.setPhone(mInfoBean.getPhone());
        mUserInfo.setRegion(mInfoBean.getRegion());
        mUserInfo.setRtoken(userResultBean.getRtoken());
        mUserInfo.setUserId(mInfoBean.getId());
        mUserInfo.setUtoken(userResultBean.getUtoken());
        mUserInfo.setLoginState("true");
        return mUserInfo;
    }

    /**
     * The UserInfo is attached as the view's tag and written as the current user. A history thread
     * whose listener holds the same user is then started, and finally the success view is shown.
     */
    public void showRegistSuccessAndInsertUser(UserInfo mUserInfo) {
        RegistSuccessView view = new RegistSuccessView();
        view.setTag(mUserInfo);
        Log.d(TAG, "view tag  "+((UserInfo)view.getTag()).toString());

        SqliteUtils.insertCurrentUser(this, mUserInfo);

        GetUserHistoryThread thread2 = new GetUserHistoryThread(this, new LoginUserHistoryThreadListener(mUserInfo, this));
        thread2.start();
        view.show(this);
    }


}
