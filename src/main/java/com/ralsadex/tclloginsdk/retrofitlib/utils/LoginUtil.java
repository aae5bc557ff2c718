/*
 * Hash, hex and URL-encoding helpers plus device and app information for requests. getSha256String
 * and md5 both return lowercase hex digests. getSystemInfo gathers a derived device id, the app
 * version code and OS details into one map, and getExplicitIntent turns an implicit service intent
 * into one bound to a single component.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class LoginUtil {
    private static MessageDigest digest = null;
    private static final String TAG = "LoginUtil";
    /**
     * Writes each byte as two lowercase hex digits; masking with 0xFF maps negative bytes to
     * 128–255, so -1 becomes "ff" and 10 becomes "0a".
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                //得到一位的进行补0操作
                stringBuilder.append("0");
            }
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }
    /**
     * Form encoding: spaces become '+' and non-ASCII characters become UTF-8 percent escapes.
     */
    public static String encode(String strEncode) throws UnsupportedEncodingException {

        return URLEncoder.encode(strEncode, "UTF-8");
    }

    /**
     * Produces the same output as byte2Hex, with the buffer presized to exactly two characters per
     * byte.
     */
    public static String encodeHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            int b = 255 & aByte;
            if (b < 16) {
                buf.append('0');
            }
            buf.append(Integer.toString(b, 16));
        }
        return buf.toString();
    }

    /**
     * Returns null when no service resolves or when every match has a package name containing
     * "jd". Otherwise the first remaining match in PackageManager order is set on a copy of the
     * implicit intent.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);

        if (resolveInfos == null || resolveInfos.size() <= 0) {
            TclLogUtil.logD(TAG, "getExplicitIntent: not find intent.");
            return null;
        }
        Intent explicitIntent = new Intent(implicitIntent);

        String packageName = null;
        String className = null;
        for (int i = 0; i <= resolveInfos.size() - 1; i++) {
            ServiceInfo serviceInfo = resolveInfos.get(i).serviceInfo;
            packageName = serviceInfo.packageName;
            className = serviceInfo.name;
            TclLogUtil.logD(TAG, "getExplicitIntent: packageName = "+packageName);
            if (packageName != null && !packageName.contains("jd")) {
                ComponentName component = new ComponentName(packageName, className);
                explicitIntent.setComponent(component);
                return explicitIntent;
            }
        }
        return null;
    }

    /**
     * SHA-256 of the UTF-8 bytes as 64 hex characters; "" is returned only when the algorithm is
     * unavailable.
     */
    public static String getSha256String(String sourceString) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] messageDigest = md.digest(sourceString.getBytes(StandardCharsets.UTF_8));
            return byte2Hex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

 /**
  * Keys are did, appVersion, sysVersion, osVersion and deviceType. appVersion is the version code
  * as text, "0" when the lookup fails, and it needs the SDK context to be set.
  */
 public static HashMap<String, String> getSystemInfo() {
     HashMap<String, String> systemMap = new HashMap<>();
     String   did      = getUniquePsuedoID();
     String   osVersion     = "android";
     String   sysVersion    = Build.VERSION.RELEASE;
     String   deviceType    = Build.MODEL;
     String   appVersion = "" + packageCode();

     systemMap.put("did",did);
     systemMap.put("appVersion",appVersion);
     systemMap.put("sysVersion",sysVersion);
     systemMap.put("osVersion",osVersion);
     systemMap.put("deviceType",deviceType);
        return systemMap;
    }

    public static String getUniquePsuedoID() {
        // "35" followed by one digit per Build field, the field's length mod 10; for example a
        // BOARD of length 17 contributes "7".
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 digits
        String m_szAndroidID = null;
        try {
            m_szAndroidID = Build.class.getField("SERIAL").get(null).toString();
            // The prefix's hash fills the high 64 bits and the serial's hash the low bits, each
            // int sign-extended, so the same device yields the same id.
            return new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode()).toString();
        } catch (Exception e) {
            // fall through to the same UUID construction
        }
        return new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode()).toString();
    }

    /**
     * Returns 32 hex characters. Each char is cast to a byte and keeps only its low 8 bits, so the
     * digest matches MD5 of the text's UTF-8 bytes only for ASCII input.
     */
    public static String md5( String sourceStr ) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] source = new byte[sourceStr.toCharArray().length];
        char[] sourceChar = sourceStr.toCharArray();
        for (int i = 0; i < sourceChar.length; i++) {
            source[i] = (byte) sourceChar[i];
        }


        byte[] result = md.digest(source);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            int number = result[i] & 0xff;
            String str = Integer.toHexString(number);
            if (str.length() == 1) {
                buffer.append("0");
            }
            buffer.append(str);
        }

        return buffer.toString();
    }

    /**
     * Reads the host app's versionCode through the SDK singleton's context, returning 0 if package
     * info is not found.
     */
    static public int packageCode() {
        Context context = TclAccountSdk.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi == null ? 0 : pi.versionCode;
    }
}
