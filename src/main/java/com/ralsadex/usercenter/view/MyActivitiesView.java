/*
 * Delivers a list of MyActivityRow on success; failure is signalled without any message or code.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.baseapi.model.BaseModel;

import java.util.List;

public interface MyActivitiesView extends BaseModel {

    void getMyActivitiesSuccess(List<MyActivityRow> myActivityRowList);

    void getMyActivitiesFailure();

}
