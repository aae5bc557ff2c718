/*
 * Saves the user's acceptance of a service agreement version and reports the outcome to an
 * AddMemberAgreementView. saveAgreement builds an ApiVIPAgreementSave request from the caller's
 * context, credentials, agreement id and version, and hands it to ApiExecutor. An ApiSubscriber
 * then maps the reply onto one view callback: success only when a non-null bean reports isSuccess,
 * failure otherwise. The constructor stores the view through setView, and the subscriber reads it
 * back as the inherited view field.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.api.ApiVIPAgreementSave;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.mvp.presenter.ApiBasePresenter;
import com.ralsadex.usercenter.model.VIPAgreementSaveBean;
import com.ralsadex.usercenter.view.AddMemberAgreementView;

/**
 * @description: Presenter to save user agreement details
 */
public class AddMemberAgreementPresenter extends ApiBasePresenter<AddMemberAgreementView> {

    private static final String TAG = "VIPAgreementSavePresent";

    public AddMemberAgreementPresenter(AddMemberAgreementView view) {
        setView(view);
    }

    /**
     * Returns once the request is handed to ApiExecutor; the outcome is reported afterwards
     * through onError or onNext.
     */
    public void saveAgreement(Context context, String userName, String token, String serviceAgreementId, String serviceVersion) {
        ApiVIPAgreementSave api = new ApiVIPAgreementSave(context, userName, token, serviceAgreementId, serviceVersion);
        ApiExecutor.execute(api.build(),
                new ApiSubscriber<VIPAgreementSaveBean>() {
                    @Override
                    public void onError(Throwable t) {
                        // A null throwable is logged as "null" but is reported to the view as an
                        // empty string.
                        String errMsg = t != null ? t.toString() : "null";
                        Logger.debug(TAG, "saveAgreement onError: " + errMsg);
                        if (view != null) {
                            view.onAddMemberAgreementFailure(t != null ? t.toString() : "");
                        }
                    }

                    @Override
                    public void onNext(VIPAgreementSaveBean data) {
                        // Each logged field falls back to "null", so a missing bean still produces
                        // one complete log line.
                        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                        logBuilder.append("saveAgreement onNext: ");
                        logBuilder.appendKeyValue("success", data != null ? String.valueOf(data.isSuccess()) : "null");
                        logBuilder.appendKeyValue(", status", data != null ? String.valueOf(data.getStatus()) : "null");
                        logBuilder.appendKeyValue(", msg", data != null ? data.getMsg() : "null");
                        logBuilder.print();

                        // A bean with isSuccess false, or no bean at all, counts as failure; the
                        // view then gets the bean's msg, or "" when the bean is null.
                        if (data != null && data.isSuccess()) {
                            if (view != null) {
                                view.onAddMemberAgreementSuccess();
                            }
                        } else {
                            if (view != null) {
                                view.onAddMemberAgreementFailure(data != null ? data.getMsg() : "");
                            }
                        }
                    }
                });
    }

}
