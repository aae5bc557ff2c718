/*
 * Sends a VIP agreement acceptance through AddMemberAgreementPresenter after checking its inputs.
 * The bean overload only extracts the code and passes it on. The string overload returns early,
 * with a debug log, when token, tvMac or code is empty, and otherwise starts the presenter's save.
 * Success or failure is only logged, so callers get no result back.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.presenter.AddMemberAgreementPresenter;
import com.ralsadex.usercenter.view.AddMemberAgreementView;

public class VipAgreementUtils {

    /**
     * A null bean is ignored without any log.
     */
    public static void saveVipAgreement(Context context, String token, String tvMac, String source, VIPAgreementDataBean vipAgreementDataBean){
        if(vipAgreementDataBean!=null){
            String code = vipAgreementDataBean.getCode();
            saveVipAgreement(context,token,tvMac,source,code);
        }
    }

    /**
     * source is passed through without any check and may be empty.
     */
    public static void saveVipAgreement(Context context, String token, String tvMac, String source, String code){
        if (TextUtils.isEmpty(token)) {
            Logger.debug("UpdateAcceptPushUtils", "saveVipAgreement error token empty");
            return;
        }
        if (TextUtils.isEmpty(tvMac)) {
            Logger.debug("UpdateAcceptPushUtils", "saveVipAgreement error username empty");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Logger.debug("UpdateAcceptPushUtils", "saveVipAgreement code username empty");
            return;
        }

        // The view callbacks only write the result to the debug log.
        AddMemberAgreementPresenter addMemberAgreementPresenter = new AddMemberAgreementPresenter(new AddMemberAgreementView() {
            @Override
            public void onAddMemberAgreementFailure(String message) {
                Logger.debug("UpdateAcceptPushUtils", "onAddMemberAgreementFailure:" + message);
            }

            @Override
            public void onAddMemberAgreementSuccess() {
                Logger.debug("UpdateAcceptPushUtils", "onAddMemberAgreementSuccess");
            }
        });
        addMemberAgreementPresenter.saveAgreement(context, token, tvMac, source, code);

    }

}
