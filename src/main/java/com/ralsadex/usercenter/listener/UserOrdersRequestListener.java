/*
 * Shows a pageable list of user orders: each successful reply appends its page to a list shared
 * with the caller. The first page installs the adapter and later pages only refresh it. When
 * nothing has loaded yet, or on an error code or request error, the record layout is hidden and
 * the no-records layout shown. After one reply setNull drops the views and context, but the list
 * and adapter stay referenced.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.usercenter.activity.adapter.UserCostRecordsAdapter;
import com.ralsadex.usercenter.datapase.entry.UserOrderBean;
import com.ralsadex.usercenter.datapase.entry.UserOrdersBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

import java.util.List;

public class UserOrdersRequestListener extends BaseIDataNotifyListener{

	private final String TAG = "UserCenter_OverSeas_" + 
	        UserOrdersRequestListener.class.getName();
	private ListView mRecordListView = null;
	private Context mContext = null;
	private boolean firstpage;

	LinearLayout mCostRecordLayout = null;
	LinearLayout mNoCostRecordLayout = null;
	/**
	 * Owned by the caller and changed here by addAll, so it holds every page loaded so far.
	 */
	List<UserOrderBean> billlist;
	UserCostRecordsAdapter mAdapter;
	public UserOrdersRequestListener(UserCostRecordsAdapter adapter,List<UserOrderBean> blist,ListView costRecordsView,
			LinearLayout costRecordLayout,
			LinearLayout noCostRecordLayout,Context context) {
		super();
		this.mRecordListView = costRecordsView;
		this.mContext = context;
		this.mCostRecordLayout = costRecordLayout;
		this.mNoCostRecordLayout = noCostRecordLayout;
		this.billlist = blist;
		this.mAdapter = adapter;
	}

	@Override
	public void dataNotifySucess(Object subclassData) {
		Log.d(TAG,"requstData dataNotifySucess dataReturned:" + subclassData);
		if(subclassData instanceof UserOrdersBean){
		    UserOrdersBean userOrdersBean = (UserOrdersBean) subclassData;
		    Log.d(TAG, "userOrdersBean.getErrcode():" + userOrdersBean.getErrcode() 
		        + ";userOrdersBean.getDescription():" + userOrdersBean.getDescription());
		    String errorCode = userOrdersBean.getErrcode();
		    int error_code = Integer.parseInt(errorCode);
		    switch (error_code) { // 应根据真正的错误码来分发数据
		    case 1000:
		        Log.d(TAG, "success");
		        // An empty list before this page marks it as the first; the list is checked before
		        // the new page is added, and firstpage is never set back to false.
		        if(billlist.size() == 0){
		        	Log.d(TAG,"pengpai.....firstpage");
		        	firstpage = true;
		        }

		        List<UserOrderBean> list = userOrdersBean.getResult().getUserOrders();
		        // A null page after earlier pages leaves the view as it is and goes straight on
		        // to commonFuncation and setNull.
		        if(list == null){
		        	Log.d(TAG,"pengpai.....noOrder");
		        	if(billlist.size() != 0){
		        		Log.d(TAG,"pengpai.....noOrder can't Refresh view");
		        		break;
		        	}
		        }else{
		        	// For example, 20 earlier orders plus a page of 10 give 30, and the update
		        	// takes the notifyDataSetChanged path.
		        	billlist.addAll(list);
		        }
		        // Reached with an empty list when the first reply has no orders, null or empty,
		        // which shows the no-records layout.
		        if (billlist == null || billlist.size() == 0) {
		            noCostRecords();
		            break;
		        } else {
		        
		        	mCostRecordLayout.setVisibility(View.VISIBLE);
		        	mNoCostRecordLayout.setVisibility(View.GONE);
		        	if(firstpage){
		        		Log.d(TAG,"pengpai.....setAdapter");
		        		// setlist gets the same shared list on both paths before the adapter is
		        		// attached or refreshed.
		        		mAdapter.setlist(billlist);
		        		mRecordListView.setAdapter(mAdapter);
		        	}else{
		        		Log.d(TAG,"pengpai.....notifyDataSetChanged");
		        		mAdapter.setlist(billlist);
		        		mAdapter.notifyDataSetChanged();
		        	}
		        }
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
		// noCostRecords runs first because it uses the layouts that setNull clears.
		setNull();
		commonFuncation();
	}

	private void setNull() {
		mContext = null;
		mRecordListView = null;
		mCostRecordLayout = null;
		mNoCostRecordLayout = null;
	}

	/**
	 * This also calls commonFuncation, so on the error and empty-list paths it runs twice.
	 */
	private void noCostRecords(){
		mCostRecordLayout.setVisibility(View.GONE);
		mNoCostRecordLayout.setVisibility(View.VISIBLE);
		commonFuncation();
	}
}
