/*
 * Shows the order amount and a QR code for the "OP_EWALLET" payment type inside a pay fragment.
 * onCreateView inflates the layout, fills the amount from the pre-order result and trade info
 * inherited from BasePayFragment, attaches a polling listener tied to the hosting PayActivity,
 * then wires the click handler and requests the first code. getQRCode posts a request built from
 * the current user and order number, and GetPayQRCodeRequestListener feeds the reply into the QR
 * view. Tapping the QR view repeats the same request and records a refresh report.
 */
package com.ralsadex.usercenter.cardpay.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.listener.GetPayQRCodeRequestListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.request.GetPayQRCodeRequest;
import com.ralsadex.usercenter.listener.EWalletFragmentQRCodeOnPollingListener;

public class PrePaidFragment extends BasePayFragment{

	private final String TAG = "UserCenter_OverSeas_" + PrePaidFragment.class.getName();
	private View mView = null;
	private FontTextView mAmountFontTextView = null;
	private QRImageLayout<GetQRCodeResultBean> mQRImageView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.card_pay_fragment_prepid_card, container,false);
		mAmountFontTextView = (FontTextView)mView.findViewById(R.id.amount);
		// The amount is followed by one space and the currency, so an order amount of "10.00" with
		// currency "USD" shows as "10.00 USD".
		mAmountFontTextView.setText(mPreOrderResult.getOrderAmount() + " " + mTradeInfo.getCurrency());
		mQRImageView = (QRImageLayout<GetQRCodeResultBean>)mView.findViewById(R.id.fragment_pay_fragment_qzcode);
		// The cast requires the host activity to be a PayActivity; any other host throws
		// ClassCastException here.
		mQRImageView.setOnPollingListener(new EWalletFragmentQRCodeOnPollingListener((PayActivity)getActivity()));
		// mQRImageView must already be assigned at this point, because both the click wiring and
		// the request use it.
		initListener();
		getQRCode();
		return mView;
	}

	private void initListener(){
		mQRImageView.setOnQRClickListener(new OnQRClickListener() {
			
			@Override
			public void onClick(View v) {
				getQRCode();
				// getClass() is called on the anonymous listener here, so the reported name is
				// that listener's class name rather than the fragment's; the type tag matches the
				// one sent in the request.
				DataReports.RefreshQRImageBI(getClass().getName(), mUserInfo.getUserId(), "OP_EWALLET");
			}
		});
	}


	private void getQRCode(){
		GetPayQRCodeRequest getQRCodeRequest = new GetPayQRCodeRequest();
		getQRCodeRequest.type = "OP_EWALLET";
		getQRCodeRequest.userId = mUserInfo.getUserId();
		getQRCodeRequest.utoken = mUserInfo.getUtoken();
		getQRCodeRequest.orderNo = mPreOrderResult.getOrderNo();
		// The listener gets this fragment, the QR view and the user so a reply can update the view
		// or route errors through the fragment's activity and appid.
		Const.postJsonFromServer(getQRCodeRequest,new GetPayQRCodeRequestListener(this,mQRImageView,mUserInfo),false);
	}
}
