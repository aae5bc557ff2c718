/*
 * Extends BaseView; receives a LegalBean on success or an error message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.view.BaseView;
import com.ralsadex.usercenter.model.LegalBean;

public interface LegalView extends BaseView {
    void onLegalSuccess(LegalBean legalBean);

    void onLegalError(String error);
}
