/*
 * Activity-code callbacks in which every method takes a leading int code. The Filed path adds a
 * separate errorCode, the Error path does not, and success passes a DataBean.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.GetActivityCodeBean;

public interface GetActivityCodeView extends BaseModel {
    void getActivityCodeFiled(int code,int errorCode, String error);
    void getActivityCodeError(int code, String error);
    void getActivityCodeSuccess(int code, GetActivityCodeBean.DataBean dataBean);
}
