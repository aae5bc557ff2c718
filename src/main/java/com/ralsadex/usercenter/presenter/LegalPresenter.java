/*
 * Fetches legal content over HTTP and reports the outcome to the attached view. loadLegal builds
 * the request with ApiLegal and hands it to ApiExecutor with an anonymous ApiSubscriber. The
 * subscriber sends a bean whose success flag is set to onLegalSuccess, and sends every other
 * outcome (an unsuccessful bean, a null bean or a thrown error) to onLegalError as text. The
 * inherited view field is read when each callback runs, so every use is guarded by a null check.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.api.ApiLegal;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.mvp.base.BaseViewPresenter;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.view.LegalView;

public class LegalPresenter extends BaseViewPresenter<LegalView> {
    private static final String TAG = "LegalPresent";

    public LegalPresenter(LegalView view) {
        setView(view);
    }

    public void loadLegal(Context context) {
        Logger.debug(TAG, "getLegal : ");

        ApiSubscriber<LegalBean> apiSubscriber = new ApiSubscriber<LegalBean>() {
            @Override public void onNext(LegalBean legalBean) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("getLegal onNext: ");
                // Each logged field falls back to the literal "null", so a null response is still
                // logged without a NullPointerException.
                log.appendKeyValue("success", legalBean != null ? String.valueOf(legalBean.isSuccess()) : "null");
                log.appendKeyValue(", code", legalBean != null ? String.valueOf(legalBean.getCode()) : "null");
                log.appendKeyValue(", msg", legalBean != null ? legalBean.getMsg() : "null");
                log.print();

                if (legalBean != null && legalBean.isSuccess()) {
                    if (view != null) {
                        view.onLegalSuccess(legalBean);
                    }
                } else {
                    // An unsuccessful bean is reported through its toString; a null bean is
                    // reported with the fixed text "dataReturned null".
                    if (view != null) {
                        if (legalBean != null) {
                            view.onLegalError(legalBean.toString());
                        } else {
                            view.onLegalError("dataReturned null");
                        }
                    }
                }
            }

            @Override public void onError(Throwable e) {
                Logger.debug(TAG, "onError: " + e.toString());
                if (view != null) {
                    // The view receives only the throwable's toString, not the throwable itself.
                    view.onLegalError(e.toString());
                }
            }
        };
        ApiExecutor.execute(new ApiLegal(context).build(), apiSubscriber);
    }
}
