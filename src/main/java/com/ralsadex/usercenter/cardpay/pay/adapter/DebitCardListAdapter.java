/*
 * getView reuses or inflates a bank row, sets the name, clears the icon and, when the bank has an
 * icon address, starts a GetBankIconThread with that address and the row's icon view.
 */
package com.ralsadex.usercenter.cardpay.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.datapase.entry.BankBean;

import java.util.List;

/** The banks of the debit-card screen's grid: each bank's name and its icon, fetched from its address. */
public class DebitCardListAdapter extends BaseAdapter {
	private List<BankBean> mList;
	private Context mContext;

	public DebitCardListAdapter(List<BankBean> list, Context context) {
		mList = list;
		mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_pay_debit_bank_item, parent, false);
		}
		BankBean bank = mList.get(position);
		((TextView) convertView.findViewById(R.id.bank_name)).setText(bank.getBankName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.bank_icon);
		// Cleared before any fetch, so a recycled row does not show the previous bank's icon, and
		// a bank with no address shows none.
		icon.setImageDrawable(null);
		if (bank.getBankIcon() != null && !bank.getBankIcon().isEmpty()) {
			// A new thread starts on every bind of a row that has an address, including rebinds
			// when the grid scrolls or redraws.
			new GetBankIconThread(bank.getBankIcon(), icon).start();
		}
		return convertView;
	}
}
