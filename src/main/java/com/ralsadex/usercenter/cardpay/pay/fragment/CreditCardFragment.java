/*
 * Shows the order amount and the user's saved credit cards for paying an order, and lets the user
 * add a card or open card management. onCreateView binds the views and buttons, then requests the
 * card list from the server with GetCreditCardListRequestListener, which is given this fragment.
 * creatCreditList1 builds the list UI from mList, either an empty-state message or a clickable
 * list. Clicking a card passes it to PayActivity.setCreditCardInfoAndStartPayPWDActivity. Adding a
 * card hands order and user data to OceanSdkPay. mIsManageCard records whether the user left for
 * card management, so onStart reloads the list on return.
 */
package com.ralsadex.usercenter.cardpay.pay.fragment;

import android.os.Bundle;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.adapter.CreditCardAdapter;
import com.ralsadex.usercenter.cardpay.pay.listener.CreditCardListItemSelectedListener;
import com.ralsadex.usercenter.cardpay.pay.listener.CreditCardQuickPayListener;
import com.ralsadex.usercenter.cardpay.pay.listener.GetCreditCardListRequestListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.request.GetCreditCardListRequest;
import com.ralsadex.usercenter.datapase.request.OceanQuickPayRequest;
import com.ralsadex.usercenter.listener.base.NoDoubleOnItemClickListener;
import com.ralsadex.usercenter.oceansdk.OceanSdkCreditParamsBean;
import com.ralsadex.usercenter.oceansdk.OceanSdkPay;
import com.ralsadex.usercenter.util.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

public class CreditCardFragment extends BasePayFragment {

    private final String TAG = "UserCenter_OverSeas_" + CreditCardFragment.class.getName(); 
    private View mView;
    private FontTextViewButton mManageButton = null;
    private FontTextViewButton mAddCardButton = null;

    private List<CreditCardBean> mList = new ArrayList<CreditCardBean>();
    /**
     * Add-card limit; with 9 saved cards the SDK flow starts, and with 10 or more a toast is shown
     * instead.
     */
    private final int CARDS_MAX_NUMBER = 10;

    private FontTextView selectText = null;

    private ListView mListView = null;

    CreditCardAdapter mAdapter = null;

    private FontTextView mNoCardText = null;
    private FontTextView mAmount = null;
    
    /**
     * Set true by the manage button and false by the add button; onStart reloads cards only while
     * it is true.
     */
    private boolean mIsManageCard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.card_pay_fragment_credit, container, false);
        initUI();
        initListener();
        GetCreditCardList();
        return mView;
    }
    
    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        // Reloads after returning from CardManagerFragment, where cards may have been deleted.
        // That fragment shares mList, so the reload refreshes the screen from the server.
        if (mIsManageCard) {
            showLoading();
            GetCreditCardList();
        }
        super.onStart();
    }

    private void initUI() {
        selectText = (FontTextView) mView.findViewById(R.id.fragment_credit_title);
        mAmount = (FontTextView) mView.findViewById(R.id.amount);
        // Needs mPreOrderResult and mTradeInfo from the base class to be set before the view is
        // created.
        mAmount.setText(mPreOrderResult.getOrderAmount() + " " +mTradeInfo.getCurrency());

        mManageButton = (FontTextViewButton) mView.findViewById(R.id.fragment_credit_bt_manage_card);

        mAddCardButton = (FontTextViewButton) mView.findViewById(R.id.fragment_credit_bt_addNew);

        mListView = (ListView) mView.findViewById(R.id.card_listview);
        mNoCardText = (FontTextView) mView.findViewById(R.id.no_card_text);
    }

    private void initListener() {
        mManageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mIsManageCard = true;
                // With no cards there is nothing to manage, so focus moves to the add button
                // instead of opening the manager.
                if (mList.size() == 0) {
                    TCLToast.makeText(getActivity(), getString(R.string.no_card_manage), Toast.LENGTH_LONG).show();
                    mAddCardButton.requestFocus();
                } else {
                    ((PayActivity) getActivity()).addCardManagerFragment();
                }
            }
        });

        mAddCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mIsManageCard = false;
                // 调用OCEANPAY
                DataReports.NewCardBI(CreditCardFragment.class.getName(),
                        "mAddCardButton", mUserInfo.getUserId(), mTradeInfo.getTotalAmount());
                
                if (mList.size() >= CARDS_MAX_NUMBER) {
                    TCLToast.makeText(getActivity(), getString(R.string.cards_limit), Toast.LENGTH_LONG).show();
                } else {
                    OceanSdkCreditParamsBean oceanSdkCreditParamsBean = new OceanSdkCreditParamsBean();
                    oceanSdkCreditParamsBean.setAccountName(mTradeInfo.getAppName());
                    oceanSdkCreditParamsBean
                            .setCustomer_id(mUserInfo.getUserId()+PlatformInfo.getInstance().getDum()+System.currentTimeMillis()); 
                    oceanSdkCreditParamsBean.setOrder_amount(mPreOrderResult.getOrderAmount());
                    oceanSdkCreditParamsBean.setOrder_currency(mTradeInfo.getCurrency()); 
                    oceanSdkCreditParamsBean.setOrder_number(mPreOrderResult.getOrderNo()); 
                    oceanSdkCreditParamsBean.setProductName(mTradeInfo.getProductName()); 
                    oceanSdkCreditParamsBean.setNoticeUrl(mPreOrderResult.getNoticeUrl());
                    oceanSdkCreditParamsBean.setBackUrl(mPreOrderResult.getBackUrl());
                    OceanSdkPay.getInstance();
                    // The SDK is given this fragment along with the parameters and user info.
                    OceanSdkPay.GarnoDexCreditCard(getActivity(), oceanSdkCreditParamsBean, mUserInfo,
                            CreditCardFragment.this);
                }
            }
        });
    }

    /**
     * Returns the live list object, not a copy; CardManagerFragment relies on this to work on the
     * same data.
     */
    public List<CreditCardBean> getCreditCardList() {
        return mList;
    }

    public void setCreditCardList(List<CreditCardBean> list) {
        mList = list;
    }

    /**
     * Sends the user's credentials and leaves the result to GetCreditCardListRequestListener.
     * Nothing is updated here until the response arrives.
     */
    public void GetCreditCardList() {
        GetCreditCardListRequest getCreditCardListRequest = new GetCreditCardListRequest();
        getCreditCardListRequest.userId = mUserInfo.getUserId();
        getCreditCardListRequest.utoken = mUserInfo.getUtoken();
        Const.postJsonFromServer(getCreditCardListRequest, new GetCreditCardListRequestListener(this), false);
    }

	public void creatCreditList1() {
		// An empty list hides the list and its title and shows the no-card text. Focus then goes
		// to the add button, which is the only useful action.
		if (mList.size() == 0) {
			mListView.setVisibility(View.GONE);
			selectText.setVisibility(View.GONE);
			mNoCardText.setVisibility(View.VISIBLE);
			mAddCardButton.requestFocus();
		} else {
			mListView.setVisibility(View.VISIBLE);
			selectText.setVisibility(View.VISIBLE);
			mNoCardText.setVisibility(View.GONE);
			// A new adapter is created over mList on each call, replacing any earlier one.
			mAdapter = new CreditCardAdapter(getActivity(), mList);
			mListView.setAdapter(mAdapter);
			mListView.requestFocus();
 			// NoDoubleOnItemClickListener is used for the card click that starts payment.
 			mListView.setOnItemClickListener(new NoDoubleOnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Log.d(TAG, "onItemClick,start garnodex,position :"
							+ arg2);
					// The position indexes mList directly, which matches the adapter because the
					// adapter was built from this list.
					CreditCardBean bean = mList.get(arg2);
					((PayActivity) getActivity())
							.setCreditCardInfoAndStartPayPWDActivity(bean);
				}
			});
			mListView.setOnItemSelectedListener(new CreditCardListItemSelectedListener(mAdapter));
		}
	}
	
    /**
     * Builds a quick-pay request for the given card from the trade and pre-order data. The payment
     * channel is fixed to CREDIT_CARD and the password is empty. The response goes to
     * CreditCardQuickPayListener with the activity and appid.
     */
    public void creditCardQuickPay(CreditCardBean bean){
        OceanQuickPayRequest request = new OceanQuickPayRequest();
        request.payChannel = "CREDIT_CARD";
        request.payPwd = "";
        request.userId = mUserInfo.getUserId();
        request.utoken = mUserInfo.getUtoken();
        // Both times are converted with Long.valueOf before they are sent.
        request.outTradeTime = Long.valueOf(mTradeInfo.getOutTradeTime());
        request.createTime = Long.valueOf(mPreOrderResult.getCreateTime());
        request.orderAmount = mPreOrderResult.getOrderAmount();
        request.currency = mTradeInfo.getCurrency();
        request.orderNotes = mTradeInfo.getProductDesc();
        request.orderNo = mPreOrderResult.getOrderNo();
        request.outTradeNo = mTradeInfo.getOutTradeNo();
        request.cardId = bean.getCardId();
        request.creditCardNo = bean.getCreditCardNo();
        Const.postJsonFromServer(request,new CreditCardQuickPayListener<>(getActivity(),appid), false);
    }
}
