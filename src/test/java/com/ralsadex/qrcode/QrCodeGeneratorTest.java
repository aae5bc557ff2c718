/*
 * Checks that QrCodeGenerator.createBitmap draws a bitmap of the asked size whose QR code decodes
 * back to the exact text, by reading the pixels and decoding them with ZXing's reader.
 */
package com.ralsadex.qrcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** QR bitmaps: what QrCodeGenerator draws (as the debug screen asks for it) reads back as its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeGeneratorTest {

    @Test
    public void bitmapDecodesBackToItsText() throws Exception {
        String text = "https://api.usercenter.example/debug?sn=TV-0042&token=a%2Fb";
        // The text carries a percent escape, an ampersand and a query, so the round trip shows
        // these characters pass through unchanged.
        Bitmap bitmap = QrCodeGenerator.createBitmap(text, 480, 480, "L", 0, "80", Bitmap.Config.RGB_565, 0);

        assertEquals(480, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        int[] pixels = new int[480 * 480];
        // Reads every pixel as an ARGB int, row by row, with a stride equal to the 480-pixel
        // width.
        bitmap.getPixels(pixels, 0, 480, 0, 0, 480, 480);
        // HybridBinarizer turns the luminance of those pixels into black and white modules for the
        // QR reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(480, 480, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
