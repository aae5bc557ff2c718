/*
 * Lists the available payment methods for the card-pay flow. Creation shows the loading state.
 * Building the view fills the title with the product name plus a string resource, and the amount
 * line from the inherited pre-order result and trade info. It then requests the method list from
 * the server with a listener that holds this fragment. The list stays unbound until
 * setPaymentMethodData receives the reply and installs the adapter and an item-click listener tied
 * to the host PayMethodActivity.
 */
package com.ralsadex.usercenter.cardpay.paymethod.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.cardpay.paymethod.adapter.PayMethodAdapter;
import com.ralsadex.usercenter.cardpay.paymethod.listener.PayMethodListOnItemClickListener;
import com.ralsadex.usercenter.cardpay.paymethod.listener.PaymentMethodsRequestListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.PaymentMethodBean;
import com.ralsadex.usercenter.datapase.request.PaymentMethodsRequest;

import java.util.ArrayList;
import java.util.List;

public class PayMethodFragment extends BasePayFragment {

	/**
	 * LOG tag
	 */
	private final String TAG = "UserCenter_OverSeas_" + PayMethodFragment.class.getName();

	/**
	 * 支付类型列表
	 */
	private ListView mPayMethodList;
	private View mView;

	/**
	 * 支付类型列表数据
	 */
	private List<PaymentMethodBean> mPayMethodData;
	private FontTextView mPayTitle = null;
	private FontTextView mPayAmount = null;

	/**
	 * 显示加载框
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
	}

	/**
	 * 载入指定layout
	 * @param   inflater
	 * @param   container
	 * @param   savedInstanceState
	 * @return  View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false为不加入父容器。
		mView = inflater.inflate(R.layout.card_pay_fragment_pay_method, container, false);
		// initUI must come before initPayMethodData so that mPayMethodList is set before
		// setPaymentMethodData can use it.
		initUI();
		initPayMethodData();
		return mView;
	}

	private void initUI() {
		mPayTitle = ((FontTextView) mView.findViewById(R.id.activity_pay_type_tv_content));
		mPayAmount = ((FontTextView) mView.findViewById(R.id.activity_pay_type_tv_money));

		// mTradeInfo and mPreOrderResult are inherited from BasePayFragment and must be non-null
		// here, or these lines throw.
		mPayTitle.setText(mTradeInfo.getProductName() + getString(R.string.stringfor));
		mPayAmount.setText(mPreOrderResult.getOrderAmount() + " " + mTradeInfo.getCurrency());

		mPayMethodList = (ListView) mView.findViewById(R.id.activity_pay_type_listView);
	}

	/**
	 * initListView:初始化ListView. <br/>
	 */
	private void initListView() {
		mPayMethodList.setAdapter(new PayMethodAdapter(getActivity(), this.mPayMethodData));
		// Focus is requested only when the list has rows; the int argument of View.requestFocus is
		// a focus direction, not a row position.
		if (0 != mPayMethodData.size()) {
			mPayMethodList.requestFocus(0);
		}

		mPayMethodList.setOnItemClickListener(new PayMethodListOnItemClickListener(((PayMethodActivity) getActivity())));
	}

	/**
	 * initPayMethodData:初始化数据. <br/>
	 */
	private void initPayMethodData() {
		// setPaymentMethodData replaces this empty list outright rather than filling it in place.
		this.mPayMethodData = new ArrayList<PaymentMethodBean>();
		PaymentMethodsRequest request = new PaymentMethodsRequest();
		Const.requstDataFromServer(request, new PaymentMethodsRequestListener(this), false);
	}

	private String getCountryCode() {
		String countryCode = "86";
		return countryCode;
	}

	/**
	 * The passed list becomes the adapter's backing list directly, and each call builds a new
	 * adapter and click listener; a null argument throws at the size check in initListView.
	 */
	public void setPaymentMethodData(List<PaymentMethodBean> paymentMethods) {
		this.mPayMethodData = paymentMethods;
		initListView();
	}

	/**
	 * onResume:支付类型列表获取焦点. <br/>
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so mPayMethodList is already set here.
		mPayMethodList.requestFocus();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}
}
