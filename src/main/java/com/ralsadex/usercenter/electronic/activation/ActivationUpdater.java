/*
 * Sends this device's serial, read from PlatformInfo, together with a user id, email and phone to
 * the activation update endpoint, and only logs the outcome. The request is built by
 * ApiUpdateActivation and run through ApiExecutor with a subscriber whose two callbacks each write
 * one debug log entry; nothing is returned to the caller.
 */
package com.ralsadex.usercenter.electronic.activation;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.electronic.api.ApiUpdateActivation;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

public class ActivationUpdater {
    public static void updateActivation(String uid, String email, String phone, Context context) {
        String sn = PlatformInfo.getInstance().sn();
        // Without a serial no request is sent; the call just logs and returns.
        if (TextUtils.isEmpty(sn)) {
            Logger.LogBuilder logBuilder = Logger.debugLog("UpdateActivationUtils");
            logBuilder.append("updateActivation: sn is null or empty");
            logBuilder.print();
            return;
        }

        Logger.LogBuilder logBuilder = Logger.debugLog("UpdateActivationUtils");
        logBuilder.append("updateActivation: ");
        logBuilder.appendSecureKeyValue("sn", sn);
        logBuilder.print();
        // The response is neither parsed nor handed back; onNext and onError only log it.
        ApiExecutor.execute(new ApiUpdateActivation(sn, uid, email, phone, context).build(), new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.LogBuilder logBuilder = Logger.debugLog("UpdateActivationUtils");
                logBuilder.append("updateActivation onError: ");
                logBuilder.append(throwable);
                logBuilder.print();
            }

            @Override
            public void onNext(Object object) {
                Logger.LogBuilder logBuilder = Logger.debugLog("UpdateActivationUtils");
                logBuilder.append("updateActivation onNext: ");
                logBuilder.appendSecure(object);
                logBuilder.print();
            }

        });
    }
}
