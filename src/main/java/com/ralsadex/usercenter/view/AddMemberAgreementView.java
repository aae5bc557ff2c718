/*
 * Reports the outcome of adding a member agreement: success, or failure with an error string.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.view.BaseView;

public interface AddMemberAgreementView extends BaseView {
    void onAddMemberAgreementSuccess();

    void onAddMemberAgreementFailure(String error);
}
