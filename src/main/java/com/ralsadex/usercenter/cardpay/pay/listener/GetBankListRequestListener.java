/*
 * Hands the bank list from a reply with errcode 1000 to DebitCardFragment through setCardList;
 * other codes are only logged with text from Utils.getErrorInfo. Unlike most listeners here it
 * keeps its fragment reference after a reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.pay.fragment.DebitCardFragment;
import com.ralsadex.usercenter.datapase.entry.GetBankListBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class GetBankListRequestListener extends BaseIDataNotifyListener {

	private final String TAG = "UserCenter_OverSeas_" + GetBankListRequestListener.class.getName();
	private DebitCardFragment mFragment = null;
	
	public GetBankListRequestListener(DebitCardFragment fragment) {
	    mFragment = fragment;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
	    if (dataReturned instanceof GetBankListBean) {
            GetBankListBean bean = (GetBankListBean)dataReturned;
            // A non-numeric errcode makes parseInt throw NumberFormatException before the switch.
            int errCode = Integer.parseInt(bean.getErrcode());
            switch (errCode) {
                case 1000:
                    Log.d(TAG, "success");
                    mFragment.setCardList(bean.getResult());
                    break;

                default:
                    Log.d(TAG, "error " + errCode + "  " + Utils.getErrorInfo(errCode));
                    break;
            }
            // The base cleanup runs only when the reply is a GetBankListBean; any other reply type
            // skips it.
            commonFuncation();
        }
	}

	@Override
	public void dataError(String failReason) {
	    Log.d(TAG, "Server error " + failReason);
	    // The fragment must still be attached, since getActivity returns null for a detached
	    // fragment.
	    commonFuncation(true,mFragment.getActivity());
	}
}
