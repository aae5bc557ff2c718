/*
 * Success gives activity_type and a description; failure gives code, error, errorCode and a des
 * string.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;

public interface GetFptBenefitView extends BaseModel {
    void getGetFptBenefitSuccess(int activity_type, String description);
    void getGetFptBenefitFailed(int code, String error, int errorCode, String des); //失败
}
