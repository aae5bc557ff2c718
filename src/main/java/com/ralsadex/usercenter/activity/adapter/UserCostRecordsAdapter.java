/*
 * Supplies the rows of the order-history ListView from a list of UserOrderBean. setlist swaps in
 * the list, and getView inflates user_cost_record_item views or reuses recycled ones through a
 * ViewHolder. It fills in name, amount with currency, pay status, pay channel, card and formatted
 * creation time.
 */
package com.ralsadex.usercenter.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.datapase.entry.UserOrderBean;
import com.ralsadex.usercenter.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserCostRecordsAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 until setlist is called.
	 */
	private List<UserOrderBean> mList = new ArrayList<UserOrderBean>();
	private Context mContext;
	private static final String TAG = "UserCenter_OverSeas_"+UserCostRecordsAdapter.class.getName();
	/**
	 * These three fields are only scratch values for the row being drawn and carry nothing from
	 * one getView call to the next.
	 */
	private String payStatus;
	private String beanStatus;
	private Long orderData;

	public UserCostRecordsAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the list reference as given. Changes made to that list show up after
	 * notifyDataSetChanged.
	 */
	public void setlist(List<UserOrderBean> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a view is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_cost_record_item, null);
			holder.proName = (FontTextView) convertView
					.findViewById(R.id.product_name);
			holder.proPrice = (FontTextView) convertView
					.findViewById(R.id.product_price);
			holder.payStatus = (FontTextView) convertView
					.findViewById(R.id.transaction_status);
			holder.payMethod = (FontTextView) convertView
					.findViewById(R.id.cost_pay_way);
			holder.payCard = (FontTextView) convertView
					.findViewById(R.id.payment_card);
			holder.data = (FontTextView) convertView
					.findViewById(R.id.product_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserOrderBean bean = mList.get(position);
		holder.proName.setText(bean.getProductName());
		holder.proPrice.setText(bean.getOrderAmount() +" "+ bean.getCurrency());	
		beanStatus = bean.getPayStatus();
		// A pay status of exactly "1" counts as success and shows the channel name. Any other
		// value shows fail with an empty channel, and a null status fails on equals.
		if(beanStatus.equals("1")){
			payStatus = mContext.getString(R.string.success);
			Log.d(TAG, "payStatus:" +payStatus+"--"+bean.getPayChannel()+"--show");
			holder.payMethod.setText(bean.getPayChannelName());
		}else{
			payStatus = mContext.getString(R.string.fail);
			Log.d(TAG, "payStatus:" +payStatus+"--"+bean.getPayChannel()+"--NO show");
			holder.payMethod.setText("");
		}
		
		Log.d(TAG, "position:" + position + ":" + payStatus);

		holder.payStatus.setText(payStatus);
		holder.payCard.setText(bean.getCardNumber());
		// The creation time is converted with Long.valueOf and then formatted by
		// Utils.formateTimeForCostRecord.
		orderData = Long.valueOf(bean.getCreateTime());
		holder.data.setText(Utils.formateTimeForCostRecord(orderData.longValue()));
		return convertView;
	}

	/**
	 * Caches the six text views of a row.
	 */
	class ViewHolder {
		FontTextView proName, proPrice, payMethod, payStatus, payCard, data;
	}

}
