/*
 * Looks up the current user's agreement status for a given app and reports it to a
 * VIPAgreementStatusView. getAgreementStatus builds an ApiVIPAgreementStatus request from the
 * context, app id, username and token, and executes it via ApiExecutor. The ApiSubscriber calls
 * onVIPAgreementStatusSuccess with the bean when the bean is non-null and reports success, and
 * onVIPAgreementStatusFailure otherwise. Errors raised by the request reach the same failure
 * callback as an unsuccessful reply, so the view cannot tell them apart by callback.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.api.ApiVIPAgreementStatus;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.mvp.presenter.ApiBasePresenter;
import com.ralsadex.usercenter.model.VIPAgreementStatusBean;
import com.ralsadex.usercenter.view.VIPAgreementStatusView;

/**
 * @description: Presenter to fetch user agreement status
 */
public class VIPAgreementStatusPresenter extends ApiBasePresenter<VIPAgreementStatusView> {

    private static final String TAG = "VIPAgreementStatusPresent";

    public VIPAgreementStatusPresenter(VIPAgreementStatusView view) {
        setView(view);
    }

    /**
     * Returns after handing the request to ApiExecutor; one of the subscriber's callbacks reports
     * the outcome.
     */
    public void getAgreementStatus(Context context, String appId, String userName, String token) {
        ApiVIPAgreementStatus api = new ApiVIPAgreementStatus(context, appId, userName, token);
        ApiExecutor.execute(api.build(),
                new ApiSubscriber<VIPAgreementStatusBean>() {
                    @Override
                    public void onError(Throwable t) {
                        String errMsg = t != null ? t.toString() : "null";
                        Logger.debug(TAG, "getAgreementStatus onError: " + errMsg);
                        if (view != null) {
                            // t.toString() includes the exception class name and message; a null
                            // throwable becomes an empty string.
                            view.onVIPAgreementStatusFailure(t != null ? t.toString() : "");
                        }
                    }

                    @Override
                    public void onNext(VIPAgreementStatusBean data) {
                        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                        logBuilder.append("getAgreementStatus onNext: ");
                        // Each field falls back to "null" in the log, so a missing bean still
                        // produces one log line.
                        logBuilder.appendKeyValue("success", data != null ? String.valueOf(data.isSuccess()) : "null");
                        logBuilder.appendKeyValue(", status", data != null ? String.valueOf(data.getStatus()) : "null");
                        logBuilder.appendKeyValue(", msg", data != null ? data.getMsg() : "null");
                        logBuilder.print();

                        if (data != null && data.isSuccess()) {
                            if (view != null) {
                                view.onVIPAgreementStatusSuccess(data);
                            }
                        } else {
                            if (view != null) {
                                // An unsuccessful bean passes its own msg; a missing bean passes
                                // "".
                                view.onVIPAgreementStatusFailure(data != null ? data.getMsg() : "");
                            }
                        }
                    }
                });
    }

}
