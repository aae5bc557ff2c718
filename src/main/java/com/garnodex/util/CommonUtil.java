/*
 * Builds signed request data for a payment gateway and some Android display helpers. getSignValue
 * picks an ordered field list for a sign type, joins the trimmed request values, appends the
 * secure code from the GarnoDex singleton and hashes the result with SHA-256 through EncryptUtil.
 * The two URL builders read the same singleton request map, copy fixed fields into HTTPS query
 * parameters and add a signature from getSignValue, so that map must already hold the fields when
 * they are called. Other helpers join a map into a post body, Base64-decode pay info, render text
 * as a QR bitmap and center a logo on it.
 */
package com.garnodex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.garnodex.OceanConfig;
import com.garnodex.GarnoDex;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class CommonUtil {

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * non-loopback IPv4 address as text; returns null when nothing matches or when the lookup
     * throws.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {

                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the keys of destMap are read, never its values. For each key, the matching reqInfo
     * value is trimmed and appended, then the secure code is appended and the whole string is
     * hashed. For example, with the Web type, account " 12 ", terminal "7" and every other field
     * missing, the hashed text is "127" followed by the secure code. A type outside the four
     * handled here returns an empty string.
     */
    public static String getSignValue(Map<String, String> reqInfo,GarnoDex.OceanSignType type){
        // LinkedHashMap keeps insertion order, and that order is the concatenation order; with a
        // HashMap the field order, and therefore the hash, would differ.
        Map<String, String> destMap = new LinkedHashMap<String,String>();

        String signValue = "";

        // Each block below lists, in signing order, the fields for one sign type; enum constants
        // are compared with compareTo == 0.
        if(type.compareTo(GarnoDex.OceanSignType.OceanSignTypeDirect) == 0){
            destMap.put("account", "account");
            destMap.put("terminal", "terminal");
            destMap.put("order_number", "order_number");
            destMap.put("order_currency", "order_currency");
            destMap.put("order_amount", "order_amount");
            destMap.put("card_number", "card_number");
            destMap.put("card_year", "card_year");
            destMap.put("card_month", "card_month");
            destMap.put("card_secureCode", "card_secureCode");
            destMap.put("card_issuer", "card_issuer");
            destMap.put("billing_id", "billing_id");
            destMap.put("billing_firstName", "billing_firstName");
            destMap.put("billing_lastName", "billing_lastName");
            destMap.put("billing_email", "billing_email");
        }

        if(type.compareTo(GarnoDex.OceanSignType.OceanSignTypeWeb) == 0){
            destMap.put("account", "account");
            destMap.put("terminal", "terminal");
            destMap.put("backUrl", "backUrl");
            destMap.put("order_number", "order_number");
            destMap.put("order_currency", "order_currency");
            destMap.put("order_amount", "order_amount");
            destMap.put("billing_firstName", "billing_firstName");
            destMap.put("billing_lastName", "billing_lastName");
            destMap.put("billing_email", "billing_email");
        }

        if(type.compareTo(GarnoDex.OceanSignType.OceanSignTypeSign) == 0){
            destMap.put("account", "account");
            destMap.put("terminal", "terminal");
            destMap.put("customer_id", "customer_id");
            destMap.put("card_number", "card_number");
            destMap.put("card_year", "card_year");
            destMap.put("card_month", "card_month");
            destMap.put("card_secureCode", "card_secureCode");
            destMap.put("card_issuer", "card_issuer");
            destMap.put("billing_firstName", "billing_firstName");
            destMap.put("billing_lastName", "billing_lastName");
            destMap.put("billing_email", "billing_email");
        }

        if(type.compareTo(GarnoDex.OceanSignType.OceanSignTypeTVCreateQuickPay) == 0){
            destMap.put("account", "account");
            destMap.put("terminal", "terminal");
            destMap.put("customer_id", "customer_id");
            destMap.put("backUrl", "backUrl");
            destMap.put("billing_firstName", "billing_firstName");
            destMap.put("billing_lastName", "billing_lastName");
            destMap.put("billing_email", "billing_email");
        }

        // Hashing happens only for these four types; for any other type destMap stays empty and
        // signValue stays "".
        if(type.compareTo(GarnoDex.OceanSignType.OceanSignTypeDirect) == 0 ||
           type.compareTo(GarnoDex.OceanSignType.OceanSignTypeWeb) == 0 ||
           type.compareTo(GarnoDex.OceanSignType.OceanSignTypeSign) == 0 || 
           type.compareTo(GarnoDex.OceanSignType.OceanSignTypeTVCreateQuickPay) == 0){

            EncryptUtil encrypt = new EncryptUtil();
            StringBuffer reqInfos = new StringBuffer();

            // A key absent from reqInfo yields null, which trimToEmpty turns into "", so a missing
            // field adds nothing to the signed text.
            for (String key : destMap.keySet()) {
                String value = reqInfo.get(key);
                reqInfos.append(trimToEmpty(value));
            }
            // The secure code always comes last, after every field value.
            reqInfos.append(GarnoDex.getInstance().getSecureCode());
            signValue =  encrypt.getSHA256Encrypt(reqInfos.toString());
        }

        return signValue;
    }

    /**
     * Signs a payment response: account and terminal from the singleton, then the response fields
     * in this fixed order, then the secure code, hashed with SHA-256. Values are not trimmed, and
     * StringBuffer.append(Object) writes the text "null" for a missing key, so an absent field
     * changes the hash.
     */
    public static String getAlipaySignValue(Map<String,Object> response){
        StringBuffer reqInfos = new StringBuffer();
        reqInfos.append(GarnoDex.getInstance().getAccount());
        reqInfos.append(GarnoDex.getInstance().getTerminal());
        //verify order_number
        reqInfos.append(response.get("order_number"));
        //verify order_currency
        reqInfos.append(response.get("order_currency"));
        //verify order_amount
        reqInfos.append(response.get("order_amount"));
        reqInfos.append(response.get("order_notes"));
        //verify card_number
        reqInfos.append(response.get("card_number"));

        reqInfos.append(response.get("payment_id"));
        reqInfos.append(response.get("payment_authType"));
        reqInfos.append(response.get("payment_status"));
        reqInfos.append(response.get("payment_details"));
        reqInfos.append(response.get("payment_risk"));
        reqInfos.append(GarnoDex.getInstance().getSecureCode());
        EncryptUtil encrypt = new EncryptUtil();

        return encrypt.getSHA256Encrypt(reqInfos.toString());
    }

    /**
     * Maps null to "" and otherwise strips surrounding whitespace, e.g. "  ab " becomes "ab".
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Joins entries in the map's own iteration order as key=value pairs separated by "&", with
     * values trimmed and nothing escaped. For example, a=" 1" then b=null gives "a=1&b=", and an
     * empty map gives "".
     */
    public static String getPostString(Map<String, String> reqInfo){
        Log.v("ReqMap",reqInfo.keySet().toString());
        StringBuffer reqInfos = new StringBuffer();
        for (String key : reqInfo.keySet()) {
            String value = reqInfo.get(key);
            String tmp = "&" + key + "=" + CommonUtil.trimToEmpty(value);
            reqInfos.append(tmp);
        }
        // Every pair starts with "&", so the first character is dropped; the length check returns
        // "" for an empty buffer instead of taking a substring.
        return reqInfos.toString().length() == 0 ? "" : reqInfos.toString().substring(1,reqInfos.toString().length());
    }

    /**
     * Base64-decodes payInfo and turns the text into a map according to method; method must not be
     * null. Alipay keeps the whole decoded text as payment_sign. WeChat splits on ':' and maps the
     * first seven parts by position, ignoring any extra parts. Returns null when payInfo is blank
     * or not valid Base64, when the method matches neither, or when fewer than seven parts are
     * found.
     */
    public static Map<String, String> parsePayInfo(String method,String payInfo){
        String s = CommonUtil.trimToEmpty(payInfo);
        Map<String, String> payInfoData = null;
        if (s.length() > 0) {
            try {

                byte[] data = Base64.decode(s, Base64.DEFAULT);
                // Bytes become text with the platform default charset.
                String sData = new String(data);
                if(method.equals(OceanConfig.METHOD_ALIPAY)) {
                    payInfoData = new HashMap<String, String>();
                    payInfoData.put("payment_sign", sData);

                }
                if(method.equals(OceanConfig.METHOD_WECHAT)) {
                    // String.split drops trailing empty strings, so "a:b:c:d:e:f:" gives six parts
                    // and is rejected.
                    String[] tmp = sData.split(":");
                    if (tmp.length >= 7) {
                        payInfoData = new HashMap<String, String>();
                        payInfoData.put("payment_sign", tmp[0]);
                        payInfoData.put("payment_partnerId", tmp[1]);
                        payInfoData.put("payment_appId", tmp[2]);
                        payInfoData.put("payment_packages", tmp[3]);
                        payInfoData.put("payment_timestamp", tmp[4]);
                        payInfoData.put("payment_noncestr", tmp[5]);
                        payInfoData.put("payment_prepayId", tmp[6]);
                    }

                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

        return payInfoData;
    }

    /**
     * Builds the web pay URL from the path in OceanConfig. The thirteen listed fields are added as
     * query parameters in the listed order, followed by signValue. Only the Web sign type's fields
     * are signed, so noticeUrl, methods, billing_country and productName are sent but are not part
     * of the signature.
     */
    public static HttpUrl createTVBarcodeWebPayURL(){
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https")
               .host("secure.oceanpayment.com")
               .addPathSegments(OceanConfig.getWebPayUrlPath());

        String[] requiredParameters = {"account","terminal","backUrl","noticeUrl","methods",
                                        "order_number","order_currency","order_amount","billing_firstName",
                                        "billing_lastName","billing_email","billing_country","productName"};

        for(String key:requiredParameters){
            builder.addQueryParameter(key,GarnoDex.getInstance().getReqInfo().get(key));
        }

        String signValue = getSignValue(GarnoDex.getInstance().getReqInfo(), GarnoDex.OceanSignType.OceanSignTypeWeb);
        builder.addQueryParameter("signValue",signValue);

        return builder.build();
    }

    /**
     * Same pattern with a fixed path. The signature covers only the TVCreateQuickPay fields
     * (account, terminal, customer_id, backUrl, names and email), so methods, phone, country,
     * city, address and zip are sent unsigned.
     */
    public static HttpUrl createTVQuickPayURL(){
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https")
                .host("secure.oceanpayment.com")
                .addPathSegments("gateway/service/create");

        String[] requiredParameters = {"account","terminal","backUrl","customer_id","methods",
                                        "billing_firstName","billing_lastName","billing_email",
                                        "billing_phone","billing_country","billing_city",
                                        "billing_address","billing_zip"};

        for(String key:requiredParameters){
            builder.addQueryParameter(key,GarnoDex.getInstance().getReqInfo().get(key));
        }

        String signValue = getSignValue(GarnoDex.getInstance().getReqInfo(), GarnoDex.OceanSignType.OceanSignTypeTVCreateQuickPay);
        builder.addQueryParameter("signValue",signValue);

        return builder.build();
    }

    /**
     * Encodes Value as a QR code requested at 312 by 312 pixels, with error correction level M and
     * a one-module margin. The matrix is copied row by row into an ARGB_8888 bitmap, with set
     * modules black and others white. Returns null when the encoder rejects the input with
     * IllegalArgumentException; a WriterException propagates to the caller.
     */
    public static Bitmap TextToImageEncode(String Value) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = null;
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    312, 312, hints);

        } catch (IllegalArgumentException e) {
            // Unsupported format
            return bitmap;
        }
        // Width and height are read from the matrix rather than taken from the requested 312.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // The pixel array is row-major, so a row starts at y*w; with w=312, row 2 starts at
            // index 624.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * Returns a new bitmap and leaves both inputs unchanged. The QR code is drawn unscaled, then
     * the logo is scaled to one sixth of the canvas in each dimension and centered. For a
     * 312-pixel canvas the logo is 52 pixels and is drawn at (312-52)/2 = 130 on each axis.
     */
    public static Bitmap mergeBitmaps(Bitmap qrcode, Bitmap logo) {
        Bitmap bitmap = Bitmap.createBitmap(qrcode.getWidth(), qrcode.getHeight(), qrcode.getConfig());
        Canvas canvas = new Canvas(bitmap);
        int cwidth = canvas.getWidth();
        int cheight = canvas.getHeight();

        canvas.drawBitmap(qrcode, new Matrix(),null);
        Bitmap resizeLogo = Bitmap.createScaledBitmap(logo,cwidth/6,cheight/6,true);
        int centre_x = (cwidth - resizeLogo.getWidth()) /2;
        int centre_y = (cheight - resizeLogo.getHeight()) /2;
        canvas.drawBitmap(resizeLogo,centre_x,centre_y,null);


        return bitmap;
    }


}
