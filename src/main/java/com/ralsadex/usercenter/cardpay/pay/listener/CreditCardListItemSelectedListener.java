/*
 * Keeps CreditCardAdapter's selected position in step with the AdapterView selection and redraws
 * the list on each change; losing the selection leaves the adapter's last position unchanged.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.usercenter.cardpay.pay.adapter.CreditCardAdapter;

public class CreditCardListItemSelectedListener implements AdapterView.OnItemSelectedListener{

	private CreditCardAdapter mAdapter = null;
	
	public CreditCardListItemSelectedListener(CreditCardAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		this.mAdapter.setSelectPosition(position);
		// The redraw is needed so the rows reflect the new selected position.
		this.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
