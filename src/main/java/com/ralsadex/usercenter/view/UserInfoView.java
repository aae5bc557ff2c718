/*
 * User info callbacks: a RegisterBean named userInfoBean on success, or an error string on
 * failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;

public interface UserInfoView extends BaseModel {

    void getUserInfoSuccess(RegisterBean userInfoBean);

    void getUserInfoField(String error);    //获取用户信息失败
}
