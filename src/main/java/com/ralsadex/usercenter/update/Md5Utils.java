/*
 * Gathers the MD5 checks used around updates. Signature checks compare a supplied hex MD5 with the
 * MD5 of the installed package's first signing certificate. File checks compare a downloaded APK's
 * MD5 with an expected value. Shared helpers hash byte arrays, files and UTF-8 strings into
 * lowercase hex.
 */
package com.ralsadex.usercenter.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5校验工具
 */
public class Md5Utils {
	private static final String TAG = "UserCenter_OverSeas_" + Md5Utils.class.getName();

	private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 签名校验
	 * @param signmd5
	 *            待校验签名md5 如果为空，返回true,代表校验成功
	 */
	public static boolean certifySignMd5Passed(Context context, String signmd5, String pkgName) {
		// Starts at true, so every path that skips the comparison counts as passing.
		boolean certifySignPassed = true;
		PackageInfo pi = null;

		try {
			// A package that is not installed leaves pi null and passes without comparison.
			pi = context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 安装当前app，直接返回不比对签名
		if (pi == null) {
			Log.d(TAG, "this app is first install,cetificate pass! ");
			// Reached when the package is not installed.
			return certifySignPassed;
		}

		// 该app的签名md5 用于校验
		final String installSignMd5 = getSignInfo(context, pkgName);

		Log.d(TAG, pkgName + "的签名md5:" + installSignMd5);

		// A null or blank expected value is also accepted. Only a non-empty value that differs
		// from the installed signature's MD5 fails.
		if (signmd5 != null) { // signmd5 非空，对比签名
			// Colons and spaces are stripped, so "AB:CD" and "abcd" compare equal, since the
			// comparison also ignores case.
			String changesign = signmd5.replace(":", "").replace(" ", "");
			Log.d(TAG, "去掉冒号的传入签名md5:" + changesign);

			if (TextUtils.isEmpty(changesign)) {
				Log.d(TAG, pkgName + "签名md5为空，算校验成功，返回true");
			} else {
				if (changesign.equalsIgnoreCase(installSignMd5)) {
					Log.d(TAG, pkgName + "签名md5非空且校验成功");
				} else {
					Log.d(TAG, pkgName + "签名md5校验失败,签名不一致");
					certifySignPassed = false;
				}
			}
		}
		return certifySignPassed;
	}

	/**
	 * 校验文件md5
	 * @param file
	 *            文件
	 * @param apkDefaultMd5
	 *            默认md5
	 * @return true ---->校验通过 false---> 校验失败
	 */
	public static boolean certifyApkMd5Passed(String pkgNameStr, String apkDefaultMd5, File file) {
		// Fails when the file hash is empty, differs from apkDefaultMd5 ignoring case, or the file
		// read throws IOException.
		boolean fileCertifyPassed = false;
		try {
			String fileMd5 = Md5Utils.md5(file);
			if (!TextUtils.isEmpty(fileMd5)
					&& fileMd5.equalsIgnoreCase(apkDefaultMd5)) {
				Log.d(TAG, pkgNameStr + "的apk文件md5校验成功");
				fileCertifyPassed = true;
			} else {
				Log.d(TAG, pkgNameStr + "的apk文件md5校验失败,签名不一致");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, pkgNameStr + "的apk文件md5获取失败");
		}
		return fileCertifyPassed;
	}

	/**
	 * 获取签名MD5值
	 */
	// MD5加密，32位
	public static final String getSignInfo(Context context, String pkgFullName) {
		PackageInfo packageInfo = null;
		final PackageManager packageManager = context.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(pkgFullName,
					PackageManager.GET_SIGNATURES);
			if (null == packageInfo) {
				return "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		// Only the first signature is hashed; "" is returned for a missing package or no
		// signatures.
		Signature[] signatures = packageInfo.signatures;
		String messageDigest = "";
		if (signatures == null || signatures.length == 0) {
			return messageDigest;
		}
		messageDigest = getMessageDigest(signatures[0].toByteArray(),
				pkgFullName);
		return messageDigest;
	}

	public static final String getMessageDigest(byte[] paramArrayOfByte,
			String pkgFullName) {
		// Returns null only when hashing throws; otherwise the loop returns from inside.
		char[] arrayOfChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("MD5");
			localMessageDigest.update(paramArrayOfByte);
			byte[] arrayOfByte = localMessageDigest.digest();
			int i = arrayOfByte.length;
			char[] arrayOfChar1 = new char[i * 2];
			int j = 0;
			// Each digest byte becomes two chars: the high nibble at j, the low at j+1. A 16-byte
			// MD5 gives 32 chars.
			for (int k = 0;; k++) {
				if (k >= i)
					return new String(arrayOfChar1);
				// m is sign-extended, but ">>> 4" then "0xF &" keeps only bits 4 to 7, so byte -91
				// (0xA5) gives 'a' then '5'.
				int m = arrayOfByte[k];
				int n = j + 1;
				arrayOfChar1[j] = arrayOfChar[0xF & m >>> 4];
				j = n + 1;
				arrayOfChar1[n] = arrayOfChar[m & 0xF];
			}
		} catch (Exception e) {

		}
		Log.d(TAG, "通过包名" + pkgFullName + "获取签名md5失败");
		return null;
	}

	/**
	 * Returns null if MD5 is unavailable.
	 */
	public static final byte[] getRawDigest(byte[] paramArrayOfByte) {
		byte[] arrayOfByte = null;
		try {
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("MD5");
			localMessageDigest.update(paramArrayOfByte);
			arrayOfByte = localMessageDigest.digest();
			return arrayOfByte;
		} catch (Exception e) {
			return arrayOfByte;
		}
	}

	/**
	 * byte 转 string形式的md5值
	 */
	public static String toHexString(byte[] digest) {
		// A null digest yields "" rather than an exception.
		if (digest != null) {
			final StringBuilder hexString = new StringBuilder(digest.length * 2);
			for (final byte b : digest) {
				// Arithmetic shift sign-extends a negative byte, but the 0xf mask leaves only the
				// high nibble, so the result matches an unsigned shift.
				hexString.append(hexDigits[b >> 4 & 0xf]);
				hexString.append(hexDigits[b & 0xf]);
			}
			return hexString.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取文件的md5
	 * @param file
	 *            文件
	 * @throws IOException
	 */
	public static String md5(final File file) throws IOException {
		byte[] digest;
		try {
			// NoSuchAlgorithmException is rethrown unchecked, so callers only see IOException from
			// opening or mapping the file.
			final MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			final FileInputStream in = new FileInputStream(file);
			final FileChannel ch = in.getChannel();
			// The whole file is memory-mapped read-only and hashed in one update call.
			final MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			messagedigest.update(byteBuffer);
			digest = messagedigest.digest();
			return toHexString(digest);
		} catch (final NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取字符串的md5
	 * @param string
	 *            字符串
	 */
	public static String md5(final String string) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			// UTF-8 bytes are hashed, so the same text always produces the same hex regardless of
			// platform default charset.
			final byte[] digestBytes = digest.digest(string.getBytes("UTF-8"));
			return toHexString(digestBytes);
		} catch (final NoSuchAlgorithmException neverHappened) {
			throw new RuntimeException(neverHappened);
		} catch (final UnsupportedEncodingException neverHappened) {
			throw new RuntimeException(neverHappened);
		}
	}
}
