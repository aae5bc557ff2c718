/*
 * Handles each reply of a user QR-code status poll and schedules the next one. Code 1000 reports
 * success. Code 1101 reports unFinish and, after 2 seconds, calls startUserPolling with the same
 * QR result. Code 2015 shows the expired view and reports qrCodeExpired. Any other code only shows
 * the expired view and logs the error text. Transport errors go to serverError and are retried the
 * same way. Both handlers act only while the listener is set and the view still wants polling, and
 * the fields are never cleared.
 */
package com.ralsadex.usercenter.common.mywidget.qrview.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.util.Utils;

public class UserPollingRequeatListener implements IDataNotifyListener
{
    /**
     * The tag is built from QRImageLayout's class name, so these logs appear under that tag rather
     * than this class's.
     */
    private final String TAG = "UserCenter_OverSeas_" + QRImageLayout.class.getName();

    /**
     * The constructor fills this from a raw OnPollingListener, so callers must pass one that
     * expects GetQRCodeOptResultBean.
     */
    private OnPollingListener<GetQRCodeOptResultBean> mOnPollingListener;
    /**
     * Reused unchanged for every startUserPolling call, so all polls target the same QR code.
     */
    private GetQRCodeResultBean result;
    private QRImageLayout mView;

    public UserPollingRequeatListener(OnPollingListener pollingListener,
                                      GetQRCodeResultBean result, QRImageLayout mView)
    {
        this.mOnPollingListener = pollingListener;
        this.result = result;
        this.mView = mView;
    }

    @Override
    public void dataNotifySucess(Object data)
    {
        if (data instanceof GetQRCodeOptResultBean)
        {
            GetQRCodeOptResultBean bean = (GetQRCodeOptResultBean) data;
            // The code arrives as text; a non-numeric value throws NumberFormatException before
            // the checks below.
            int errerCode = Integer.parseInt(bean.getErrcode());

            if (mOnPollingListener == null)
            {
                Log.d(TAG, "mOnPollingListener is null");
                return;
            }

            // A reply that arrives after polling was turned off is dropped with no callback and no
            // retry.
            if (!mView.isContinuePolling())
            {
                Log.d(TAG, "trun to other ui, stop polling");
                return;
            }
            switch (errerCode)
            {
            case 1000:
                Log.d(TAG, "success");
                // Success ends the chain because nextPolling is not called.
                mOnPollingListener.success(bean, mView.isContinuePolling());
                break;
            case 1101:
                Log.d(TAG, "un Finish");
                mOnPollingListener.unFinish(bean, mView.isContinuePolling());
                nextPolling();
                break;
            case 2015:
                Log.d(TAG, "qrCode Expired");
                mView.showExpiredView();
                // No retry follows, so the expired code ends polling.
                mOnPollingListener.qrCodeExpired(bean, mView.isContinuePolling());

                break;

            // Unknown codes reach neither the listener nor a retry; only the expired view is
            // shown.
            default:
                mView.showExpiredView();
                String errorInfo = Utils.getErrorInfo(errerCode);
                Log.d(TAG, "some error " + errorInfo);
                break;
            }

        }
    }

    @Override
    public void dataError(String error)
    {
        Log.d(TAG, " data error " + error);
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
        mOnPollingListener.serverError(error, mView.isContinuePolling());
        // Example: an error at time t sends serverError now and a new poll at about t+2s,
        // repeating while the view keeps polling on.
        nextPolling();
    }

    private void nextPolling()
    {
        // The 2-second wait runs on a new thread so the thread that delivered the callback is not
        // held.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.d(TAG, "next polling");
                    Thread.sleep(2000L);
                    // The view starts the next request itself, presumably delivering its reply
                    // back to a listener like this one.
                    mView.startUserPolling(result);
                }
                catch (InterruptedException e)
                {
                    Log.d(TAG, "crash  " + e.toString());
                    TCLToast.makeText(mView.getContext(), "There has some error !", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        // This check prevents a new thread from starting once polling is off.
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

}
