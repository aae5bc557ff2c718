/*
 * Extends BaseView; delivers a VIPAgreementBean on success or an error message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.view.BaseView;
import com.ralsadex.usercenter.model.VIPAgreementBean;

public interface VIPAgreementView extends BaseView {
    void onVIPAgreementSuccess(VIPAgreementBean vipAgreementBean);

    void onVIPAgreementFailure(String error);

}
