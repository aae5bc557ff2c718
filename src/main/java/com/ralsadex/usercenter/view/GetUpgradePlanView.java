/*
 * Upgrade plan callbacks: an UpgradePlanBean on success, or a failure call with no arguments.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.UpgradePlanBean;

public interface GetUpgradePlanView extends BaseModel {

    void getUpgradePlanSuccess(UpgradePlanBean upgradePlanBean);

    void getUpgradePlanFailure();

}
