/*
 * Offers ATM/debit payment by QR code, next to a grid of supported banks. onCreateView fires two
 * independent server requests, one for a payment QR code of type OP_ATM and one for the bank list,
 * then shows the loading indicator. GetPayQRCodeRequestListener receives the QR view to fill.
 * GetBankListRequestListener receives this fragment and can deliver banks through setCardList.
 * Payment status polling is handled by DebitCardFragmentQRCodeOnPollingListener on the QR view.
 */
package com.ralsadex.usercenter.cardpay.pay.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.pay.adapter.DebitCardListAdapter;
import com.ralsadex.usercenter.cardpay.pay.listener.GetBankListRequestListener;
import com.ralsadex.usercenter.cardpay.pay.listener.GetPayQRCodeRequestListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.qrview.OnShadeShowListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.BankBean;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.request.GetBankListRequest;
import com.ralsadex.usercenter.datapase.request.GetPayQRCodeRequest;
import com.ralsadex.usercenter.listener.DebitCardFragmentQRCodeOnPollingListener;

import java.util.ArrayList;
import java.util.List;

public class DebitCardFragment extends BasePayFragment{
    private final String TAG = "UserCenter_OverSeas_" + DebitCardFragment.class.getName(); 
    private View mView;
    private GridView mGridView;
    private DebitCardListAdapter mAdapter;
    public List<BankBean> mCardList;
     
    private QRImageLayout<GetQRCodeResultBean> mQRImageView;
    private FontTextView mPayMsg;
    private FontTextView mPayMoney;
    
    private FontTextView mProducTextView = null;
    private FontTextView mPriceTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "DebitCardFragment onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.card_pay_fragment_debit, container, false);
        initUI();
        // Requests are sent before initListener runs, so the polling listener is attached after
        // the QR request has already started.
        getQRCode();
        initCardData();
        initListener();
        showLoading();
        return mView;
    }

    private void getQRCode(){
        GetPayQRCodeRequest getPayQRCodeRequest = new GetPayQRCodeRequest();
        // The OP_ATM type selects the QR code kind; the same tag is reported to BI on refresh.
        getPayQRCodeRequest.type = "OP_ATM";
        getPayQRCodeRequest.userId = mUserInfo.getUserId();
        getPayQRCodeRequest.utoken = mUserInfo.getUtoken();
        getPayQRCodeRequest.orderNo = mPreOrderResult.getOrderNo();
        // The response listener receives the QR view and user info so it can show the code on the
        // widget directly.
        Const.postJsonFromServer(getPayQRCodeRequest, new GetPayQRCodeRequestListener(this, mQRImageView, mUserInfo), false);
    }

    private void initUI() {
        mGridView = (GridView)mView.findViewById(R.id.card_list_gridView);
        mQRImageView = (QRImageLayout)mView.findViewById(R.id.codeimg);
        mPayMsg = (FontTextView)mView.findViewById(R.id.tv_sum);
        mPayMoney = (FontTextView)mView.findViewById(R.id.tv_money);
        
        mProducTextView = (FontTextView) mView.findViewById(R.id.tv_sum);
        mPriceTextView = (FontTextView) mView.findViewById(R.id.tv_money);
        // Product name and "amount currency" text come from the trade info and pre-order result
        // set up by the base class.
        mProducTextView.setText(mTradeInfo.getProductName());
        mPriceTextView.setText(mPreOrderResult.getOrderAmount() + " "+mTradeInfo.getCurrency());
    }
    
    private void initListener(){
        mQRImageView.setOnPollingListener(new DebitCardFragmentQRCodeOnPollingListener(this));
        mQRImageView.setOnQRClickListener(new OnQRClickListener(){

            @Override
            public void onClick(View v) {
                // Tapping the QR code requests a fresh code with the same order number and logs
                // the refresh.
                getQRCode();
                DataReports.RefreshQRImageBI(getClass().getName(), mUserInfo.getUserId(), "OP_ATM");
            }
            
        });
        mQRImageView.setOnShadeShowListener(new OnShadeShowListener() {
            
            @Override
            public void onShowing() {
            }
        });
    }

    //从服务器获取银行列表
    private void initCardData() {
        GetBankListRequest getBankListRequest = new GetBankListRequest();   
        // Uses requstDataFromServer rather than postJsonFromServer, and sends no user credentials.
        Const.requstDataFromServer(getBankListRequest, new GetBankListRequestListener(this), false);
    }

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not change the
     * grid. The argument must be non-null, or the loop throws. Each call replaces the adapter.
     */
    public void  setCardList(List<BankBean> mList) {
        mCardList = new ArrayList<BankBean>();
        for (BankBean info : mList) {
            mCardList.add(info);
        }
        mAdapter = new DebitCardListAdapter(mCardList, getActivity());
        mGridView.setAdapter(mAdapter);
    }
}
