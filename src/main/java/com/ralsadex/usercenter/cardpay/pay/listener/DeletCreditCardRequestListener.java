/*
 * Applies the reply to a card delete request to the list shown by CardManagerAdapter. On errcode
 * "1000" it removes the stored index from the list shared with the adapter, redraws, and pops the
 * back stack once the list is empty; otherwise it toasts the server description. Both callbacks
 * clear every reference afterwards, so an instance serves one reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.widget.Toast;

import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.adapter.CardManagerAdapter;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.entry.DeleteCreditCardBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;

import java.util.List;

public class DeletCreditCardRequestListener extends BaseIDataNotifyListener {
	private List<CreditCardBean> mList = null;
	private CardManagerAdapter mAdapter = null;
	private int mDeleteCardItem = 0;
	private PayActivity mActivity = null;
	
	public DeletCreditCardRequestListener(List<CreditCardBean> list,
			CardManagerAdapter adapter, int deleteCardItem,PayActivity activity) {
		mList = list;
		mAdapter = adapter;
		mDeleteCardItem = deleteCardItem;
		mActivity = activity;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		if(dataReturned instanceof DeleteCreditCardBean){
			DeleteCreditCardBean deleteCreditCardBean = (DeleteCreditCardBean) dataReturned;
			// The errcode is compared as the string "1000", so a non-numeric code cannot throw
			// here and simply falls to the toast.
			if(deleteCreditCardBean.getErrcode().equals(String.valueOf(1000))){
				// The index was captured when the request was made; because the list is the
				// adapter's own, removing from it and notifying updates what is shown.
				mList.remove(mDeleteCardItem);
				mAdapter.notifyDataSetChanged();
				// For example, deleting the only remaining card leaves size 0, so the card manager
				// screen is popped off the back stack.
				if(mList.size() == 0)
					mActivity.getSupportFragmentManager().popBackStack();
			}else{
				Toast.makeText(mActivity, deleteCreditCardBean.getDescription(), Toast.LENGTH_LONG).show();
			}
		}
		commonFuncation();
		setNull();
	}

	@Override
	public void dataError(String failReason) {
		Toast.makeText(mActivity, "del error_" + failReason, Toast.LENGTH_LONG).show();
		commonFuncation(true,mActivity);
		setNull();
	}

	private void setNull() {
		mList = null;
		mAdapter = null;
		mDeleteCardItem = 0;
		mActivity = null;
	}

	
}
