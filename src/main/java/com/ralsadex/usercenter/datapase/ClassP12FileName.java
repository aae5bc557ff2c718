package com.ralsadex.usercenter.datapase;

/**
 * Title: ClassP12FileName
 * Description: name and password of the client certificate in assets
 */
public class ClassP12FileName {

	/**
	 * Asset file name opened by CInitSslcontex; it must match the file shipped under assets.
	 */
	private final static String mClientP12Name = "TvPlusClient.p12";
	private final static String mClientP12Passsword = "YOUR_P12_PASSWORD";

	public static String getMclientp12passsword() {
		return mClientP12Passsword;
	}

	public static String getMclientp12name() {
		return mClientP12Name;
	}
}
