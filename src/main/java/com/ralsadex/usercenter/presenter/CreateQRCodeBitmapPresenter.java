/*
 * Renders text as a QR code bitmap off the main thread and hands it to the view.
 * createQRCodeBitmap encodes the content with ZXing's QRCodeWriter and crops the result to the
 * rectangle enclosing its set bits. It paints each pixel in the foreground or background color and
 * delivers the bitmap on the Android main thread. Any exception thrown while encoding or drawing
 * reaches onError and is reported by its message. The three fields fix size and colors and are not
 * changed anywhere in this class.
 */
package com.ralsadex.usercenter.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.view.CreateQRCodeBitmapView;

import java.util.Arrays;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 二维码功能
 */
public class CreateQRCodeBitmapPresenter extends BasePresenter<CreateQRCodeBitmapView> {
    /**
     * Requested width and height passed to encode; the bitmap is cropped to the set bits, so it is
     * usually smaller than this once the margin around the code is cut off.
     */
    private int qrSize = 400; // 二维码尺寸
    private int foregroundColor = Color.BLACK; // 二维码前景色
    private int backgroundColor = Color.WHITE; // 二维码背景

    public CreateQRCodeBitmapPresenter(CreateQRCodeBitmapView mvpInterFace){
        setModel(mvpInterFace);
    }

    public void createQRCodeBitmap(String content) {
        // The work inside subscribe runs on the io scheduler, and the Observer's callbacks run on
        // the main thread, as set by subscribeOn and observeOn below.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize);
                // The array is {left, top, width, height} of the set bits. ZXing returns null when
                // no bit is set, and requireNonNull then throws into onError before any index is
                // read.
                int[] enclosingRectangle = matrix.getEnclosingRectangle();
                Logger.debug("CreateQRCodeBitmapPresenter", "enclosingRectangle" + Arrays.toString(enclosingRectangle));
                Objects.requireNonNull(enclosingRectangle);
                int left = enclosingRectangle[0];
                int top =  enclosingRectangle[1];
                int width = enclosingRectangle[2];
                int height = enclosingRectangle[3];
                Logger.LogBuilder logBuilder = Logger.debugLog("CreateQRCodeBitmapPresenter");
                logBuilder.appendKeyValue("left", left)
                        .appendKeyValue(", top", top)
                        .appendKeyValue(", width", width)
                        .appendKeyValue(", height", height);
                logBuilder.print();
                // RGB_565 stores 16 bits per pixel with no alpha channel, which is enough for two
                // opaque colors.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // Bitmap pixel (x, y) reads matrix bit (x + left, y + top). For example,
                        // with left 20 and top 20, bitmap pixel (0, 0) is matrix bit (20, 20), the
                        // top-left corner of the code.
                        boolean isFg = matrix.get(x + left, y + top);
                        int pixelColor = isFg ? foregroundColor : backgroundColor;
                        bitmap.setPixel(x, y, pixelColor);
                    }
                }
                // Exactly one bitmap is emitted, then the stream completes.
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (null != model) {
                            model.onCreateQRCodeBitmapSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != model) {
                            // The view receives only the throwable's message text, not the
                            // throwable itself.
                            model.onCreateQRCodeBitmapFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
