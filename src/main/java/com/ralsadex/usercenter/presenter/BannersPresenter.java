/*
 * Fetches a banner group from the network and reports the outcome to the attached view.
 * loadBanners builds an ApiBanners request and hands it to ApiExecutor. The subscriber turns each
 * response into one view callback: success with a BannerGroup, or a bare failure. The view is held
 * as model by BasePresenter and may be absent, so each callback checks it for null first.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.api.ApiBanners;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.BannersRespBean;
import com.ralsadex.usercenter.view.BannersView;

public class BannersPresenter extends BasePresenter<BannersView> {

   public BannersPresenter(BannersView mvpInterFace){
        setModel(mvpInterFace);
    }
    public void loadBanners(Context context){
        // Only the application context reaches ApiBanners, whatever kind of Context the caller
        // passes in.
        ApiBanners apiBanners=new ApiBanners(context.getApplicationContext());
        ApiExecutor.execute(apiBanners.build(), new ApiSubscriber<BannersRespBean>() {
            @Override
            public void onNext(BannersRespBean rspBean) {
                Logger.LogBuilder logBuilder = Logger.debugLog("BannersPresent");
                logBuilder.append2("getBanners onSuccess: ");
                logBuilder.appendKeyValue("code", rspBean != null ? rspBean.getCode() : "null");
                logBuilder.appendKeyValue(", msg", rspBean != null ? rspBean.getMsg() : "null");
                logBuilder.print();
                // A null response is treated like a failed call, and the early return keeps the
                // success check below from dereferencing it.
                if (rspBean==null){
                    if (null != model) {
                        model.getBannersFailure();
                    }
                    return;
                }
                // Success needs both the success flag and non-null data; a successful response
                // without data still ends in getBannersFailure.
                if (rspBean.isSuccess()&&rspBean.getData()!=null) {
                    BannerGroup bannerGroup = BannerGroup.fromDataBean(rspBean.getData());
                    if (null != model) {
                        model.getBannersSuccess(bannerGroup);
                    }
                } else {
                    if (null != model) {
                        model.getBannersFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged and reported as failure; the throwable itself is not
                // passed to the view.
                Logger.debug("BannersPresent","getBanners onError: "+(e!=null ? e.toString() : "null"));
                if (null != model) {
                    model.getBannersFailure();
                }
            }
        });
    }
}
