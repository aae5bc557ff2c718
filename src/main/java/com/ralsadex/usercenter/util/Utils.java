/*
 * Gathers static helpers for the older screens: error texts for server codes, a shared light
 * typeface, toasts and checks handed on to CommonUtils and ValidationUtils, QR and image loading,
 * bitmap rounding and time formatting. It keeps no state beyond two constants.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ralsadex.qrcode.QrCodeGenerator;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.datapase.ServerReturnCode.UserCode;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Helpers of the older screens. */
public class Utils {
    /**
     * Created once and shared by getLightTypeface and setLightFont, so every view uses the same
     * Typeface object.
     */
    private static final Typeface LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    /**
     * An optional leading + followed by 6 to 15 digits and nothing else: "+1234567" passes, while
     * "12345" and "123-4567" fail.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{6,15}");

    /** The text of an old REST errcode (ServerReturnCode). */
    public static String getErrorInfo(int code) {
        // Any code not listed, including a new server code, gives the plain text "error".
        switch (code) {
            case UserCode.CODE_SUCCESS:
                return "success";
            case UserCode.CODE_ACCOUNT_NOT_EXIST:
                return "account does not exist";
            case UserCode.CODE_ACCOUNT_EXISTED:
                return "account already exists";
            case UserCode.CODE_PWD_ERROR:
                return "wrong password";
            case UserCode.CODE_EMAIL_FORMAL_ERROR:
                return "wrong e-mail format";
            case UserCode.CODE_AUTH_CODE_ERROR:
                return "wrong verification code";
            case UserCode.CODE_PWD_FORMAT_ERROR:
                return "wrong password format";
            case UserCode.CODE_UTOKEN_ERROR:
                return "token invalid";
            case UserCode.CODE_RTOKEN_ERROR:
                return "refresh token invalid";
            case UserCode.CODE_QR_ERROR:
                return "QR code invalid";
            case UserCode.CODE_QR_NO_COMPLETE:
                return "QR code not used yet";
            case UserCode.AUTH_CODE_OVERLIMIT:
                return "too many verification codes";
            case UserCode.CODE_PHONE_ERROR:
                return "wrong phone number";
            default:
                return "error";
        }
    }

    public static String getSn() {
        return PlatformInfo.getInstance().sn();
    }

    public static Typeface getLightTypeface() {
        return LIGHT;
    }

    public static void setLightFont(TextView view) {
        view.setTypeface(LIGHT);
    }

    public static void showToast(Context context, String text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, String text, int duration) {
        CommonUtils.showToast(context, text, duration);
    }

    public static boolean isPasswordValid(String password) {
        return ValidationUtils.isPasswordValid(password);
    }

    public static boolean isPhoneNumberValid(String phone) {
        // matches() needs the whole text to fit the pattern, and null is rejected before the
        // pattern runs.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static Bitmap createQRCode(String content) {
        return QrCodeGenerator.createBitmap(content, 400, 400, "M", 1, "", Bitmap.Config.ARGB_8888, 0);
    }

    /** Runs off the main thread; null when the image cannot be had. */
    public static Bitmap getBitmapfromServer(String url) {
        // Does blocking network I/O on the calling thread; the stream is closed whatever happens,
        // and a bad address, a failed connection or undecodable data all give null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // Draws onto a new ARGB_8888 bitmap of the same size and leaves the source bitmap as it
        // is.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the
        // cut-off corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static String formateTimeForCostRecord(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // text uses the default time zone, e.g. 0 gives "1970.01.01 00:00" in UTC.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
