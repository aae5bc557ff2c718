/*
 * Menu callbacks: one MenuRow on success, or a failure call with no details.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.baseapi.model.BaseModel;

public interface MenuView extends BaseModel {

    void getMenuSuccess(MenuRow menuRow);

    void getMenuFailure();

}
