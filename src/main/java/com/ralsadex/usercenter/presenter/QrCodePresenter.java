/*
 * Requests a QR code picture for a device-specific link and gives the result to the view.
 * buildQrContent reads a base URL from the app's string resources and appends the device serial
 * number as the sn query parameter. loadQrCode puts that text and the client id into a request
 * map, logs it through appendSecure and calls getQRCodePic. The callback forwards the QrCodeBean
 * to getQrCodeUrlSuccess, or forwards only the failure message to getQrCodeUrlFiled.
 */
package com.ralsadex.usercenter.presenter;

import android.net.Uri;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.QrCodeBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.QRCodeView;

import java.util.HashMap;
import java.util.Map;

public class QrCodePresenter extends BasePresenter<QRCodeView> {
    private static final String TAG = "QrCodePresent";

    public QrCodePresenter(QRCodeView model) {
        setModel(model);
    }

    private String buildQrContent() {
        // The resource is read through the application singleton, so this method needs no Context
        // argument.
        Uri uri = Uri.parse(TCLUserCenterApplication.getInstance().getResources().getString(R.string.tcl_account_dynamic_url));
        String sn = PlatformInfo.getInstance().sn();
        return uri.buildUpon()
                .appendQueryParameter("sn", sn)
                .build()
                .toString();
    }

    public void loadQrCode() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());
        // The full link text is sent as content, so the picture is built from the URL that carries
        // the serial.
        requestMap.put("content", buildQrContent());

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append("getInvertCode:");
        log.append("requestMap=");
        log.appendSecure(requestMap);
        log.print();

        ITclComLoginManager.getTclCommonManager().getQRCodePic(requestMap, new MainThreadCallback<QrCodeBean>() {
            @Override
            public void onSuccessMain(QrCodeBean qrCodeBean) {
                Logger.debug(TAG, "getQRCodePic onSuccess");
                if (model != null) {
                    model.getQrCodeUrlSuccess(qrCodeBean);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("getQRCodePic onFail: ");
                log.appendKeyValue("code", code);
                log.appendKeyValue(", msg", msg);
                log.appendKeyValue(", content", content);
                log.print();

                // On failure the code and content are only logged; the view gets only the message.
                if (model != null) {
                    model.getQrCodeUrlFiled(msg);
                }
            }
        });
    }
}
