/*
 * Hosts the user-center fragments and decides how the profile screen is first shown. onCreate
 * reads the UserInfo extra, then takes one of three paths: reuse a restored UserInfoFragment,
 * fetch the profile from the server when Constant.isFromLogin is false, or add a new
 * UserInfoFragment straight away. setUserInfo copies a server result into mUserInfo and
 * initFragment adds the profile fragment. startMoreInfoFragment swaps in AboutMeFragment on the
 * back stack, and onBackPressed asks the fragment registered through setSelectedFragment whether
 * to pop it.
 */
package com.ralsadex.usercenter.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.ExitConfirmActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.datapase.entry.UserResultBean;
import com.ralsadex.usercenter.datapase.request.UserInfoRequest;
import com.ralsadex.usercenter.fragment.AboutMeFragment;
import com.ralsadex.usercenter.fragment.BackHandledFragment;
import com.ralsadex.usercenter.fragment.BackHandledInterface;
import com.ralsadex.usercenter.fragment.UserInfoFragment;
import com.ralsadex.usercenter.listener.RequestUserInfoRequestListner;
import com.ralsadex.usercenter.util.Constant;

/**
 * 
 * 主界面，对于Fragent的管理
 * 
 */
public class UserManagerActivity extends ExitConfirmActivity implements
		BackHandledInterface {

	private final String TAG = "UserCenter_OverSeas_"
			+ UserManagerActivity.class.getName();

	private AboutMeFragment mAboutMeFragment = null;
	private UserInfoFragment mUserInfoFragment = null;
	private FragmentManager mFragmentManager = null;

	/**
	 * Public, and filled either from the intent extra or by setUserInfo; requestData and
	 * initFragment both expect it to be non-null.
	 */
	public UserInfo mUserInfo;
	private BackHandledFragment mBackHandedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Log.d(TAG, "UserManger Activity onCreate");
		mFragmentManager = this.getSupportFragmentManager();
		// Has to run before the branch below, because requestData and initFragment both read
		// mUserInfo.
		getUserInfo();
		// If not coming from login, the profile is fetched from the server first. Otherwise the
		// fragment is built at once from the intent's UserInfo. On recreation the restored
		// fragments are reused.
		if (mFragmentManager.findFragmentById(R.id.fragment) != null) {
			// If more than one UserInfoFragment is restored, the last one in the list is kept.
			for (Fragment f : mFragmentManager.getFragments()) {
				if (f instanceof UserInfoFragment) {
					mUserInfoFragment = (UserInfoFragment) f;
				}
			}
		} else if (!Constant.isFromLogin) {
			requestData();
		} else {
			initFragment();
		}
		initUI();
	}

	/**
	 * Only reads and logs the extra. A missing extra leaves mUserInfo null, and later calls that
	 * read it then fail.
	 */
	private void getUserInfo() {
		mUserInfo = (UserInfo) this.getIntent().getSerializableExtra(
				"userInfoKey");
		if (mUserInfo != null)
			Log.d(TAG,
					"getUserInfo,mUserInfo.getUserId():" + mUserInfo.getUserId());
		else
			Log.d(TAG, "userInfo is null");
	}

	private void initUI() {
	}
/**
 * 请求服务器返回数据 ：mUserInfo
 */
	private void requestData() {
		Log.d(TAG, "Request UserInfo Data");
		UserInfoRequest request = new UserInfoRequest();
		request.userId = mUserInfo.getUserId();
		request.utoken = mUserInfo.getUtoken();
		Log.d(TAG, "uId " + request.userId);
		// The loading state starts before the request is sent.
		showLoading();
		Const.postJsonFromServer(request, new RequestUserInfoRequestListner(
				this), false);
		// Once the request is sent the flag is cleared, so a later onCreate without a saved
		// fragment fetches from the server again.
		Constant.isFromLogin = false;
	}

	/**
	 * UserInfoFragment 生成并显示
	 */
	public void initFragment() {
		// Precondition: mUserInfo must be non-null, since its id is read here for the log.
		Log.d(TAG, "initFragment**mUserInfo.getUserId():"+mUserInfo.getUserId());
		mUserInfoFragment = new UserInfoFragment();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(R.id.fragment, mUserInfoFragment);
		// 解决Can not perform this action after onSaveInstanceState
		transaction.commitAllowingStateLoss();
	}

	/**
	 * AboutMeFragment生成并显示
	 * **/
	public void startMoreInfoFragment() {
		Log.d(TAG, "Start More Info Fragment");
		// Nothing happens if the profile fragment does not exist yet, for example while the
		// profile request is still pending.
		if (mUserInfoFragment != null) {
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			transaction.hide(mUserInfoFragment);
			if (mAboutMeFragment == null) {
				mAboutMeFragment = new AboutMeFragment();
			}
			transaction.replace(R.id.fragment, mAboutMeFragment);
			// Putting it on the back stack lets popBackStack in onBackPressed undo the replace and
			// bring the profile back.
			transaction.addToBackStack("AboutMeFragment");
			// 解决Can not perform this action after onSaveInstanceState
			transaction.commitAllowingStateLoss();
		}
	}

	/** 暴露给子Fragment的接口，用于使用当前Fragment **/
	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		// Fragments register themselves here; the last one to call this is the one onBackPressed
		// asks.
		this.mBackHandedFragment = selectedFragment;
	}

	@Override   
	public void onBackPressed() {
		Log.d(TAG, "On Back Pressed");
		// A registered fragment returning true pops the back stack. Returning false, or having no
		// fragment, falls back to the default back handling of ExitConfirmActivity.
		if (mBackHandedFragment != null) {
			if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
				mFragmentManager.popBackStack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * 填充mUserInfo对象
	 */
	public UserInfo setUserInfo(UserResultBean result) {
		Log.d(TAG, "Set User Info");
		// A missing UserInfo is created here so that a server result can fill it even when the
		// intent carried none.
		if (mUserInfo == null) {
			mUserInfo = new UserInfo();
		}
		// Precondition: result.getUserInfo() must be non-null. Each field is then copied over, and
		// the same mUserInfo instance is returned.
		UserInfoBean infoBean = result.getUserInfo();
		mUserInfo.setAvatar(infoBean.getAvatar());
		mUserInfo.setUserId(infoBean.getId());
		mUserInfo.setPhone(infoBean.getPhone());
		mUserInfo.setNickName(infoBean.getNickName());
		mUserInfo.setBirthday(infoBean.getBirthday());
		mUserInfo.setGender(infoBean.getGender());
		mUserInfo.setEmail(infoBean.getEmail());
		mUserInfo.setCity(infoBean.getCity());
		mUserInfo.setRegion(infoBean.getRegion());
		mUserInfo.setCountry(infoBean.getCountry());
		mUserInfo.setLoginType(infoBean.getLoginType());
		mUserInfo.setAddress(infoBean.getAddress());
		mUserInfo.setBindType(infoBean.getBindType());
		return mUserInfo;
	}
	
}
