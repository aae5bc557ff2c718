/*
 * On errcode 1000 stores the returned list in CreditCardFragment and then builds the list view
 * with creatCreditList1; other codes go to NetErrorDisposeImpl with the fragment's activity and
 * appid. Both callbacks run the base cleanup and then release the fragment, so an instance serves
 * one reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import com.ralsadex.usercenter.cardpay.pay.fragment.CreditCardFragment;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.entry.GetCreditCardListBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

import java.util.List;

/**
 * 获取信用卡列表请求的回调
 */
public class GetCreditCardListRequestListener extends BaseIDataNotifyListener{

	private final String TAG = "UserCenter_OverSeas_" + GetCreditCardListRequestListener.class.getName();
	private CreditCardFragment mFragment = null;
	
	public GetCreditCardListRequestListener(CreditCardFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		if(dataReturned instanceof GetCreditCardListBean){
			GetCreditCardListBean getCreditCardListBean = (GetCreditCardListBean) dataReturned;
			 // A non-numeric errcode makes parseInt throw NumberFormatException before cleanup
			 // runs.
			 int errCode = Integer.parseInt(getCreditCardListBean.getErrcode());
			 switch (errCode) {
			 	case 1000:
			 			List<CreditCardBean> list = getCreditCardListBean.getResult();
			 			mFragment.setCreditCardList(list);
			 			// The list is stored on the fragment first, so it is in place before
			 			// creatCreditList1 runs.
			 			mFragment.creatCreditList1();
						break;
					
				default:
						NetErrorDisposeImpl netErrorDisposeImpl = new NetErrorDisposeImpl(mFragment.getActivity(), mFragment.appid);
						netErrorDisposeImpl.extremeUncatchError(errCode,getCreditCardListBean.getDescription());
						break;
				}
		}
		 commonFuncation();
		 setNull();
	}

	@Override
	public void dataError(String failReason) {
		// A transport failure shows nothing from here; only the cleanup runs.
		commonFuncation();
	    setNull();
	}
	
	private void setNull(){
		mFragment = null;
	}
	
}
