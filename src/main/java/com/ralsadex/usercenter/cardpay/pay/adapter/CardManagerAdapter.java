/*
 * Backs a list of saved cards. Each row shows the card number grouped in fours, and the row at
 * mSelectedPosition is drawn larger with its delete icon shown. The list passed in is held by
 * reference, so changes to it appear once the adapter is refreshed.
 */
package com.ralsadex.usercenter.cardpay.pay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;

import java.util.ArrayList;
import java.util.List;

public class CardManagerAdapter extends BaseCardFormatAdapter {
	private final String TAG = "UserCenter_OverSeas_"
			+ CardManagerAdapter.class.getName();
	private List<CreditCardBean> mList = new ArrayList<CreditCardBean>();
	private Context mContext;
	/**
	 * Starts at 0, so the first card is highlighted until setSelectPosition is called.
	 */
	private int mSelectedPosition = 0;

	public CardManagerAdapter(Context context, List<CreditCardBean> list) {
		mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_manager_fragment_item, null);
			viewHolder.cardNum = (FontTextView) convertView.findViewById(R.id.card_num);
			viewHolder.delImage = (ImageView) convertView.findViewById(R.id.del_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CreditCardBean bean = mList.get(position);
		String cardNum = bean.getCreditCardNo();
		// For example, "1234567812345678" becomes "1234 5678 1234 5678 " with a trailing space,
		// length 20.
		cardNum = formatCardNum(cardNum);
		Log.d(TAG, "cardNum length " + cardNum.length());
		viewHolder.cardNum.setText(cardNum);
		if (position == mSelectedPosition) {
			viewHolder.cardNum.setTextSize(24f);
			viewHolder.delImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cardNum.setTextSize(20f);
			viewHolder.delImage.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Only stores the index; the new highlight shows after notifyDataSetChanged or another redraw.
	 */
	public void setSelectPosition(int position) {
		this.mSelectedPosition = position;
	}
	class ViewHolder {
		TextView cardNum;
		ImageView delImage;
	}
}
