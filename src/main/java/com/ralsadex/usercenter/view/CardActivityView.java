/*
 * Card activity callbacks with two separate error paths, Filed and Error, each given only a
 * message, plus a success that carries a CardInfoBean.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.CardInfoBean;

public interface CardActivityView extends BaseModel {
    void getCardActivityFiled(String error); //获取卡活动信息失败

    void getCardActivityError(String error); //获取卡活动信息error

    void getCardActivitySuccess(CardInfoBean cardInfoBean);
}
