/*
 * Hosts one payment screen. onCreate reads the trade, user, pre-order, app id, password and pay
 * method from the launching intent. It then picks a fragment by the pay method's name and gives
 * that fragment those values as arguments. For PayPal it first sends a binding request whose
 * listener holds this activity. The launching intent is kept in mIntent and later re-targeted to
 * the password or result screen, so those screens receive every original extra plus the ones added
 * here.
 */
package com.ralsadex.usercenter.cardpay.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.cardpay.pay.fragment.CardManagerFragment;
import com.ralsadex.usercenter.cardpay.pay.fragment.CreditCardFragment;
import com.ralsadex.usercenter.cardpay.pay.fragment.DebitCardFragment;
import com.ralsadex.usercenter.cardpay.pay.fragment.PaypalFragment;
import com.ralsadex.usercenter.cardpay.pay.fragment.PrePaidFragment;
import com.ralsadex.usercenter.cardpay.pay.listener.IsBindElecTracRequestListener;
import com.ralsadex.usercenter.cardpay.paysuccess.activity.PaySuccessActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.datapase.entry.PreOrderResultBean;
import com.ralsadex.usercenter.datapase.request.IsBindElecTractionRequest;

public class PayActivity extends BaseActivity{
    private final String TAG="UserCenter_OverSeas_"+PayActivity.class.getName();
    private PayMethodBean payMethod;
    /**
     * Set from getIntent in getIntentData and reused as the outgoing intent, so getIntentData must
     * run before any method that calls setClass or putExtra on it.
     */
    private Intent mIntent;
    public String mAppid;
    /**
     * Set only by setCreditCardInfoAndStartPayPWDActivity.
     */
    private CreditCardBean mCreditCardBean=null;
    private String mPasswd;
    public TradeInfo mTradeInfo;
    public UserInfo mUserInfo;
    public PreOrderResultBean mPreOrderResult;
    
    @Override    
    protected void onCreate(Bundle savedInstanceState){        
        super.onCreate(savedInstanceState);
        Log.d(TAG,"PayActivity onCreate");
        setContentView(R.layout.card_pay_activity_pay);
        // Intent data is read first because initFragment branches on payMethod and the add methods
        // read mUserInfo and mTradeInfo.
        getIntentData();
        getPayMethod();
        // On recreation the restored fragment is reused instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_credit_card_fg_content) == null) {
            initFragment();
        }
    }
    
    private void getIntentData(){
        Log.d(TAG,"Get Intent Data");
        mIntent=getIntent();
        if(mIntent!=null){
            payMethod = (PayMethodBean) mIntent.getSerializableExtra("pay_method_key");
            mTradeInfo = (TradeInfo) mIntent.getSerializableExtra("tradeInfo");
            mUserInfo = (UserInfo) mIntent.getSerializableExtra("userInfo");
            mAppid=mIntent.getStringExtra("appid");
            mPreOrderResult=(PreOrderResultBean) mIntent.getSerializableExtra("preorderResult");
            mPasswd=mIntent.getStringExtra("passwd");
            // The password is logged only as *** when present and as null otherwise.
            Log.d(TAG,"payMethod "+payMethod+
                    "appid "+mAppid+
                    " passwd "+(mPasswd!=null ? "***" : null)+
                    " mUserInfo "+mUserInfo+
                    " mTradeInfo "+mTradeInfo+
                    " mPreOrderResult "+mPreOrderResult);
        } else{
            Log.d(TAG,"Get Intent Data      Intent is null");
        }
    }
    
    private void initFragment(){
        // payMethod must be non-null here; names are matched exactly and case-sensitively, and a
        // name matching none of the five branches adds no fragment.
        if (payMethod.getPayMethod().equals("TCOIN")) {
            Log.d(TAG,"init TCoin Fragment");
            initTCoin();
        } else if (payMethod.getPayMethod().equals("PAYPAL")) {
            Log.d(TAG,"init PAYPAL Fragment");
            initPaypal();
        } else if (payMethod.getPayMethod().equals("CREDIT_CARD")) {
            Log.d(TAG,"init CREDIT Fragment");
            initCredit();
        } else if(payMethod.getPayMethod().equals("DEBIT_CARD")){
            Log.d(TAG,"init Debit Fragment");
            initDebit();
        } else if (payMethod.getPayMethod().equals("PREPAID_CARD")) {
            Log.d(TAG,"init PREPAID Fragment");
            initPrePaid();
        } 
    }
  

    private void initDebit() {
        addDebitFragment();
    }
    private void initPrePaid() {
        addPrePaidFragment();
    }

    private void initCredit() {
            addCreditFragment();
    }

    private void initPaypal() {
        // No fragment is added here; the binding request goes out first, and its listener, built
        // with this activity, receives the reply.
        Log.d(TAG,"init Paypal");
        isBindElecTraction();
        
    }

    private void initTCoin() {
        
    }
    
    private void getPayMethod(){
        
    }

    private void addPrePaidFragment(){
        // Each add method reports a payment event with its method label, user id, currency and
        // total before adding, so mUserInfo and mTradeInfo must be non-null.
        DataReports.PayBI(getClass().getName(),"PrePaid",mUserInfo.getUserId(),mTradeInfo.getCurrency(),mTradeInfo.getTotalAmount());
        addFragment(new PrePaidFragment(), "PrePaidFragment");
    }

    private void addDebitFragment(){
        DataReports.PayBI(getClass().getName(),"DebitCard",mUserInfo.getUserId(),mTradeInfo.getCurrency(),mTradeInfo.getTotalAmount());
        addFragment(new DebitCardFragment(), "DebitCardFragment");
    }

    private void addCreditFragment() {
        DataReports.PayBI(getClass().getName(),"CreditCard",mUserInfo.getUserId(),mTradeInfo.getCurrency(),mTradeInfo.getTotalAmount());
        addFragment(new CreditCardFragment(), "CreditCardFragment");
    }
    
    public void addQRCodeFragment(){
        DataReports.PayBI(getClass().getName(),"paypal",mUserInfo.getUserId(),mTradeInfo.getCurrency(),mTradeInfo.getTotalAmount());
        addFragment(new PaypalFragment(),"paypalFragment");
    }

    
    public void addCardManagerFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CardManagerFragment fragment = new CardManagerFragment();
        setBundle(fragment);
        // Replaces rather than adds and puts the change on the back stack, so popping it restores
        // the previous payment fragment.
        transaction.replace(R.id.activity_credit_card_fg_content, fragment,"CardManagerFragment");
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit run even after the activity state is saved, but
        // the change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
    
    protected void isBindElecTraction(){
        Log.d(TAG,"request is BindElect");
        IsBindElecTractionRequest request=new IsBindElecTractionRequest();
        // The request carries the user id and utoken taken from mUserInfo.
        request.userId=mUserInfo.getUserId();
        request.utoken=mUserInfo.getUtoken();
        Const.postJsonFromServer(request,new IsBindElecTracRequestListener(this),false);
    }
    
    /**
     * The TAG parameter is the fragment tag and hides the log TAG field inside this method; the
     * fragment is added without a back stack entry.
     */
    public void addFragment(Fragment fragment,String TAG) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setBundle(fragment);
        transaction.add(R.id.activity_credit_card_fg_content, fragment, TAG);
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Each fragment gets a fresh Bundle with the same five keys, including the password; null
     * fields are stored as null values.
     */
    private void setBundle(Fragment fragment){
        Bundle bundle = new Bundle();
        bundle.putString("appid", mAppid);
        bundle.putString("passwd", mPasswd);
        bundle.putSerializable("userInfo", mUserInfo);
        bundle.putSerializable("tradeInfo", mTradeInfo);
        bundle.putSerializable("preorderResult", mPreOrderResult);
        fragment.setArguments(bundle);
    }
    
    /**
     * Re-targets the kept intent rather than building a new one, so PayPasswdActivity sees all
     * launch extras plus any added since, such as creditCardBean.
     */
    public void startActivity() {
        mIntent.setClass(this, PayPasswdActivity.class);
        startActivity(mIntent);
    }
    
    @Override
    public void startActivity(boolean isPaySuccess, String fail) {
        Log.d(TAG,"start activity payactivity");
        if(fail!=null)
            mIntent.putExtra("failInfo",fail);
        mIntent.putExtra("payStatus", isPaySuccess);
        mIntent.setClass(this, PaySuccessActivity.class);
        startActivity(mIntent);
        super.startActivity(isPaySuccess, fail);
    }

    /**
     * Unlike the override above, this also puts appid, preorderResult and tradeInfo and does not
     * call the base class.
     */
    public void paySuccess(boolean isPaySuccess, String fail) {    
        mIntent.setClass(this, PaySuccessActivity.class);
        mIntent.putExtra("appid", mAppid);
        if(fail!=null)
            mIntent.putExtra("failInfo", fail);
        mIntent.putExtra("preorderResult", mPreOrderResult);
        mIntent.putExtra("tradeInfo", mTradeInfo);
        mIntent.putExtra("payStatus", isPaySuccess);
        startActivity(mIntent);
    }
    
    public void setCreditCardInfoAndStartPayPWDActivity(CreditCardBean creditCardBean) {
        this.mCreditCardBean = creditCardBean;
        mIntent.putExtra("creditCardBean", mCreditCardBean);
        startActivity();
    }
    
    /**
     * Uses a fresh intent carrying only appid, so no payStatus, failInfo or trade data reach the
     * result screen.
     */
    public void startPaySuccessActivity() {
        Intent i = new Intent();
        i.putExtra("appid", mAppid);
        i.setClass(this, com.ralsadex.usercenter.cardpay.paysuccess.activity.PaySuccessActivity.class);
        startActivity(i);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    
    }
}
