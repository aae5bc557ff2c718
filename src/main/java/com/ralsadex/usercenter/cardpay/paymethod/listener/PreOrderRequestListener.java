/*
 * Handles the answer to the pre-order request for PayMethodActivity. On code 1000 it keeps the
 * order result on the activity and opens the confirmation screen, and other codes go to
 * NetErrorDisposeImpl. A transport failure reports the payment as failed to the caller through
 * PayCallBack and closes the activity.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import com.ralsadex.usercenter.aidl.PayCallBack;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.cardpay.paymethod.fragment.ConfirmFragment;
import com.ralsadex.usercenter.datapase.entry.PreOrderBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class PreOrderRequestListener extends BaseIDataNotifyListener {
    private PayMethodActivity mActivity;
    /**
     * The app id is held in its own field, which setNull leaves untouched, so it stays available
     * apart from the activity reference.
     */
    private String mAppId = "";

    public PreOrderRequestListener(PayMethodActivity PayMethodActivity, String appid) {
        mActivity = PayMethodActivity;
        mAppId = appid;
    }

    @Override
    public void dataNotifySucess(Object returned_data) {
        if (returned_data instanceof PreOrderBean) {
            PreOrderBean bean = (PreOrderBean) returned_data;
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000: {
                    // The result is stored on the activity field and also placed in the activity's
                    // intent as "preorderResult", both before ConfirmFragment is added.
                    mActivity.mResultBean = bean.getResult();
                    mActivity.mIntent.putExtra("preorderResult", mActivity.mResultBean);
                    mActivity.addFragment(new ConfirmFragment(), "confirmFragment");
                    break;
                }

                default: {
                    NetErrorDisposeImpl mNetErrorDisposeImpl = new NetErrorDisposeImpl(
                            mActivity, mAppId);
                    mNetErrorDisposeImpl.extremeUncatchError(errorCode, bean.getDescription());
                }
            }
        }
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String fail_reason) {
        PayCallBack payCallBack = new PayCallBack();
        payCallBack.payFail(mAppId, fail_reason);
        // finish runs before commonFuncation, which still receives the activity because setNull
        // comes last.
        mActivity.finish();
        commonFuncation(true, mActivity);
        setNull();
    }

    private void setNull() {
        mActivity = null;
    }
}
