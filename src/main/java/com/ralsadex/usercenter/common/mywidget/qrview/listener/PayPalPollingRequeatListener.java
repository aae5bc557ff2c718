/*
 * Handles each reply of a PayPal bind-status poll and decides whether to poll again. Code 1000
 * with bind status 1 reports success and ends the chain. Status 0 reports unFinish and asks the
 * QRImageLayout for another startPaypalPolling about 2 seconds later. Any other code shows the
 * expired view and ends the chain. Transport errors go to serverError and are also retried. Every
 * handler first checks that the listener is still set and that the view still wants polling, and
 * setNull releases all three fields, so a finished instance ignores any later reply.
 */
package com.ralsadex.usercenter.common.mywidget.qrview.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.entry.IsBindElecTractionBean;
import com.ralsadex.usercenter.util.Utils;

public class PayPalPollingRequeatListener implements IDataNotifyListener
{
    private final String TAG = "UserCenter_OverSeas_" + PayPalPollingRequeatListener.class.getName();

    /**
     * A null value makes both handlers return early, and setNull uses this to end the chain.
     */
    private OnPollingListener<IsBindElecTractionBean> mOnPollingListener;
    private UserInfo mUserInfo;

    /**
     * Supplies isContinuePolling, which the handlers and the retry path check before each callback
     * or new request.
     */
    private QRImageLayout mView;

    /**
     * The raw OnPollingListener goes into a typed field, so callers must pass a listener that
     * expects IsBindElecTractionBean.
     */
    public PayPalPollingRequeatListener(OnPollingListener pollingListener, UserInfo mUserInfo, QRImageLayout mView)
    {
        this.mOnPollingListener = pollingListener;
        this.mUserInfo = mUserInfo;
        this.mView = mView;
    }

    @Override
    public void dataNotifySucess(Object data)
    {
        if (data instanceof IsBindElecTractionBean)
        {
            IsBindElecTractionBean bean = (IsBindElecTractionBean) data;
            // The code arrives as text and is parsed before the null checks, so a non-numeric
            // value throws NumberFormatException here.
            int errerCode = Integer.parseInt(bean.getErrcode());
            if (mOnPollingListener == null)
            {
                Log.d(TAG, "mOnPollingListener is null");
                return;
            }
            // If the view has stopped polling, the reply is dropped with no callback and no retry.
            if (!mView.isContinuePolling())
            {
                Log.d(TAG, "trun to other ui, stop polling");
                return;
            }

            switch (errerCode)
            {
            case 1000://success
                // Parsed only for code 1000. A status other than 0 or 1 reaches break with no
                // callback, no retry and no setNull.
                int bindstate = Integer.parseInt(bean.getResult().getElecBindStatus());
                Log.d(TAG, "success");
                if (bindstate == 1)
                {
                    Log.d(TAG, "bind success");
                    mOnPollingListener.success(bean, mView.isContinuePolling());
                    // Once cleared, this instance treats any later reply as having a null listener
                    // and ignores it.
                    setNull();
                    return;
                }
                if (bindstate == 0)
                {
                    Log.d(TAG, "un Finish");
                    mOnPollingListener.unFinish(bean, mView.isContinuePolling());
                    // Example: status 0 at time t sends unFinish at once and a new request at
                    // about t+2s, repeating until status 1, another code, or polling is turned
                    // off.
                    nextPolling();
                }
                break;

            default:
                // Any code other than 1000 ends the chain: expired view, then qrCodeExpired, then
                // the fields are cleared.
                String errorInfo = Utils.getErrorInfo(errerCode);
                Log.d(TAG, "there hava some error, " + errorInfo);
                mView.showExpiredView();
                mOnPollingListener.qrCodeExpired(bean, mView.isContinuePolling());
                setNull();
                break;
            }

        }
    }

    @Override
    public void dataError(String error)
    {
        if (mOnPollingListener == null)
        {
            Log.d(TAG, "mOnPollingListener is null");
            return;
        }
        if (!mView.isContinuePolling())
        {
            Log.d(TAG, "trun to other ui, stop polling");
            return;
        }
        Log.i(TAG, "request is bind elect error  " + error);
        // nextPolling must run before setNull, because it reads mView and mUserInfo into locals
        // and calls mView.isContinuePolling.
        mOnPollingListener.serverError(error, mView.isContinuePolling());
        nextPolling();
        // The retry thread keeps its own copies of the view and user info, but this instance now
        // ignores further replies.
        setNull();
    }

    private void nextPolling()
    {
        final QRImageLayout view = mView;
        final UserInfo userInfo = mUserInfo;
        // The pause runs on a new thread, so the 2-second wait does not block the thread that
        // delivered the reply.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.d(TAG, "next polling");
                    Thread.sleep(2000L);
                    // setNull can clear mView during the 2 s sleep, so the view and user info
                    // are taken before the thread starts.
                    if (view != null)
                    {
                        if (view.isContinuePolling())
                        {
                            view.startPaypalPolling(userInfo);
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    Log.d(TAG, "crash  " + e.toString());
                    TCLToast.makeText(mView.getContext(), "There has some error !", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    // An interrupted wait gives up: a toast is shown and the fields are cleared,
                    // so no new request starts.
                    setNull();
                }
            }
        });
        // Checked here so that no thread starts once polling is off; the thread checks again after
        // its sleep.
        if (mView.isContinuePolling())
        {
            thread.start();
        }
        else
        {
            // clears the interrupt flag of the calling thread
            Thread.interrupted();
        }
    }

    private void setNull()
    {
        this.mOnPollingListener = null;
        this.mUserInfo = null;
        this.mView = null;

    }
}
