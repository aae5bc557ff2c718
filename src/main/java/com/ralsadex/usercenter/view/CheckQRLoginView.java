/*
 * Same shape as CheckLoginView, except that success carries a CheckQRStateBean under the parameter
 * name checkPCCodeBean.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.CheckQRStateBean;

public interface CheckQRLoginView extends BaseModel {
    void checkLoginSuccess(CheckQRStateBean checkPCCodeBean, String qrcodeText); //检测授权状态成功

    void checkLoginFiled(int code, String error);    //检测授权状态失败

}
