/*
 * Payment-password screen for the card-pay flow. onCreate reads the order, user and pay-method
 * extras, inflates and binds the views, shows loading and asks the server whether the user already
 * has a pay password. setView then picks a one-field "enter password" layout or a two-field "set
 * password" layout from hasSetPayPasswd. On commit, verifySetPasswd and setPayPwd store a new
 * password, and quickPay sends the typed password with the order to the credit-card or PayPal
 * quick-pay endpoint. startActivity forwards the result to PaySuccessActivity on the same intent.
 */
package com.ralsadex.usercenter.cardpay.passwd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.cardpay.passwd.listener.ForgetPasswdClickListener;
import com.ralsadex.usercenter.cardpay.pay.listener.CreditCardQuickPayListener;
import com.ralsadex.usercenter.cardpay.pay.listener.QuickPayRequestListener;
import com.ralsadex.usercenter.cardpay.paymethod.listener.IsSetPasswdRequestListener;
import com.ralsadex.usercenter.cardpay.paymethod.listener.PasswdFragmentButtonClickListener;
import com.ralsadex.usercenter.cardpay.paymethod.listener.SetPasswdRequestListener;
import com.ralsadex.usercenter.cardpay.paysuccess.activity.PaySuccessActivity;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.FontTextViewEditText;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.datapase.entry.PreOrderResultBean;
import com.ralsadex.usercenter.datapase.request.IsSetPayPWDRequest;
import com.ralsadex.usercenter.datapase.request.OceanQuickPayRequest;
import com.ralsadex.usercenter.datapase.request.QuickPayRequest;
import com.ralsadex.usercenter.datapase.request.SetPayPWDRequest;
import com.ralsadex.usercenter.util.Utils;

public class PayPasswdActivity extends BaseActivity {
    
    private final String TAG = "UserCenter_OverSeas_" + PayPasswdActivity.class.getName();
    /** 是否已经设置过支付密码 */
    public boolean hasSetPayPasswd;

    public RelativeLayout mLayout;

    public FontTextViewEditText mEtPasswordInput;

    public FontTextViewEditText mEtPasswordConfirm;

    private FontTextView mTvTitle;

    private FontTextView mTvForget;

    public FontTextViewButton mBtCommit;

    private Intent mIntent;

    public PreOrderResultBean mPreOrderResult;

    /**
     * Refreshed from the input field on every getPasswd call, so it always holds the latest typed
     * text rather than a cached value.
     */
    private String mPassWord = "";

    private UserInfo mUserInfo;

    private TradeInfo mTradeInfo;

    public String mAppid;

    private PayMethodBean payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: isSetPayPwd and both quick-pay builders read mUserInfo, mTradeInfo,
        // mPreOrderResult and payMethod, which are only filled here.
        initIntent();
        setContentView(R.layout.card_pay_activity_password);
        
        showLoading();
        
        // Views can only be found after setContentView has inflated the layout, and they must be
        // bound before the server reply arrives and the screen is configured.
        initUi();
        // onCreate never calls setView or initListener; both are public, so the page stays in its
        // inflated, loading state until another caller invokes them.
        isSetPayPwd();
        
    }

    private void initIntent() {
        mIntent = getIntent();
        mUserInfo = (UserInfo) mIntent.getSerializableExtra("userInfo");
        mTradeInfo = (TradeInfo) mIntent.getSerializableExtra("tradeInfo");
        mPreOrderResult = (PreOrderResultBean) mIntent.getSerializableExtra("preorderResult");
        mAppid = mIntent.getStringExtra("appid");
        payMethod = (PayMethodBean) mIntent.getSerializableExtra("pay_method_key");
        
    }

    /**
     * Reuses the launching intent, so every incoming extra (userInfo, tradeInfo, preorderResult,
     * appid, pay_method_key) reaches PaySuccessActivity. payStatus is always added, while failInfo
     * is added only when it is non-null.
     */
    @Override
    public void startActivity(boolean status, String failInfo) {
        Log.d(TAG, "start activity");
        if (failInfo != null) {
            mIntent.putExtra("failInfo", failInfo);
        }
        mIntent.putExtra("payStatus", status);
        mIntent.setClass(this, PaySuccessActivity.class);
        startActivity(mIntent);
        super.startActivity(status, failInfo);
    }

    public void initUi() {
        // mErrorRemind and mTvErrorRemind are not declared in this class; they come from
        // BaseActivity and are bound here for its error display.
        mErrorRemind = (LinearLayout) findViewById(R.id.error_remind);
        mTvErrorRemind = (FontTextView) findViewById(R.id.tv_error_remind);
        mLayout = (RelativeLayout) findViewById(R.id.pay_passwd_rl);
        mEtPasswordInput = (FontTextViewEditText) findViewById(R.id.card_pay_fragment_password_et_password);
        mEtPasswordConfirm = (FontTextViewEditText) findViewById(R.id.card_pay_fragment_password_et_password_confirm);
        mTvTitle = (FontTextView) findViewById(R.id.card_pay_fragment_password_tv_title);
        mTvForget = (FontTextView) findViewById(R.id.card_pay_fragment_password_password_tv_forget);
        mBtCommit = (FontTextViewButton) findViewById(R.id.card_pay_fragment_password_password_bt_commit);
    }

    public void setView() {
        mLayout.setVisibility(View.VISIBLE);
        if (hasSetPayPasswd) {  // 设置过密码，只需输入一次
            setPasswordView();
        } else { // 未设置过密码，需先设置密码，再成功支付
            setPasswordConfirmView();
        }
    }

    /**
     * The commit button and "forget" link do nothing until this is called, because onCreate does
     * not attach them.
     */
    public void initListener() {
        mBtCommit.setOnClickListener(new PasswdFragmentButtonClickListener(this));
        mTvForget.setOnClickListener(new ForgetPasswdClickListener(this));
    }

    public boolean hasSetPayPasswd() {
        return false;
    }

    /**
     * 向服务器发送请求，判断用户是否设置支付密码
     */
    public void isSetPayPwd() {
        // mUserInfo must be non-null here; getUserId is called on it before the log line below
        // prints it.
        IsSetPayPWDRequest request = new IsSetPayPWDRequest();
        request.userId = mUserInfo.getUserId();
        Log.d(TAG,"mUserInfo is null? " + mUserInfo);
        request.utoken = mUserInfo.getUtoken();
        Const.postJsonFromServer(request, new IsSetPasswdRequestListener(this), false);
    }

    /**
     * 设置一次密码布局，用于输入已设置过的密码支付
     */
    private void setPasswordView() {
        mTvTitle.setVisibility(View.GONE);
        mEtPasswordInput.setVisibility(View.VISIBLE);
        mTvForget.setVisibility(View.VISIBLE);
        mEtPasswordConfirm.setVisibility(View.GONE);
        mBtCommit.setText(getResources().getString(R.string.passwd_bt_pay));
    }

    /**
     * 设置重复输入密码布局，用于第一次设置支付密码
     */
    private void setPasswordConfirmView() {
        mTvTitle.setVisibility(View.VISIBLE);
        mEtPasswordInput.setVisibility(View.VISIBLE);
        mTvForget.setVisibility(View.GONE);
        mEtPasswordConfirm.setVisibility(View.VISIBLE);
        mBtCommit.setText(getResources().getString(R.string.passwd_bt_set));
    }

    /**
     * 密码错误提示
     */
    public void showPasswdError(boolean mPayWithoutSetPayPassWord) {
        //show TOAST info
        if (mPayWithoutSetPayPassWord) {
            TCLToast.makeText(this, "The Password's Formal is Error!",
                    Toast.LENGTH_LONG).show();
        } else {
            TCLToast.makeText(this, "The Password is Error!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 提交前校验密码，重复密码以及密码合法性
     */
    public boolean verifySetPasswd(String pwd, String rePwd) {
        boolean isOk = false;
        if (!pwd.equals(rePwd)) {
            setPasswdNotMatchText();
        } else if (!Utils.isPasswordValid(pwd)) {
            setPasswdFormatErrorText();
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 向服务器提交设置密码
     */
    public void setPayPwd() {
        // Only the first input field is sent; the confirm field matters only to verifySetPasswd,
        // which should pass before this call. The verification code is sent empty.
        SetPayPWDRequest request = new SetPayPWDRequest();
        request.phone = mUserInfo.getPhone();
        request.email = mUserInfo.getEmail();
        request.utoken = mUserInfo.getUtoken();
        request.paypwd = getPasswd();
        request.userId = mUserInfo.getUserId();
        request.code = "";
        // 向服务器提交密码
        Const.postJsonFromServer(request, new SetPasswdRequestListener(this), false);
    }

    /**
     * 获取用户设置密码
     */
    public String getPasswd() {
            // Logs only the length, so the password text never reaches the log.
            mPassWord = mEtPasswordInput.getText().toString();
            Log.d(TAG, "mPassWord length:" + mPassWord.length());
        return mPassWord;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts focus on the password field each time the screen returns to the foreground.
        mEtPasswordInput.requestFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void quickPay() {
        // payMethod must be non-null. Any value other than "CREDIT_CARD" or "PAYPAL" sends no
        // request and gives no feedback.
        if (payMethod.getPayMethod().equals("CREDIT_CARD")) {// 信用卡支付
            creditCardQuickPay();
        }else if (payMethod.getPayMethod().equals("PAYPAL")) { // paypal快捷支付
            paypalQuickPay();
        }
    }

    /**
     * 信用卡快捷支付
     */
    private void creditCardQuickPay() {
        
        Log.d(TAG, "credit Card QuickPay");
        
        // The card comes from the current intent's "creditCardBean" extra and must be present,
        // since the overload calls getCardId on it.
        CreditCardBean bean = (CreditCardBean) getIntent().getSerializableExtra("creditCardBean");
        creditCardQuickPay(bean);
    }

    /**
     * 信用卡快捷支付：此接口适用OCEAN平台
     */
    private void creditCardQuickPay(CreditCardBean bean) {
        OceanQuickPayRequest request = new OceanQuickPayRequest();
        request.payChannel = payMethod.getPayMethod();
        request.payPwd = getPasswd();
        request.userId = mUserInfo.getUserId();
        request.utoken = mUserInfo.getUtoken();
        // Both times are sent as Long in this request, whereas paypalQuickPay sends createTime as
        // a String.
        request.outTradeTime = Long.valueOf(mTradeInfo.getOutTradeTime());
        request.createTime = Long.valueOf(mPreOrderResult.getCreateTime());
        request.orderAmount = mPreOrderResult.getOrderAmount();
        request.currency = mTradeInfo.getCurrency();
        request.orderNotes = mTradeInfo.getProductDesc();
        request.orderNo = mPreOrderResult.getOrderNo();
        request.outTradeNo = mTradeInfo.getOutTradeNo();
        request.cardId = bean.getCardId();
        request.creditCardNo = bean.getCreditCardNo();

        Const.postJsonFromServer(request, new CreditCardQuickPayListener<PayPasswdActivity>(this, mAppid), false);
    }

    /**
     * paypal快捷支付
     */
    private void paypalQuickPay() {
        // No card data is sent in this path. The order is identified by merchant code, outTradeNo
        // and orderNo, and thirdAppMark is sent empty.
        QuickPayRequest request = new QuickPayRequest();
        request.userId = mUserInfo.getUserId();
        request.utoken = mUserInfo.getUtoken();
        request.merchantCode = mTradeInfo.getMerchantCode();
        request.outTradeNo = mTradeInfo.getOutTradeNo();
        request.orderNo = mPreOrderResult.getOrderNo();
        request.createTime = String.valueOf(mPreOrderResult.getCreateTime());
        request.orderAmount = mPreOrderResult.getOrderAmount();
        request.currency = mTradeInfo.getCurrency();
        request.thirdAppMark = "";
        request.payPwd = getPasswd();
        Const.postJsonFromServer(request, new QuickPayRequestListener(this, mAppid), false);
    }

}
