/*
 * Reports the result of updating the accept-push setting: a RegisterBean on success, or an error
 * message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;

public interface UpdateAcceptPushView extends BaseModel {
    void onUpdateAcceptPushSuccess(RegisterBean registerBean);

    void onUpdateAcceptPushFailure(String error);
}
