/*
 * Fetches an upgrade plan over the network and reports it to the view. The presenter keeps the
 * application context from construction and builds a fresh ApiGetUpgradePlan request on each
 * getUpgradePlan call. ApiExecutor runs the request, and the subscriber maps the response either
 * to getUpgradePlanSuccess with the whole bean or to getUpgradePlanFailure.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.api.ApiGetUpgradePlan;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.UpgradePlanBean;
import com.ralsadex.usercenter.view.GetUpgradePlanView;

public class GetUpgradePlanPresenter extends BasePresenter<GetUpgradePlanView> {
    /**
     * Holds the application context, not the one passed in, so the presenter keeps no reference to
     * an activity or other short-lived context.
     */
    private final Context context;

    public GetUpgradePlanPresenter(Context context, GetUpgradePlanView mvpInterFace){
        this.context = context.getApplicationContext();
        setModel(mvpInterFace);
    }

    public void getUpgradePlan(){
        ApiExecutor.execute(new ApiGetUpgradePlan(context).build(), new ApiSubscriber<UpgradePlanBean>() {
            @Override
            public void onNext(UpgradePlanBean rspBean) {
                Logger.LogBuilder logBuilder = Logger.debugLog("GetUpgradePlanPresent");
                // Each field is replaced by "null" when the response is missing, so building the
                // log line does not throw on a null response.
                logBuilder.append2("getUpgradePlan onNext: ")
                        .appendKeyValue("success", (rspBean != null ? String.valueOf(rspBean.isSuccess()) : "null"))
                        .appendKeyValue(", errcode", (rspBean != null ? rspBean.getErrcode() : "null"))
                        .appendKeyValue(", description", (rspBean != null ? rspBean.getDescription() : "null"));
                logBuilder.print();
                // A null response counts as failure and returns before isSuccess is read.
                if (rspBean==null){
                    if (null != model) {
                        model.getUpgradePlanFailure();
                    }
                    return;
                }
                // Only the success flag decides the outcome; errcode and description are logged
                // but not checked, and on success the full bean goes to the view.
                if (rspBean.isSuccess()) {
                    if (null != model) {
                        model.getUpgradePlanSuccess(rspBean);
                    }
                } else {
                    if (null != model) {
                        model.getUpgradePlanFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.LogBuilder logBuilder = Logger.debugLog("GetUpgradePlanPresent");
                // The throwable is appended to the log, while the view is told of failure with no
                // detail.
                logBuilder.append2("getUpgradePlan onError: ").append2(e);
                logBuilder.print();

                if (null != model) {
                    model.getUpgradePlanFailure();
                }
            }
        });
    }
}
