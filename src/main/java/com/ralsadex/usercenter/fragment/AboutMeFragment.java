/*
 * Shows the signed-in user's profile, read from the host UserManagerActivity's mUserInfo, and
 * offers two dialogs: a logout confirmation and an edit-profile dialog that shows a QR code.
 * onCreateView inflates the layout, then initUI binds the child views, setViewData fills them and
 * initListener wires the clicks. That order is required because the later two steps use fields
 * that initUI sets. The avatar is loaded on a GetCurrentUserAvatarThread. The QR code comes from
 * posting a GetQRCodeRequest of type "UPDATE_INFO" with the user's id and token, and the reply is
 * routed to a GetQRCodeRequestListener bound to the QR layout.
 */
package com.ralsadex.usercenter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.MyDialog;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.request.GetQRCodeRequest;
import com.ralsadex.usercenter.db.GetCurrentUserAvatarThread;
import com.ralsadex.usercenter.listener.AboutMeFragmentQRCodeOnPollingListener;
import com.ralsadex.usercenter.listener.GetQRCodeRequestListener;
import com.ralsadex.usercenter.listener.LogoutBtClickListener;

/**
 * 该Fragment用于管理个人信息和退出登录
 */
public class AboutMeFragment extends BackHandledFragment {

    /**
     * Prefix plus the fully qualified class name, shared by every log call in this fragment.
     */
    private final String TAG =  "UserCenter_OverSeas_" + AboutMeFragment.class.getName();

    /**
     * 退出登录按钮
     */
    private FontTextViewButton mSignOutButton = null;

    /**
     * 编辑个人信息按钮
     */
    private LinearLayout mEditUserInfoLayout = null;

    /**
     * 退出用户中心的对话框
     */
    public MyDialog mLogOutDialog = null;

    /**
     * 编辑个人信息的对话框
     */
    public MyDialog mEditUserInfoDialog = null;

    /**
     * 显示用户headView
     */
    private ImageView mUserHeadView = null;
    // 用户编辑个人信息的等按钮
    private FontTextView mEditText, mNickName, mEmail, mPhone, mAddress, mBirth;
    /**
     * Root view inflated in onCreateView; initUI looks up all children from it, so it must be
     * assigned before initUI runs.
     */
    private View mView;

    /**
     * 监听个人信息的按钮点击
     */
    private View.OnClickListener mEditUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds a brand-new edit dialog and starts a new QR request.
            showEditUserInfoDialog();
        }
    };

    /**
     * 监听退出登录的按钮点击
     */
    private View.OnClickListener mSignOutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The logout dialog is built once on first click and reused afterwards.
            showLogoutDialog();
        }
    };

    /**
     * 设置个人账户信息
     */
    public void setViewData() {
        /** 获取用户信息数据 */
        String phone = ((UserManagerActivity) getActivity()).mUserInfo.getPhone();
        // Every read goes through a cast of the host activity, so this fragment must be attached
        // to a UserManagerActivity or the cast throws ClassCastException.
        String nickName = ((UserManagerActivity) getActivity()).mUserInfo.getNickName();
        // The birthday is stored as an int such as 19900521, which formaterBirthday turns into
        // "1990.05.21".
        String birthday = formaterBirthday(((UserManagerActivity) getActivity()).mUserInfo.getBirthday());// 生日
        String avatar = ((UserManagerActivity) getActivity()).mUserInfo.getAvatar();// 头像
        String email = ((UserManagerActivity) getActivity()).mUserInfo.getEmail();
        StringBuffer address = new StringBuffer();
        String city = ((UserManagerActivity) getActivity()).mUserInfo.getCity();
        String region = ((UserManagerActivity) getActivity()).mUserInfo.getRegion();
        String country = ((UserManagerActivity) getActivity()).mUserInfo.getCountry();
        Log.d(TAG,"avatar:" + avatar);
        // Avatar loading is handed to a background thread; an empty or null URL starts nothing and
        // leaves the image view as inflated.
        getUserNewAvatar(avatar);
        // Builds "country-region-city", e.g. "A-B-C"; StringBuffer.append writes a null String as
        // "null", so a missing part shows as "null".
        address.append(country).append('-').append(region).append('-').append(city);
        // Each line is a localized label with the raw value appended; string concatenation also
        // renders a null value as "null".
        mNickName.setText(getResources().getString(R.string.nick) + nickName);
        mEmail.setText(getResources().getString(R.string.email) + email);
        mPhone.setText(getResources().getString(R.string.phone_num) + phone);
        mAddress.setText(getResources().getString(R.string.address) + address);
        mBirth.setText(getResources().getString(R.string.birthday) + birthday);
    }

    /**
     * 用ImageLoader加载头像
     */

    private void loadUserNewAvatar(String avatarUrl) {

        // A null or empty URL leaves the current image untouched instead of calling ImageLoader.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, mUserHeadView);
        }
    }

    private void getUserNewAvatar(String avatar) {
        Log.d(TAG, "avatar url==" + avatar);
        if (!TextUtils.isEmpty(avatar)) {
            GetCurrentUserAvatarThread getCurrentUserAvatarThread;
            // The thread gets the activity, the URL and the target ImageView, so it can place the
            // avatar into that view itself.
            getCurrentUserAvatarThread = new GetCurrentUserAvatarThread(this.getActivity(), avatar,
                    mUserHeadView);
            getCurrentUserAvatarThread.start();
        }
    }

    /**
     * 格式化生日
     * 
     * @param mBirthday
     * @return String
     */
    private String formaterBirthday(int mBirthday) {
        // Works on the decimal text of the int, so leading zeros never exist and negative values
        // keep their sign character.
        String birthday = String.valueOf(mBirthday);
        String birth = "";
        // Only exactly eight digits are split into parts; anything else is returned unchanged,
        // e.g. 0 gives "0" and 900521 gives "900521".
        if (birthday.length() != 8) {
            birth = new StringBuilder(String.valueOf(mBirthday)).toString();
        } else {
            String year = birthday.substring(0, 4);
            String month = birthday.substring(4, 6);
            String day = birthday.substring(6, 8);
            // For 19900521: year "1990", month "05", day "21", joined as "1990.05.21".
            birth = new StringBuilder(String.valueOf(year)).append(".").append(month).append(".")
                    .append(day).toString();
        }
        return birth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()------");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()------");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.fragment_about_me, container, false);
		// Asks for focus on the root so key navigation starts inside this layout.
		mView.requestFocus();
		initUI();
		setViewData();
		initListener();

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()------");
    }

    /**
     * 监听控件点击事件
     */
    private void initListener() {
        // 编辑个人信息的按钮点击
		mEditText.setOnClickListener(mEditUserClickListener);
        // 退出登录的按钮点击
		mSignOutButton.setOnClickListener(mSignOutClickListener);

		// The edit row's background shows focus: red while mEditText holds focus, dark grey
		// otherwise.
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
					mEditUserInfoLayout.setBackgroundResource(R.drawable.red);
                } else {
					mEditUserInfoLayout.setBackgroundResource(R.drawable.dark_grey);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "AboutMeFragment onDestroy()------");
    }

    private void initUI() {
		mEditUserInfoLayout = (LinearLayout) mView.findViewById(R.id.edit_userinfo);
		// Starts red before any focus change has been reported.
		mEditUserInfoLayout.setBackgroundResource(R.drawable.red);
		mEditText = (FontTextView) mView.findViewById(R.id.editText);
		mSignOutButton = (FontTextViewButton) mView.findViewById(R.id.sign_out);
		mNickName = (FontTextView) mView.findViewById(R.id.nick);
		mEmail = (FontTextView) mView.findViewById(R.id.level);
		mPhone = (FontTextView) mView.findViewById(R.id.phone);
		mAddress = (FontTextView) mView.findViewById(R.id.address);
		mBirth = (FontTextView) mView.findViewById(R.id.birthday);
		mUserHeadView = (ImageView) mView.findViewById(R.id.user_edit_image);

    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed ");
        // Always returns false here, whereas LoginFragment always returns true.
        return false;
    }

    /***
     * 退出登录确认按钮的点击事件
     */
    private void logoutDialogokBtClick(View rootView) {
        Button okBtn = (Button) rootView.findViewById(R.id.ok);
        // The listener receives the fragment itself, so the OK action can act on it.
        okBtn.setOnClickListener(new LogoutBtClickListener(this));
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        Log.d(TAG, "showLogoutDialog...");
        // Layout, OK/Cancel listeners and the back-key listener are attached only on this first
        // creation; later calls just show the same dialog again.
        if (mLogOutDialog == null) {
            // 获取对话框的显示layout
            View mLogoutLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.logout_dialog_layout, null);
            mLogOutDialog = new MyDialog(getActivity(), mLogoutLayout);
            logoutDialogokBtClick(mLogoutLayout);

            // 设置Cancel的监听
            Button mCancelBt = (Button) mLogoutLayout.findViewById(R.id.cancel);
            mCancelBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "click logout button--cancel");
                    mLogOutDialog.dismiss();
                }
            });

            // 设置返回键的监听
            mLogOutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Handles the back key (dialog cancel) by dismissing the stored dialog.
                    mLogOutDialog.dismiss();
                }

            });
        }

        mLogOutDialog.show();
    }

    /**
     * 显示编辑用户信息对话框
     */
    private void showEditUserInfoDialog() {
        Log.d(TAG, "showEditUserInfoDialog...");

        // 获取对话框的显示layout
        View editLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.edit_info_qr_dialog_layout, null);
        // Replaces the field with a fresh dialog and layout on every call, so each opening shows a
        // newly requested code.
        mEditUserInfoDialog = new MyDialog(getActivity(), editLayout);
        // 显示二维码图片
        final QRImageLayout<GetQRCodeResultBean> mQRImageView = (QRImageLayout<GetQRCodeResultBean>)editLayout.findViewById(R.id.other_login_qrcode);
        // The polling listener is attached before the first request is sent.
        mQRImageView.setOnPollingListener(new AboutMeFragmentQRCodeOnPollingListener(this));
        getQRImage(mQRImageView);
        //监听QR是否过期，如过期，点击QR重新刷新请求
        mQRImageView.setOnQRClickListener(new OnQRClickListener(){

            @Override
            public void onClick(View v) {
                // Clicking the QR requests a replacement code, then reports a refresh event
                // carrying the user id and the "UPDATE_INFO" type.
                getQRImage(mQRImageView);
                //BI
                DataReports.RefreshQRImageBI(getClass().getName(), ((UserManagerActivity) getActivity()). mUserInfo.getUserId(), "UPDATE_INFO");
            }
            
        });

        // 设置返回键的监听
        mEditUserInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mEditUserInfoDialog.dismiss();
            }
        });

        mEditUserInfoDialog.show();
    }

    private void getQRImage(final QRImageLayout<GetQRCodeResultBean> mQRImageView){
        GetQRCodeRequest getQRCodeRequest = new GetQRCodeRequest();

        // "UPDATE_INFO" distinguishes this request from the "LOGIN" request in LoginFragment,
        // which sends no user id or token.
        getQRCodeRequest.type = "UPDATE_INFO";
        getQRCodeRequest.userId = ((UserManagerActivity) getActivity()).mUserInfo.getUserId();
        getQRCodeRequest.utoken = ((UserManagerActivity) getActivity()).mUserInfo.getUtoken();
        // The response goes to a GetQRCodeRequestListener holding this QR layout, so that layout
        // is where the result is delivered.
        Const.postJsonFromServer(getQRCodeRequest,
                new GetQRCodeRequestListener(mQRImageView), false);
    }
}
