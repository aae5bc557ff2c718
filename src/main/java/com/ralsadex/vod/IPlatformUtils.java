/*
 * Declares the device queries a platform supplies: MAC address, client type, identifiers, system
 * version.
 */
package com.ralsadex.vod;

import android.content.Context;

/**
 * 获取与平台相关的一些接口
 */
public interface IPlatformUtils {

	public String getMacAddress();

	public String getClientType();

	public String getDeviceId();

	public String getSystemVersion();

	public String getDum(Context ctx);
}
