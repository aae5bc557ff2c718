/*
 * QR code URL callbacks: a QrCodeBean on success, or only an error message on failure.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;
import com.ralsadex.usercenter.model.QrCodeBean;

public interface QRCodeView extends BaseModel {
    void getQrCodeUrlFiled(String error); //获取二维码失败

    void getQrCodeUrlSuccess(QrCodeBean qrCodeBean);
}
