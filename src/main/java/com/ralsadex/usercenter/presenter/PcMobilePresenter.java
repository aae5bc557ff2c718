/*
 * Requests an invert code from the login library's common manager and passes the result to the
 * view. fetchInvertCode sends a request map that holds only the client id and logs it through
 * appendSecure. The MainThreadCallback forwards the PcMobileCodeBean to getMatchCodeSuccess, or
 * forwards the failure code and message to getMatchCodeFiled.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.PcMobileCodeBean;
import com.ralsadex.usercenter.view.PcMobileView;

import java.util.HashMap;
import java.util.Map;

/*NOTICE user center  pc-mobile presenter*/
public class PcMobilePresenter extends BasePresenter<PcMobileView> {
    private static final String TAG = "PcMobilePresent";

    public PcMobilePresenter(PcMobileView model) {
        setModel(model);
    }

    public void fetchInvertCode(String str) {

        Map<String, Object> requestMap = new HashMap<>();
        // The client id is the only request entry; no body map is built for this call.
        requestMap.put("clientId", BaseUrls.getClientId());

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append("getInvertCode: ");
        log.append("requestMap=");
        log.appendSecure(requestMap);
        log.print();

        ITclComLoginManager.getTclCommonManager().getInvertCode(requestMap, new MainThreadCallback<PcMobileCodeBean>() {
            @Override
            public void onSuccessMain(PcMobileCodeBean pcMobileCodeBean) {
                Logger.debug(TAG, "getInvertCode onSuccess");
                if (model != null) {
                    // The bean is passed on as received, with no null or success check here.
                    model.getMatchCodeSuccess(pcMobileCodeBean);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("getInvertCode onFail: ");
                log.appendKeyValue("code", code);
                log.appendKeyValue(", msg", msg);
                log.appendKeyValue(", content", content);
                log.print();

                // The failure content is only logged; the view receives just the code and message.
                if (model != null) {
                    model.getMatchCodeFiled(code, msg);
                }
            }
        });
    }
}
