/*
 * Records the clicked row position of a card list and asks CardManagerFragment to show its delete
 * confirmation dialog.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.usercenter.cardpay.pay.fragment.CardManagerFragment;

public class CardListItemClickedListener implements AdapterView.OnItemClickListener{

	private final String TAG = "UserCenter_OverSeas_" + CardListItemClickedListener.class.getName();
	private int mDeleteCardItem = 0;
	private CardManagerFragment mFragment = null;
	
	/**
	 * getLastItem seeds the stored position until the first click replaces it.
	 */
	public CardListItemClickedListener(int getLastItem,CardManagerFragment fragment) {
		mDeleteCardItem  = getLastItem;
		mFragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Log.d(TAG,"onItemClick,remove " + position);
		// Each click overwrites the stored position before the dialog is shown.
		mDeleteCardItem = position;
		mFragment.showDeleteCardDialog();
	}

}
