/*
 * Produces lowercase hexadecimal MD5 digests of a string, a file and the first signing certificate
 * of an installed package, all through byteToHexString. certifySignMd5Passed uses signatureMD5 to
 * compare an installed package's certificate digest with an expected value that may contain colons
 * or spaces. Failures are logged or printed rather than thrown, and each method signals them in
 * its own way: null, an empty string or false.
 */
package com.ralsadex.commonupdate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    private static final String TAG = LogHelper.makeLogTag(SecurityUtils.class);
    private static final String ALGORITHM_MD5 = "MD5";
    /**
     * Lowercase digits, so every hex string produced here is lowercase, and comparisons against
     * mixed-case input must ignore case.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 二进制字节数据转换16进制字符串
     * @param bytes
     * @return
     */
    private static String byteToHexString(byte[] bytes) {
        String hexString = "";
        if (bytes == null) {
            return hexString;
        }

        StringBuilder builder = new StringBuilder(bytes.length * 2);
        char hex;
        for (byte b : bytes) {
            // The arithmetic shift carries the sign bits, so the 0x0f mask is needed: byte 0xA3
            // (-93) gives index 10 ('a') and then 3, i.e. "a3", and a 16-byte MD5 becomes 32
            // characters.
            hex = HEX_DIGITS[(b >> 4) & 0x0f];
            builder.append(hex);
            hex = HEX_DIGITS[(b & 0x0f)];
            builder.append(hex);
        }
        hexString = builder.toString();
        return hexString;
    }

    /**
     * 32位md5之后的十六进制字符串
     * @param str
     * @return
     */
    public final static String getStringMD5(String str) {
        String md5 = null;
        try {
            // getBytes uses the platform default charset, so identical text hashes alike only
            // where that charset matches; a null str throws NullPointerException, which is not
            // caught here.
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance(ALGORITHM_MD5);
            mdInst.update(btInput);
            byte[] digest = mdInst.digest();
            md5 = byteToHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 计算文件md5值
     * @param file
     * @return 返回md5之后的十六进制字符串
     */
    public static String getFileMD5(File file) {
        String md5 = "";
        MessageDigest mdInst = null;
        FileInputStream fis = null;
        try {
            mdInst = MessageDigest.getInstance(ALGORITHM_MD5);
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Only the length bytes actually read are fed to the digest, so a short final chunk
            // doesn't hash stale buffer contents.
            while ((length = fis.read(buffer)) != -1) {
                mdInst.update(buffer, 0, length);
            }
            byte[] digest = mdInst.digest();
            md5 = byteToHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An unreadable or missing file returns an empty string, whereas getStringMD5 returns null
        // on failure.
        return md5;
    }

    /**
     * 获取某个已经安装的apk的签名信息
     * @param context
     * @return
     */
    private static Signature[] getRawSignature(Context context, String packageName) throws PackageManager.NameNotFoundException {
        Signature[] signatures = null;
        if (TextUtils.isEmpty(packageName)) {
            LogHelper.w(TAG, "packageName is null, get signatures fail!!");
        } else {
            // NameNotFoundException for an uninstalled package propagates to the caller;
            // signatureMD5 catches it.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if ((packageInfo != null)) {
                signatures = packageInfo.signatures;
            } else {
                LogHelper.d(TAG, "get packageName :"+packageName + " PackageInfo is null");
            }
        }
        return signatures;
    }

    /**
     * 获取某个已经安装apk的MD5签名信息
     * @param context
     * @return
     */
    public static String signatureMD5(Context context, String packageName) {
        String md5 = null;
        if (TextUtils.isEmpty(packageName)) {
            LogHelper.w(TAG, "packageName is null, get signatures md5 fail!!");
        } else {
            try {
                Signature[] signatures = getRawSignature(context, packageName);
                MessageDigest mdInst = MessageDigest.getInstance(ALGORITHM_MD5);
                if (signatures != null) {
                    if (signatures.length > 0) {
                        // Only the first certificate is hashed; when there are no signatures, the
                        // digest of empty input is still returned rather than null.
                        mdInst.update(signatures[0].toByteArray());
                    }
                }
                byte[] digest = mdInst.digest();
                md5 = byteToHexString(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                LogHelper.w(TAG, packageName + " is not MD5 Algorith!!!");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.w(TAG, packageName + " is not install!!!");
            }
        }
        return md5;
    }

    /**
     * 判断apk包的签名信息是否校验成功
     * @param context
     * @param certifyMd5
     * @param packageName
     * @return
     */
    public static boolean certifySignMd5Passed(Context context, String certifyMd5, String packageName) {
        boolean certifyPassed = false;
        // An empty expected value is treated as a pass before the package name or the context is
        // examined.
        if (TextUtils.isEmpty(certifyMd5)) {
            LogHelper.w(TAG, "certify md5 is null, as success, return true");
            certifyPassed = true;
        } else if(TextUtils.isEmpty(packageName)) {
            LogHelper.w(TAG, "certify packageName is null");
            certifyPassed = false;
        } else  {
            if (null == context) {
                LogHelper.w(TAG, "certify context is null");
                certifyPassed = false;
            } else {
                String localSignMd5 = signatureMD5(context, packageName);
                if (!TextUtils.isEmpty(localSignMd5)) {
                    LogHelper.d(TAG, packageName+" md5:" + localSignMd5);
                    // Removing colons and spaces and comparing without regard to case lets an
                    // expected value written as "AB:CD:..." match the local "abcd..." form.
                    certifyMd5 = certifyMd5.replace(":", "").replace(" ", "");
                    LogHelper.d(TAG, "去掉冒号的传入签名md5:" + certifyMd5);
                    certifyPassed = localSignMd5.equalsIgnoreCase(certifyMd5);
                    if (certifyPassed) {
                        LogHelper.d(TAG, packageName+"签名md5非空且校验成功");
                        certifyPassed = true;
                    } else {
                        LogHelper.d(TAG, packageName+"签名md5校验失败,签名不一致");
                        certifyPassed = false;
                    }
                } else {
                    // An empty local digest, which signatureMD5 gives when the package is not
                    // installed, fails the check.
                    certifyPassed = false;
                }
            }
        }

        return certifyPassed;
    }
}
