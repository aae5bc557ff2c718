/*
 * Callbacks for requesting a match code: a PcMobileCodeBean on success, or a numeric code and a
 * message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.PcMobileCodeBean;

public interface PcMobileView extends BaseModel {
    void getMatchCodeSuccess(PcMobileCodeBean pcMobileCodeBean);  //获取随机匹配code成功

    void getMatchCodeFiled(int code, String error);    //获取随机匹配code失败

}
