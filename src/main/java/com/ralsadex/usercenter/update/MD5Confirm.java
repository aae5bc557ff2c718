/*
 * Computes a file's MD5 by streaming it through MessageDigest in 2048-byte chunks and renders the
 * 16-byte digest as 32 lowercase hex characters.
 */
package com.ralsadex.usercenter.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Confirm {
	static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns "" if the file cannot be opened or read; the stream is closed in finally on every
	 * path.
	 */
	public static String getFileMD5(File file) {
		MessageDigest digest;
		FileInputStream in = null;
		String result = "";
		byte buffer[] = new byte[2048];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			byte[] md5bytes = digest.digest();
			result = byteToHexString(md5bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Assumes exactly 16 input bytes, the MD5 digest length.
	 */
	private static String byteToHexString(byte[] tmp) {
		// 每个字节用 16 进制表示的话，使用两个字符，
		char str[] = new char[16 * 2];
		int k = 0; // 表示转换结果中对应的字符位置
		for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
			// 转换成 16 进制字符的转换
			byte byte0 = tmp[i]; // 取第 i 个字节
			// ">>>" binds tighter than "&", so a byte 0xA5 (-91) gives index 0xA for 'a'; the low
			// nibble 5 gives "a5".
			str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字表示
			str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字表示
		}
		String s = new String(str); // 换后的结果转换为字符串

		return s;
	}
}
