/*
 * Confirm handler for the card delete dialog: it closes the fragment's dialog and then starts
 * deletion through the fragment's deleteCard.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.view.View;

import com.ralsadex.usercenter.cardpay.pay.fragment.CardManagerFragment;

public class DeleteCardClickListener implements View.OnClickListener{

	private CardManagerFragment mFragment = null;
	
	public DeleteCardClickListener(CardManagerFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed first so it is already closed when the delete request starts.
		mFragment.mCradDeleteDialog.dismiss();
		mFragment.deleteCard();
	}

	
}
