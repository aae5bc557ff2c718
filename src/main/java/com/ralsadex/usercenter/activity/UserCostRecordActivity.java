/*
 * Shows the signed-in user's order history as a list that is filled one page at a time. onCreate
 * builds the views, shows loading and asks for page 1. UserOrdersRequestListener is handed the
 * adapter, the shared billlist, the list view and both layouts, so the page it receives is put on
 * screen from there. A scroll listener then asks for the next page once the selected row is the
 * last row of a complete 100-row page.
 */
package com.ralsadex.usercenter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.adapter.UserCostRecordsAdapter;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.UserOrderBean;
import com.ralsadex.usercenter.datapase.request.UserOrdersRequest;
import com.ralsadex.usercenter.listener.UserOrdersRequestListener;

import java.util.ArrayList;
import java.util.List;

public class UserCostRecordActivity extends BaseActivity {

	private static final String TAG = "UserCenter_OverSeas_" +UserCostRecordActivity.class.getName();
	private LinearLayout mCostRecordLayout = null;
	private LinearLayout mNoCostRecordLayout = null;
	private UserInfo mUserInfo = null;
	private ListView mRecordListView = null;
	private UserCostRecordsAdapter adapter;
	/**
	 * Passed by reference to every UserOrdersRequestListener, so all pages received go into this
	 * one list.
	 */
	private List<UserOrderBean> billlist = new ArrayList<UserOrderBean>();
	/**
	 * The page last requested; it starts at 1 and the scroll listener raises it by one before each
	 * further request.
	 */
	private int pageNum = 1;
	private final static int PAGESIZE = 100;

	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.i(TAG, "onCreate in...");
			adapter=new UserCostRecordsAdapter(this);
			setContentView(R.layout.user_cost_record);
			initUI();
			showLoading();
			// This runs after initUI because the listener built in getRecord is given
			// mRecordListView and the layouts, which are still null before it.
			getRecord(pageNum);
			addListener();
	}
	    
	    
	private void initUI() {
		
		mCostRecordLayout = (LinearLayout) findViewById(R.id.cost_record_parent);
		mNoCostRecordLayout = (LinearLayout) findViewById(R.id.no_cost_record);
		mCostRecordLayout.setVisibility(View.VISIBLE);
		mRecordListView = (ListView) findViewById(R.id.costBill_listView);
	}

	private void getRecord() {
        
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfoKey");
		UserOrdersRequest request=new UserOrdersRequest();
		request.userId = mUserInfo.getUserId();
		request.utoken = mUserInfo.getUtoken();
		request.pageNum = 1;
		request.pageSize = 100;
	   }
	
	/**
	 * The UserInfo is read again from the intent on each call; if the "userInfoKey" extra is
	 * missing, getUserId fails on null.
	 */
	private void getRecord(int pageNum) {
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfoKey");
		UserOrdersRequest request = new UserOrdersRequest();
		request.userId = mUserInfo.getUserId();
		request.utoken = mUserInfo.getUtoken();
		request.pageNum = pageNum;
		request.pageSize = PAGESIZE;
		// The new listener takes the same adapter and billlist on every call, so each page adds to
		// the same data.
		Const.postJsonFromServer(request, new UserOrdersRequestListener(
				 adapter, billlist,mRecordListView,mCostRecordLayout,mNoCostRecordLayout, this), false);
	}

	private void addListener() {
		mRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// State for this listener only: isBottom records whether the last row is visible, and
			// requestedCount holds the total at the last page request.
			boolean isBottom = false;
			int requestedCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(TAG, "addListener..onScrollStateChanged" + scrollState);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d(TAG, "jdoe ....." + "first/visible/total="
						+ firstVisibleItem + ":" + visibleItemCount + ":"
						+ totalItemCount);
				// getSelectedItemPosition returns -1 when no row is selected, which makes pos 0,
				// and the load condition below then fails whenever the list has rows.
				int size = mRecordListView.getSelectedItemPosition();
				int pos = size + 1;
				Log.d(TAG, "jdoe ....." + pos);
				// Example: rows 90 to 99 visible out of 100 gives 90 + 10 == 100, so isBottom is
				// true.
				if (((firstVisibleItem + visibleItemCount) == totalItemCount)
						&& (totalItemCount > 0)) {
					isBottom = true;					
				} else {
					isBottom = false;
				}
				// Load the next page once focus reaches the last item of a full page
				if (isBottom && pos == totalItemCount && pos%100 == 0
						&& totalItemCount > requestedCount) {
					Log.d(TAG, "asmith ....." + pageNum);
					// Saving the total blocks further requests until the list grows. Example:
					// total 100 with pos 100 asks for page 2; later scroll events at total 100 do
					// not pass the check.
					requestedCount = totalItemCount;
					pageNum++;
					getRecord(pageNum);
					
				}

			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();	
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume...");
	}

}
