/*
 * Looks up information for a country abbreviation through the common manager's getCountryInfo. It
 * passes the resulting CountryInfoBean, or the failure's exceptionName, to the view. The request
 * map holds only clientId and the abbreviation. It gets no common parameters and no empty-value
 * filtering, so a null abbreviation stays in the map as is.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.CountryInfoBean;
import com.ralsadex.usercenter.view.CountryInfoView;

import java.util.HashMap;
import java.util.Map;

public class CountryInfoPresenter extends BasePresenter<CountryInfoView> {
    public CountryInfoPresenter(CountryInfoView mvpInterFace){
        setModel(mvpInterFace);
    }

    public void getCountryInfo(String countryAbbr) {

        //组装接口所需参数
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());
        requestMap.put("abbr", countryAbbr);
        // Log lines from this class use the tag "LoginPresent", so they have to be searched for
        // under that tag.
        Logger.LogBuilder logBuilder = Logger.debugLog("LoginPresent");
        logBuilder.append2("getCountryInfo: ");
        logBuilder.append2("requestMap=").appendSecure(requestMap);
        logBuilder.print();

        ITclComLoginManager.getTclCommonManager().getCountryInfo(requestMap,new MainThreadCallback<CountryInfoBean>() {

            @Override
            public void onSuccessMain(CountryInfoBean result) {
                Logger.debug("LoginPresent","getCountryInfo onSuccess");
                if (null != model) {
                    // The bean is handed over unchanged; no success flag or content is checked
                    // here before the view sees it.
                    model.getCountryInfoSuccess(result);
                }
            }

            @Override
            public void onFailMain(String exceptionName,int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("LoginPresent");
                logBuilder.append2("getCountryInfo onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                if (null != model) {
                    // Only exceptionName reaches the view; errorCode and errorMessage go to the
                    // log alone.
                    model.getCountryInfoFiled(exceptionName);
                }
            }
        });
    }
}
