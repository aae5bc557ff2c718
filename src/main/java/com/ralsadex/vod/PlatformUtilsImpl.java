/*
 * Answers each device query through the TDeviceInfo singleton, or through SqlCommon for getDum,
 * and logs each result. Only getSystemVersion has a fallback: if TDeviceInfo throws, it reads the
 * value from /data/devinfo.txt instead.
 */
package com.ralsadex.vod;

import android.content.Context;
import android.util.Log;

import com.ralsadex.device.authentication.SqlCommon;
import com.ralsadex.deviceinfo.TDeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 与平台相关的一些接口实现
 */
public class PlatformUtilsImpl implements IPlatformUtils {
	@Override
	public String getMacAddress() {
		Log.d("gl+gl", "getMACAddress:"+TDeviceInfo.getInstance().getMACAddress());
		return TDeviceInfo.getInstance().getMACAddress();
	}

	@Override
	public String getClientType() {
		// The client type is looked up by the project ID from the same TDeviceInfo instance.
		String clientType = TDeviceInfo.getInstance().getClientType(TDeviceInfo.getInstance().getProjectID());
		Log.d("gl+gl", "clientType:"+clientType);
		return clientType;
	}
	
	@Override
	public String getDeviceId() {
		String deviceId = TDeviceInfo.getInstance().getDeviceID();
		Log.d("gl+gl", "deviceId:"+deviceId);
		return deviceId;
	}
	
	@Override
	public String getDum(Context ctx) {
		new SqlCommon();
		// The lookup goes through the caller's ContentResolver, so ctx must be non-null.
		String dnum = SqlCommon.getDum(ctx.getContentResolver());
		Log.d("gl+gl", "dnum:"+dnum);
		return dnum;
	}

	@Override
	public String getSystemVersion() {
		String systemVersion = "";
		// Both Error and Exception are caught, so any failure in TDeviceInfo yields the file value
		// instead of propagating.
		try {
			systemVersion = TDeviceInfo.getInstance().getSoftwareVersion();
		}catch (Error e){
			Log.d("gl+gl systemVersion ", "Error e ");
			e.printStackTrace();
			systemVersion = readDevinfo("sv");
		}catch (Exception e){
			Log.d("gl+gl systemVersion ", "Exception e ");
			e.printStackTrace();
			systemVersion = readDevinfo("sv");
		}
		return systemVersion;
	}

	/**
	 * Reads the value after '=' from the first line of /data/devinfo.txt containing parName.
	 */
	private String readDevinfo(String parName){
		try (FileReader read = new FileReader(new File("/data/devinfo.txt"));
				BufferedReader br = new BufferedReader(read)) {
			String str = "";
			while((str = br.readLine()) != null){
				if(str.contains(parName)){
					// Keeps the text after the first '=', so "sv=1.2" gives "1.2"; a line with no
					// '=' is kept whole, because indexOf returns -1.
					str = str.substring(str.indexOf("=")+1);
					break;
				}
			}
			// If no line matches, str is null after the loop and null is returned; a value of
			// exactly "000" becomes empty.
			if("000".equals(str)){
				Log.d("gl+gl systemVersion ", "000");
				str = "";
			}
			return str;
		} catch (FileNotFoundException e) {
			Log.d("gl+gl systemVersion ", "FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("gl+gl systemVersion ", "IOException");
			e.printStackTrace();
		}
		// Reached only when the file can't be opened or read.
		return "";
	}
}
