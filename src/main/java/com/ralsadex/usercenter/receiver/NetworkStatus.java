/*
 * Integer codes for network type: 0 none, 1 Wi-Fi, 2 mobile.
 */
package com.ralsadex.usercenter.receiver;

public class NetworkStatus {
	public static final int NONE   = 0;
	public static final int WIFI   = 1;
	public static final int MOBILE = 2;
}
