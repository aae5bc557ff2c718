/*
 * Loads the user's activity list over HTTP and reports either a list of rows or a bare failure to
 * the view. loadMyActivities builds the request with ApiMyActivities and the application context,
 * and ApiExecutor runs it. A successful response with non-null data is converted by
 * MyActivityRow.createRowsFromList and passed to getMyActivitiesSuccess. A null response, an
 * unsuccessful flag, null data or an error each call getMyActivitiesFailure, which carries no
 * reason.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.api.ApiMyActivities;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.MyActivityRespBean;
import com.ralsadex.usercenter.view.MyActivitiesView;

import java.util.List;

public class MyActivitiesPresenter extends BasePresenter<MyActivitiesView> {
    private static final String TAG = "MyActivitiesPresent";

    public MyActivitiesPresenter(MyActivitiesView view) {
        setModel(view);
    }

    public void loadMyActivities(Context context) {
        ApiSubscriber<MyActivityRespBean> subscriber = new ApiSubscriber<MyActivityRespBean>() {
            @Override public void onNext(MyActivityRespBean respBean) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("getMyActivities onSuccess: ");
                log.appendKeyValue("code", respBean != null ? respBean.getCode() : "null");
                log.appendKeyValue(", msg", respBean != null ? respBean.getMsg() : "null");
                log.print();

                // The null response is handled first with an early return, so the checks below can
                // call methods on it safely.
                if (respBean == null) {
                    if (model != null) {
                        model.getMyActivitiesFailure();
                    }
                    return;
                }

                // The success flag alone is not enough: a successful response with null data
                // counts as a failure. Non-null empty data still takes the success branch.
                if (!respBean.isSuccess() || respBean.getData() == null) {
                    if (model != null) {
                        model.getMyActivitiesFailure();
                    }
                } else {
                    List<MyActivityRow> bannerGroupList = MyActivityRow.createRowsFromList(respBean.getData());
                    if (model != null) {
                        model.getMyActivitiesSuccess(bannerGroupList);
                    }
                }
            }

            @Override public void onError(Throwable e) {
                Logger.debug(TAG, "getMyActivities onError: " + (e != null ? e.toString() : "null"));
                // A network error and a bad response look the same to the view, because
                // getMyActivitiesFailure takes no arguments.
                if (model != null) {
                    model.getMyActivitiesFailure();
                }
            }
        };

        ApiExecutor.execute(new ApiMyActivities(context.getApplicationContext()).build(), subscriber);
    }
}
