/*
 * Shows the signed-in user's profile and most recent order, reading everything from the mUserInfo
 * field of the hosting UserManagerActivity, which every method here casts to. onCreateView binds
 * the views first and then starts the order request, because the request's listener receives
 * mLastRecordView. onResume rewrites the profile texts and restarts the avatar download each time
 * the fragment returns. The two buttons send a BI report and then open the more-info fragment or
 * the payment history activity.
 */
package com.ralsadex.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.UserCostRecordActivity;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.UserOrdersRequest;
import com.ralsadex.usercenter.db.GetCurrentUserAvatarThread;
import com.ralsadex.usercenter.listener.UserOrdersOneRequestListener;
import com.ralsadex.usercenter.util.LoadingUtil;

public class UserInfoFragment extends BackHandledFragment {

    private final String TAG = "UserCenter_OverSeas_" + UserInfoFragment.class.getName();
    private View mView;
    private FontTextView mTitle;
    private ImageView mUserHeadView;
    private FontTextView mNickName;
    private FontTextView mEmail;
    private FontTextView mPhone;
    private FontTextView mAddress;
    private FontTextView mLastRecordView;

    private FontTextViewButton mMoreInfoButton = null;
    private FontTextViewButton mHistoryButton = null;

    /**
     * On click listener MoreInfo
     */
    private View.OnClickListener mMoreInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // toString() here resolves to the anonymous listener's own Object.toString, not the
            // fragment's; the user id, phone and email come from the activity's mUserInfo.
            DataReports.UserInformationBI(toString(), "MoreInfoButton", getUserInfo()
                    .getUserId(), getUserInfo()
                    .getPhone(), getUserInfo()
                    .getEmail());
            ((UserManagerActivity) getActivity()).startMoreInfoFragment();

        }
    };

    /**
     * On click listener History
     */
    private View.OnClickListener mHistoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports the click with the user id, then passes the whole mUserInfo to
            // UserCostRecordActivity under "userInfoKey", which requires UserInfo to be
            // Serializable or Parcelable for putExtra.
            DataReports.PaymentHistoryBI(toString(), "mHistoryButton", ((UserManagerActivity)
                    getActivity())
                    .mUserInfo.getUserId());
            Intent intent = new Intent();

            intent.putExtra("userInfoKey", ((UserManagerActivity) getActivity()).mUserInfo);
            intent.setClass(getActivity(), UserCostRecordActivity.class);
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((UserManagerActivity) getActivity()).mUserInfo = getUserInfo();
        Log.d(TAG, "UserInfoFragment onCreate()------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "UserInfoFragment onCreateView()------");
        mView = inflater.inflate(R.layout.fragment_userinfo, container, false);
        mView.requestFocus();
        initUI();
        // Must follow initUI, since the request listener is given mLastRecordView and would
        // otherwise receive null.
        getRecord();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "UserInfoFragment onResume");
        // Runs on every resume, so the texts always reflect the current contents of the activity's
        // mUserInfo.
        setViewData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "UserInfoFragment onPause");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Get record.
     */
    private void getRecord() {
        LoadingUtil.getInstance(getActivity()).showLoadingView(getActivity());
        Log.d(TAG, "getRecord OrdersOne in...");
        UserOrdersRequest userOrdersRequest = new UserOrdersRequest();
        userOrdersRequest.userId = ((UserManagerActivity) getActivity()).mUserInfo.getUserId();
        userOrdersRequest.utoken = ((UserManagerActivity) getActivity()).mUserInfo.getUtoken();
        // Page 1 with a page size of 1 asks for a single order; UserOrdersOneRequestListener gets
        // the text view and activity to display the result.
        userOrdersRequest.pageNum = 1;
        userOrdersRequest.pageSize = 1;

        Const.postJsonFromServer(userOrdersRequest, new UserOrdersOneRequestListener(
                mLastRecordView,
                getActivity()), false);
    }

    private UserInfo getUserInfo() {
        return ((UserManagerActivity) getActivity()).mUserInfo;
    }

    /**
     * Set display data.
     */
    private void setViewData() {

        ((UserManagerActivity) getActivity()).mUserInfo.getUserId();
        String phone = ((UserManagerActivity) getActivity()).mUserInfo.getPhone();
        String nickName = ((UserManagerActivity) getActivity()).mUserInfo.getNickName();
        ((UserManagerActivity) getActivity()).mUserInfo.getBirthday();
        ((UserManagerActivity) getActivity()).mUserInfo.getGender();
        String avatar = ((UserManagerActivity) getActivity()).mUserInfo.getAvatar();
        String email = ((UserManagerActivity) getActivity()).mUserInfo.getEmail();
        StringBuffer address = new StringBuffer();
        String city = ((UserManagerActivity) getActivity()).mUserInfo.getCity();
        String region = ((UserManagerActivity) getActivity()).mUserInfo.getRegion();
        String country = ((UserManagerActivity) getActivity()).mUserInfo.getCountry();
        Log.d(TAG, "avatar:" + avatar);
        // A null or empty avatar skips the download and leaves the head view as inflated.
        if (avatar != null && !avatar.equals("")) {
            getUserNewAvatar(avatar);
        }

        // Joins the parts as country-region-city, so "A", "B" and "C" give "A-B-C"; StringBuffer
        // appends a null part as the text "null".
        address.append(country).append('-').append(region).append('-')
                .append(city);
        // Each field is shown as a localized label string followed directly by its value.
        mTitle.setText(getResources().getString(R.string.welcometitle)
                + nickName);
        Log.d(TAG, "setTitle " + nickName);
        mNickName.setText(getResources().getString(R.string.nick)
                + nickName);
        mEmail.setText(getResources().getString(R.string.email)
                + email);
        mPhone.setText(getResources().getString(R.string.phone_num)
                + phone);
        mAddress.setText(getResources().getString(R.string.address)
                + address);
    }

    /**
     * Loads the user's avatar from the given url into the head view.
     *
     * @param btheadurl avatar url
     */
    private void getUserNewAvatar(String btheadurl) {
        Log.d(TAG, "url==" + btheadurl);
        if (!TextUtils.isEmpty(btheadurl)) {
            // Starts a new thread on each call, given the activity, url and head view, so every
            // resume with an avatar starts one download.
            GetCurrentUserAvatarThread t = new GetCurrentUserAvatarThread(getActivity(),
                    btheadurl,
                    mUserHeadView);
            t.start();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "UserInfoFragment onStart()------");
    }

    /**
     * Initialize control.
     */
    private void initUI() {
        mTitle = (FontTextView) mView.findViewById(R.id.title);
        mMoreInfoButton = (FontTextViewButton) mView.findViewById(R.id.more_information);
        mHistoryButton = (FontTextViewButton) mView.findViewById(R.id.view_history);
        mMoreInfoButton.setOnClickListener(mMoreInfoClickListener);
        mHistoryButton.setOnClickListener(mHistoryClickListener);
        mUserHeadView = (ImageView) mView.findViewById(R.id.user_edit_image);
        mNickName = (FontTextView) mView.findViewById(R.id.nick);
        mEmail = (FontTextView) mView.findViewById(R.id.level);
        mPhone = (FontTextView) mView.findViewById(R.id.phone);
        mAddress = (FontTextView) mView.findViewById(R.id.address);
        mLastRecordView = (FontTextView) mView.findViewById(R.id.latest_pay);

    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "UserInfoFragment onBackPressed ");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "UserInfoFragment onDestroy()------");
    }
}
