/*
 * Delivers the created QR code Bitmap, or an error string if creating it failed.
 */
package com.ralsadex.usercenter.view;

import android.graphics.Bitmap;

import com.ralsadex.usercenter.baseapi.model.BaseModel;

public interface CreateQRCodeBitmapView extends BaseModel {

    void onCreateQRCodeBitmapSuccess(Bitmap bitmap);

    void onCreateQRCodeBitmapFailure(String error);
}
