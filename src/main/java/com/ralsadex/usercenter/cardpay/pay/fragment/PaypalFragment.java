/*
 * Shows a QR code for binding an electronic payment account, with the order amount beside it. The
 * view is inflated in onCreateView, but UI binding and the QR request happen in onStart, so they
 * repeat each time the fragment starts. BindElectractionRequestListener receives the activity, the
 * QR widget and user info to show the code. PaypalOnQRClickListener handles taps on the code. The
 * polling listener acts only on success, starting the activity's next screen and then finishing
 * PayActivity.
 */
package com.ralsadex.usercenter.cardpay.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.listener.BindElectractionRequestListener;
import com.ralsadex.usercenter.cardpay.pay.listener.PaypalOnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.BindElecTractionBean;
import com.ralsadex.usercenter.datapase.entry.IsBindElecTractionBean;
import com.ralsadex.usercenter.datapase.request.BindElecTractionRequest;

public class PaypalFragment extends BasePayFragment {

    private View mView;
    private QRImageLayout<BindElecTractionBean> mQRCodeImageView = null;
    private FontTextView mAmountFontTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.card_pay_fragment_qzcode, container, false);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initUI must run before initListener because it looks up the QR widget that initListener
        // attaches to.
        initUI();
        initListener();
    }
    
    private void initUI() {
        mQRCodeImageView = (QRImageLayout)mView.findViewById(R.id.fragment_pay_fragment_qzcode);
        mAmountFontTextView = (FontTextView)mView.findViewById(R.id.amount);
        mAmountFontTextView.setText(mPreOrderResult.getOrderAmount() +" "+mTradeInfo.getCurrency());
        mQRCodeImageView.setOnQRClickListener(new PaypalOnQRClickListener(this));
        // The first QR code is requested as soon as the views are bound, on every start.
        getQRImage();
    }
    
    private void initListener(){
        mQRCodeImageView.setOnPollingListener(new OnPollingListener<IsBindElecTractionBean>() {
            
            @Override
            public void unFinish(IsBindElecTractionBean t, boolean uiIsInTop) {
                
            }
            
            @Override
            public void success(IsBindElecTractionBean t, boolean uiIsInTop) {
                ((PayActivity)getActivity()).startActivity();
                ((PayActivity)getActivity()).finish();
            }
            
            @Override
            public void serverError(String msg, boolean uiIsInTop) {
                
            }
            
            @Override
            public void qrCodeExpired(IsBindElecTractionBean t, boolean uiIsInTop) {

            }
        });
    }

    public void getQRImage() {
        BindElecTractionRequest bindElecTractionRequest = new BindElecTractionRequest();
        bindElecTractionRequest.userId = mUserInfo.getUserId();
        bindElecTractionRequest.utoken = mUserInfo.getUtoken();
        // Only user id and token are sent; the order is not part of this request.
        Const.postJsonFromServer(bindElecTractionRequest, new BindElectractionRequestListener(( PayActivity )getActivity(), mQRCodeImageView, mUserInfo), false);
    }
}
