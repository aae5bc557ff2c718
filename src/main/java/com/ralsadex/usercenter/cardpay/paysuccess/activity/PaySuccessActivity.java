/*
 * Shows a payment result built from the launching intent's extras and reports it through
 * PayCallBack. onCreate has to run its steps in order: views are bound first, then extras are read
 * (these set isPaySuccess), then the matching animation starts and the texts are filled, because
 * each step reads fields the one before it set. The timer, the return button and onDestroy all
 * lead into finishPay. finishPay uses mSendPaySuccess as a one-shot flag, and retry sets that flag
 * so none of those paths reports afterwards.
 */
package com.ralsadex.usercenter.cardpay.paysuccess.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.aidl.PayCallBack;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.datapase.entry.PreOrderResultBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the result of a payment, success or failure, taken from the launching intent's extras. The
 * result is reported through PayCallBack at most once. The activity then finishes after 5 seconds,
 * on the return button, or on destroy; Retry hands the trade to a new attempt and reports nothing.
 */
public class PaySuccessActivity extends BaseActivity {
    private final String TAG = "UserCenter_OverSeas_" + PaySuccessActivity.class.getName();

    private ImageView mIvAnim;
    private FontTextView mTvProduct,mTvPayTime,mTvPayMethod, mTvOrder, mTvMoneySum, mTvTitle,mFailReason;
    private FontTextViewButton mBtRetry,mBtReturn;

    private Intent mIntent;
    private PreOrderResultBean mPreOrderBean;
    private TradeInfo mTradeInfo;
    private PayMethodBean payMethod;
    /**
     * The default of true is always overwritten in initIntentData, and a missing payStatus extra
     * reads as false, so that case shows the failure screen.
     */
    private boolean isPaySuccess = true;
    /**
     * Holds the failInfo extra, which is null when the extra is absent; it is shown and reported
     * only on failure.
     */
    private String mPayFailINfo = "";
    private Handler mHandler = new Handler();
    private final long FINISH_ACTIVITY_TIME = 5000;
    /**
     * One-shot guard shared by finishPay and retry: once it is true, finishPay returns without
     * reporting and without calling finishActivities.
     */
    private boolean mSendPaySuccess = false;
	/**
	 * Set during onCreate, so it is non-null when onResume restarts it.
	 */
	private AnimationDrawable mPayAnim = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "pay success activity onCreate");
        setContentView(R.layout.activity_pay_success);
        initUi();
        initIntentData();
        requestData();
        initListener();
        getPayAnim(isPaySuccess);
        setView(mTradeInfo, mPreOrderBean);

        // If the screen has already reported or retried when this fires, finishPay sees
        // mSendPaySuccess true and does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPay();
            }
        }, FINISH_ACTIVITY_TIME);
    }

    /**
     * Each helper loads its animation-list drawable and installs it in mIvAnim before it is
     * started here, so initUi must already have run.
     */
    private void getPayAnim(boolean isPaySuccess) {
        if (isPaySuccess) {
            mPayAnim = getAnimationSuccess();
        } else {
            mPayAnim = getAnimationFailed();
        }
        mPayAnim.start();
    }

    private void initIntentData() {
        mIntent = getIntent();
        mPreOrderBean = (PreOrderResultBean) mIntent.getSerializableExtra("preorderResult");
        // The keys are read exactly as spelled; the serialized tradeInfo extra is a different
        // entry from the tradeinfo string that retry passes on.
        mTradeInfo = (TradeInfo) mIntent.getSerializableExtra("tradeInfo");
        isPaySuccess = mIntent.getBooleanExtra("payStatus", false);
        mPayFailINfo = mIntent.getStringExtra("failInfo");
        payMethod = (PayMethodBean) mIntent.getSerializableExtra("pay_method_key");
    }

    private void requestData() {
    }

    /**
     * Expects mPreOrderBean, bean and payMethod to be non-null, since each one is dereferenced; on
     * success the fail-reason view keeps whatever text the layout gives it.
     */
    private void setView(TradeInfo bean, PreOrderResultBean mPreOrderBean) {
        // Joins amount and currency with one space, for example an amount of 9.99 with currency
        // EUR gives 9.99 EUR.
        String moneySum = mPreOrderBean.getOrderAmount() + " " + bean.getCurrency();
        mTvMoneySum.setText(moneySum);
        mTvProduct.setText(bean.getProductName());
        mTvPayTime.setText(formatTime(mPreOrderBean.getCreateTime()));
        mTvOrder.setText(mPreOrderBean.getOrderNo());
        mTvPayMethod.setText(payMethod.getPayMethodName());
        if (isPaySuccess) {
            String text = getResources().getString(R.string.payment_succeed);
            mTvTitle.setText(text);
        } else {
            String text = getResources().getString(R.string.payment_failed);
            mTvTitle.setText(text);
            mFailReason.setText(mPayFailINfo);
        }
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the device's default time zone and
     * locale; the long is boxed to a Long, which format(Object) accepts as a Number.
     */
    private String formatTime(long time) {
        String p = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
        String out;
        out = format.format(time);
        return out;
    }

    private void initListener() {
        mBtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        mBtReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "return button click");
                returnUserCenter();
            }
        });
    }


    private void initUi() {
        mIvAnim = (ImageView) findViewById(R.id.activity_pay_success_iv_anim);
        mTvProduct = (FontTextView) findViewById(R.id.activity_pay_success_tv_product);
        mTvPayTime = (FontTextView) findViewById(R.id.activity_pay_success_tv_time);
        mTvPayMethod = (FontTextView) findViewById(R.id.activity_pay_success_tv_pay_method);
        mTvOrder = (FontTextView) findViewById(R.id.activity_pay_success_tv_order);
        mTvMoneySum = (FontTextView) findViewById(R.id.activity_pay_success_tv_money_sum);
        mTvTitle = (FontTextView) findViewById(R.id.activity_pay_success_tv_title);
        mFailReason=(FontTextView) findViewById(R.id.activity_pay_success_fail_reason);

        mBtReturn = (FontTextViewButton) findViewById(R.id.activity_pay_success_bt_return);
        mBtRetry = (FontTextViewButton) findViewById(R.id.activity_pay_success_bt_retry);

    }

    private AnimationDrawable getAnimationSuccess() {
    	mPayAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.pay_sucess_animation); 
		mIvAnim.setImageDrawable(mPayAnim);	

        return mPayAnim;
    }

    private AnimationDrawable getAnimationFailed() {
    	mPayAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.pay_fail_animation); 
		mIvAnim.setImageDrawable(mPayAnim);

        return mPayAnim;
    }

    /**
     * Pays again for the same trade: startPay opens the pay-method screen for the same appid, trade
     * and user (its tokens as stored now). This screen closes without reporting, so the calling app
     * hears only the new attempt's result.
     */
    private void retry() {
        Log.d(TAG, "retry to pay");
        // The flag must be set before finish, because the later onDestroy calls finishPay, and
        // that call would otherwise report this screen's result.
        mSendPaySuccess = true;
        // appid and tradeinfo are passed as the launching intent's strings, while the userinfo
        // extra is converted to JSON with Gson before it is handed to startPay.
        UserCenterServiceUtil.getInstance().startPay(mIntent.getStringExtra("appid"), mIntent.getStringExtra("tradeinfo"),
                new Gson().toJson(mIntent.getSerializableExtra("userinfo")), getApplicationContext());
        finish();
    }

    private void returnUserCenter() {
        Log.d(TAG, "return User Center");
        finishPay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the frame animation each time the screen comes back to the foreground.
        mPayAnim.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "PaySuccess Activity onDestroy");
        // Covers any way the screen is destroyed other than the buttons and the timer; if a report
        // was already sent, finishPay returns at once.
        finishPay();
    }

    /**
     * On success only the appid is reported, and on failure mPayFailINfo goes with it.
     */
    private void finishPay(){
        Log.d(TAG, "finishPay");
        if (mSendPaySuccess)
            return;
        String mAppid = getIntent().getStringExtra("appid");
        PayCallBack payCallBack = new PayCallBack();
        if (isPaySuccess) {
            payCallBack.paySuccess(mAppid);
        } else {
            payCallBack.payFail(mAppid, mPayFailINfo);
        }
        // Set before finishActivities, so if that call leads to onDestroy, the nested finishPay
        // returns early and the result is not reported twice.
        mSendPaySuccess=true;
        finishActivities();
    }
}
