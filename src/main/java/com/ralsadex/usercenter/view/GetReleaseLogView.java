/*
 * Release log callbacks: success passes a ReleaseLogBean under the name userInfoBean, and failure
 * carries no details.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.ReleaseLogBean;

public interface GetReleaseLogView extends BaseModel {

    void getReleaseLogSuccess(ReleaseLogBean userInfoBean);

    void getReleaseLogFailure();

}
