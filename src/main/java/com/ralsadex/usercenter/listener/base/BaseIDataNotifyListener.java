/*
 * Gives server-call callbacks empty success and error handlers to override, plus a shared helper.
 * The helper closes the loading indicator and, on a network failure, shows the no-connection view
 * tagged as a server error.
 */
package com.ralsadex.usercenter.listener.base;

import android.content.Context;

import com.ralsadex.usercenter.common.mywidget.noconnectview.NoConnectView;
import com.ralsadex.usercenter.common.mywidget.noconnectview.NoConnectViewTag;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.util.LoadingUtil;

/*******************************************************************************
 功能：抽象类，服务器接口回调的基类
 *******************************************************************************/
public abstract class BaseIDataNotifyListener implements IDataNotifyListener {

    @Override
    public void dataNotifySucess(Object dataReturned) {
    }

    @Override
    public void dataError(String failReason) {
    }

    protected void commonFuncation() {
        // Passes false and a null context, so only the loading dismissal happens.
        commonFuncation(false, null);
    }

    protected void commonFuncation(boolean isNoNetwork, Context ctx) {
        LoadingUtil.getInstance(ctx).dismiss();
        // The view needs a context, so a no-network call with a null ctx still only dismisses the
        // loading indicator.
        if (isNoNetwork && ctx != null) {
            showNoConnectView(ctx);
        }
    }

    private void showNoConnectView(Context context) {
        NoConnectView.getInstance(context).show(context, NoConnectViewTag.ServerError);
    }
}
