/*
 * Hosts the card-pay method flow. On create it reads the app id and user info from the launching
 * intent, shows a loading state and sends a token refresh whose listener receives this activity.
 * preOrder builds a pre-order request from the trade info and user tokens and posts it with its
 * own listener. Fragments placed in the single container each get the same argument bundle.
 * savePayMethod copies the chosen method and the session values onto the reused launching intent,
 * which startActivity sends to PayActivity.
 */
package com.ralsadex.usercenter.cardpay.paymethod.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.ExitConfirmActivity;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.paymethod.listener.PreOrderRequestListener;
import com.ralsadex.usercenter.cardpay.paymethod.listener.RefreshTokenRequestListener;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.datapase.entry.PreOrderResultBean;
import com.ralsadex.usercenter.datapase.request.PreOrderRequest;
import com.ralsadex.usercenter.datapase.request.RefreshUTokenRequest;
import com.ralsadex.usercenter.util.PlatformInfo;

public class PayMethodActivity extends ExitConfirmActivity {

	private final String TAG = "UserCenter_OverSeas_" + PayMethodActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_pay_activity_method);
		// initIntentData must run before refreshToken, which reads mUserInfo; a missing "userinfo"
		// extra leaves it null, and the token request then throws.
		initIntentData();
		showLoading();
		refreshToken();
	}

	private String mAppId;
	private String mPasswd;
	public UserInfo mUserInfo;
	/**
	 * Other classes read these public fields directly; ConfirmFragment reads mResultBean, so it
	 * must be set before that fragment builds its view.
	 */
	public PreOrderResultBean mResultBean;
	public Intent mIntent;
	public boolean hasSetPayPasswd = false;
	public boolean isRequestHasSetPayPasswd = true;

	private TradeInfo mTradeInfo = null;

	/**
	 * Parses the "tradeinfo" JSON extra lazily and caches the result; parsing repeats only while
	 * the cached value is still null, as it is when the extra is absent.
	 */
	public TradeInfo getTradeInfo() {
		if (null == mTradeInfo) {
			String info = getIntent().getStringExtra("tradeinfo");
			Gson gson = new Gson();
			mTradeInfo = gson.fromJson(info, TradeInfo.class);
		}
		return mTradeInfo;
	}

	/**
	 * The launching intent itself is retargeted to PayActivity, so every extra it arrived with
	 * travels on to PayActivity along with those added by savePayMethod.
	 */
	private void initIntentData() {
		mIntent = getIntent();
		mIntent.setClass(this, PayActivity.class);
		mAppId = mIntent.getStringExtra("appid");
		mUserInfo = (UserInfo) mIntent.getSerializableExtra("userinfo");
	}

	/**
	 * refreshToken:令牌刷新. <br/>
	 */
	private void refreshToken() {
		RefreshUTokenRequest request = new RefreshUTokenRequest();
		request.userId = mUserInfo.getUserId();
		request.rtoken = mUserInfo.getRtoken();
		// The listener receives the user id and app id separately from the request body.
		Const.postJsonFromServer(request, new RefreshTokenRequestListener(this, mUserInfo.getUserId(), mAppId), false);
	}

	public void preOrder() {
		PreOrderRequest request = new PreOrderRequest();
		TradeInfo tradeInfo = getTradeInfo();
		request.userId = mUserInfo.getUserId();
		request.utoken = mUserInfo.getUtoken();
		request.merchantCode = tradeInfo.getMerchantCode();
		request.merchantAppId = mAppId;
		request.packageName = tradeInfo.getAppPkgname();
		request.outTradeNo = tradeInfo.getOutTradeNo();
		request.service = "";

		request.productId = tradeInfo.getProductId();
		request.productName = tradeInfo.getProductName();
		request.productUrl = tradeInfo.getProductUrl();

		request.attach = tradeInfo.getAttach();
		request.deliveryAddress = tradeInfo.getDeliveryAddress();
		request.returnUrl = tradeInfo.getReturnUrl();
		request.clientIp = PlatformInfo.getInstance().getIpAddress();

		// Long.parseLong throws NumberFormatException unless the out-trade time is a decimal
		// string; for example "12345" parses but "" or null fails.
		request.outTradeTime = Long.parseLong(tradeInfo.getOutTradeTime());
		request.orderAmount = tradeInfo.getTotalAmount();
		request.currency = tradeInfo.getCurrency();
		Const.postJsonFromServer(request, new PreOrderRequestListener(this, mAppId), false);
	}

	/**
	 * 
	 * addFragment:FragmentManager添加Fragment. <br/>
	 * 
	 */
	public void addFragment(Fragment fragment) {
		addFragment(fragment, "");
	}

	public void addFragment(Fragment fragment, String tag) {
		addFragment(fragment, tag, false);
	}

	/**
	 * replace removes whatever fragment currently fills the container, and without the back-stack
	 * flag the back key cannot restore it. The two shorter overloads default to tag "" and no back
	 * stack. Arguments are set before commit so they are in place before the fragment is created.
	 * commitAllowingStateLoss lets the transaction run even after state was saved, and the change
	 * may then be lost on restore.
	 */
	public void addFragment(Fragment fragment, String tag, boolean isAddToBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.card_pay_activity_method_container, fragment);
		if (isAddToBackStack) {
			transaction.addToBackStack(tag);
		}
		setBundle(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The keys here are camel case ("userInfo", "tradeInfo"), unlike the launching intent's
	 * "userinfo"/"tradeinfo". mPasswd and mResultBean may still be null when this runs, for
	 * example before the pre-order reply.
	 */
	private void setBundle(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("appid", mAppId);
		bundle.putString("passwd", mPasswd);
		bundle.putSerializable("userInfo", mUserInfo);
		bundle.putSerializable("tradeInfo", getTradeInfo());
		bundle.putSerializable("preorderResult", mResultBean);
		fragment.setArguments(bundle);
	}

	/**
	 * savePayMethod:(保存支付方式).
	 * 
	 * @param payMethod
	 *            选中项对应的PayMethodBean
	 */
	public void savePayMethod(PayMethodBean payMethod) {
		// Each call puts extras on the same intent, so a later call overwrites earlier values
		// under the same keys. "userInfo" here sits alongside the original "userinfo" extra rather
		// than replacing it.
		Log.i(TAG, "PayMethod " + payMethod);
		mIntent.putExtra("pay_method_key", payMethod);
		mIntent.putExtra("appid", mAppId);
		mIntent.putExtra("userInfo", mUserInfo);
		mIntent.putExtra("tradeInfo", getTradeInfo());
		mIntent.putExtra("passwd", getPasswd());
	}

	/**
	 * 
	 * startActivity:启动PayActivity. <br/>
	 * 
	 */
	public void startActivity() {
		Log.d(TAG, "PayMethodActivity start Activity Intent " + mIntent.getStringExtra("pay_method_key"));
		// setFlags replaces any flags the launching intent carried rather than adding to them.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}

	public void setPasswd(String passwd) {
		this.mPasswd = passwd;
	}

	private String getPasswd() {
		return mPasswd;
	}
}
