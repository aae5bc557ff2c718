/*
 * Receives a BannerGroup on success or a failure call with no arguments; it extends BaseModel.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.baseapi.model.BaseModel;

public interface BannersView extends BaseModel {

    void getBannersSuccess(BannerGroup bannerGroup);

    void getBannersFailure();

}
