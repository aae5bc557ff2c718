/*
 * Country information callbacks: a CountryInfoBean on success, or only an error message on
 * failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.CountryInfoBean;

public interface CountryInfoView extends BaseModel {
    void getCountryInfoFiled(String error); //获取国家信息失败

    void getCountryInfoSuccess(CountryInfoBean countryInfoBean);
}
