/*
 * Fetches the service agreement details and delivers them to a VIPAgreementView. getAgreement
 * builds an ApiVIPAgreement request from the context alone and runs it through ApiExecutor. The
 * ApiSubscriber turns a thrown error or an unsuccessful reply into onVIPAgreementFailure, and a
 * successful bean into onVIPAgreementSuccess. The view comes from setView in the constructor and
 * is checked for null before every callback.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.api.ApiVIPAgreement;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.mvp.presenter.ApiBasePresenter;
import com.ralsadex.usercenter.model.VIPAgreementBean;
import com.ralsadex.usercenter.view.VIPAgreementView;

/**
 * @description: Presenter to fetch user agreement details
 */
public class VIPAgreementPresenter extends ApiBasePresenter<VIPAgreementView> {

    private static final String TAG = "VIPAgreementPresent";

    public VIPAgreementPresenter(VIPAgreementView view) {
        setView(view);
    }

    public void getAgreement(Context context) {
        // Only the context is needed; this request takes no user or token arguments.
        ApiVIPAgreement api = new ApiVIPAgreement(context);
        ApiExecutor.execute(api.build(),
                new ApiSubscriber<VIPAgreementBean>() {
                    @Override
                    public void onError(Throwable t) {
                        // The log shows "null" for a missing throwable, while the view receives an
                        // empty string.
                        String errMsg = t != null ? t.toString() : "null";
                        Logger.debug(TAG, "getAgreement onError: " + errMsg);
                        if (view != null) {
                            view.onVIPAgreementFailure(t != null ? t.toString() : "");
                        }
                    }

                    @Override
                    public void onNext(VIPAgreementBean data) {
                        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                        logBuilder.append("getAgreement onNext: ");
                        logBuilder.appendKeyValue("success", data != null ? String.valueOf(data.isSuccess()) : "null");
                        logBuilder.appendKeyValue(", status", data != null ? String.valueOf(data.getStatus()) : "null");
                        logBuilder.appendKeyValue(", msg", data != null ? data.getMsg() : "null");
                        logBuilder.print();

                        // Success needs both a non-null bean and isSuccess true; on failure the
                        // view gets "" for a null bean, otherwise the bean's own msg.
                        if (data != null && data.isSuccess()) {
                            if (view != null) {
                                // The whole bean is handed to the view, not just a flag as in the
                                // save presenter.
                                view.onVIPAgreementSuccess(data);
                            }
                        } else {
                            if (view != null) {
                                view.onVIPAgreementFailure(data != null ? data.getMsg() : "");
                            }
                        }
                    }
                });
    }

}
