/*
 * Encodes text as a QR matrix with zxing and paints it pixel by pixel into a new bitmap, centring
 * a code that may be smaller than the bitmap on a white field. Only encoding failures are caught;
 * other errors reach the caller.
 */
package com.ralsadex.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes (zxing's QRCodeWriter) into bitmaps, dark modules on white.
 */
public class QrCodeGenerator {

    /**
     * Encodes content as a width x height bitmap.
     *
     * @param errorCorrection zxing error correction level: "L", "M", "Q" or "H"
     * @param margin          quiet zone around the code, in modules
     * @param codePercent     share of each side the code takes, in percent ("80" draws it over the
     *                        middle 80 % on white); empty means 100
     * @param config          the bitmap's config
     * @param color           colour of the dark modules; 0 means black
     * @return the bitmap, or null when zxing cannot encode the content
     */
    public static Bitmap createBitmap(String content, int width, int height, String errorCorrection, int margin,
                                      String codePercent, Bitmap.Config config, int color) {
        // For example, width 400 with codePercent "80" asks zxing for 320; a value that is not a
        // whole number makes parseInt throw NumberFormatException.
        int percent = TextUtils.isEmpty(codePercent) ? 100 : Integer.parseInt(codePercent);
        int codeWidth = width * percent / 100;
        int codeHeight = height * percent / 100;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            // zxing returns a matrix at least the requested size, and larger when the code needs
            // more modules, so the matrix size, not codeWidth, drives the placement below.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
        } catch (WriterException e) {
            return null;
        }
        // A colour int of 0 is fully transparent, so 0 falls back to black.
        int dark = color == 0 ? Color.BLACK : color;
        // With width 400 and a 320-wide matrix, left is 40; a matrix wider than the bitmap makes
        // it negative, and its outer modules fall outside the bitmap.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                // Pixels outside the matrix stay white and form the border around the code.
                boolean on = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * width + x] = on ? dark : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
