/*
 * Result callbacks for checking login authorization; success carries both a CheckPCCodeBean and a
 * qrcodeText string.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.CheckPCCodeBean;

public interface CheckLoginView extends BaseModel {
    void checkLoginSuccess(CheckPCCodeBean checkPCCodeBean, String qrcodeText); //检测授权状态成功

    void checkLoginFiled(int code, String error);    //检测授权状态失败

}
