/*
 * Fills a single latest-payment label from a user-orders reply. A successful reply with orders
 * shows the first order's amount and currency. An empty list, another error code or a request
 * error hides the label. Each path calls commonFuncation once and then setNull, which drops the
 * label and context, so an instance handles one reply.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.datapase.entry.UserOrderBean;
import com.ralsadex.usercenter.datapase.entry.UserOrdersBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

import java.util.List;

public class UserOrdersOneRequestListener extends BaseIDataNotifyListener{

	private final String TAG = "UserCenter_OverSeas_" + 
	        UserOrdersOneRequestListener.class.getName();
	private FontTextView mLastRecordView = null;
	private Context mContext = null;
	private String lastAmount = "";
	

	public UserOrdersOneRequestListener(FontTextView costRecordsView, Context context) {
		super();
		this.mLastRecordView = costRecordsView;
		this.mContext = context;
	}

	@Override
	public void dataNotifySucess(Object subclassData) {
		Log.d(TAG,"requstData dataNotifySucess dataReturned:" + subclassData);
		if(subclassData instanceof UserOrdersBean){
		    UserOrdersBean userOrdersBean = (UserOrdersBean) subclassData;
			Log.d(TAG, "userOrdersBean.getErrcode():" + userOrdersBean.getErrcode() 
		        + ";userOrdersBean.getDescription():" + userOrdersBean.getDescription());
		    String errorCode = userOrdersBean.getErrcode();
		    // parseInt throws NumberFormatException when the code is not a plain integer.
		    int error_code = Integer.parseInt(errorCode);
		    switch (error_code) { // 应根据真正的错误码来分发数据
		    case 1000:
		        Log.d(TAG, "success");
		        List<UserOrderBean> list = userOrdersBean.getResult().getUserOrders();
		        // A null or empty order list hides the label and returns early, so the common tail
		        // below does not run a second time.
		        if(list == null || list.size() == 0){
		        	Log.d(TAG, "no CostRecord");
		        	noCostRecords();
		        	mLastRecordView.setVisibility(View.GONE);
		        	commonFuncation();
					setNull();
		        	return;
		        }

		        // Amount and currency are joined with a space, so 12.50 and USD give "12.50 USD",
		        // which is then formatted into the latest_pay string.
		        lastAmount = list.get(0).getOrderAmount() + " " + list.get(0).getCurrency();
		        Log.d(TAG,"lastAmount =" + lastAmount);
		        mLastRecordView.setText(mContext.getString(R.string.latest_pay,lastAmount ));
		        mLastRecordView.setVisibility(View.VISIBLE);
		        break;
		    default:
		        noCostRecords();
		        Log.d(TAG, "error " + Utils.getErrorInfo(error_code));
		        break;
		    }
		}
		commonFuncation();
		setNull();
	}

	@Override
	public void dataError(String errorInfo) {
		noCostRecords();
		commonFuncation();
		setNull();
	}

	/**
	 * Must run after any view update, since noCostRecords and the success path both use
	 * mLastRecordView.
	 */
	private void setNull(){
		mContext = null;
		mLastRecordView = null ;
	}

	private void noCostRecords(){
		mLastRecordView.setVisibility(View.GONE);
	}
}
