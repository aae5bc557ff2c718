/*
 * getView reuses or inflates a row, formats the card number through the base adapter and sizes the
 * text against the stored selection.
 */
package com.ralsadex.usercenter.cardpay.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;

import java.util.List;

/** The saved cards to pay with, their numbers in groups of four; the selected row's text is larger. */
public class CreditCardAdapter extends BaseCardFormatAdapter {
	private List<CreditCardBean> mList;
	private Context mContext;
	/**
	 * Starts at 0, so the first card is shown large until another position is selected.
	 */
	private int mSelectedPosition = 0;

	public CreditCardAdapter(Context context, List<CreditCardBean> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_pay_fragment_credit_item, parent, false);
		}
		TextView cardNum = (TextView) convertView.findViewById(R.id.card_num);
		cardNum.setText(formatCardNum(mList.get(position).getCreditCardNo()));
		// Set on every bind, so a recycled row never keeps another row's large text; setTextSize
		// takes scaled pixels.
		cardNum.setTextSize(position == mSelectedPosition ? 24f : 20f);
		return convertView;
	}

	public void setSelectPosition(int position) {
		// Only stores the index; rows change size when the list next redraws them, for example
		// after notifyDataSetChanged.
		this.mSelectedPosition = position;
	}
}
