/*
 * Extends BaseView; delivers a VIPAgreementStatusBean when the status query succeeds, or an error
 * string when it fails.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.view.BaseView;
import com.ralsadex.usercenter.model.VIPAgreementStatusBean;

public interface VIPAgreementStatusView extends BaseView {
    void onVIPAgreementStatusSuccess(VIPAgreementStatusBean vipAgreementStatusBean);

    void onVIPAgreementStatusFailure(String error);
}
