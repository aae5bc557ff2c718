/*
 * Decides whether the data partition can take a download of a given size. Half the check is a
 * reserve threshold, read first from a platform storage manager via reflection. If that yields
 * nothing positive, it falls back to the system settings percentage and cap. A single instance is
 * kept per process.
 */
package com.ralsadex.usercenter.update;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class MemThreshold {
	private static final String TAG = "UserCenter_OverSeas_" + MemThreshold.class.getName();
	private static MemThreshold memThreshold = null;

	private Context mContext = null;

	private MemThreshold(Context con) {
		mContext = con;
	}

	/**
	 * The first caller's Application becomes the stored context; later arguments are ignored.
	 */
	public static MemThreshold getInstance(Application context) {
		if (memThreshold == null) {
			synchronized (MemThreshold.class) {
				if (memThreshold == null) {
					memThreshold = new MemThreshold(context);
				}
			}

		}

		return memThreshold;
	}

	public boolean isDataspaceEnough(int fileLength) {
		boolean ret = false;

		// Twice the file size is reserved. For example, 2000 MB usable minus 2×600 MB leaves 800
		// MB, which passes against a 500 MB threshold.
		long curAvailableSize = getAvailableDataSize() - fileLength * 2;
		Log.d(TAG, "APK大小为" + fileLength);
		Log.d(TAG, " data空间剩余 " + getAvailableDataSize());
		Log.d(TAG, " data空间少于 " + getMemThreshold() + " 将塞不下");
		if (curAvailableSize > getMemThreshold()) {
			ret = true;
			Log.d(TAG, "data space is Enough!!!");
		}

		return ret;
	}

	/***
	 * 获取data分区的存储阈值
	 */
	@SuppressLint("NewApi")
	public long getMemThreshold() {
		// A non-positive result from the reflective source triggers the settings fallback.
		long tmpThreshold = getMemThresholdFromAddOn();
		Log.d(TAG, "tmpThreshold == " + tmpThreshold);

		if (tmpThreshold <= 0) {
			long value = 0;
			long maxValue = 0;
			try {
				// Before JELLY_BEAN_MR1 the keys are read from Settings.Secure, later from
				// Settings.Global. Defaults are 10% and 500 MiB.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					int percent = Settings.Secure.getInt(
							mContext.getContentResolver(),
							"sys_storage_threshold_percentage", 10);
					value = getDataFileSize() * percent / 100;
					maxValue = Settings.Secure
							.getInt(mContext.getContentResolver(),
									"sys_storage_threshold_max_bytes", 500 * 1024 * 1024);
				} else {
					int percent = Settings.Global.getInt(
							mContext.getContentResolver(),
							"sys_storage_threshold_percentage", 10);
					value = getDataFileSize() * percent / 100;
					maxValue = Settings.Global
							.getInt(mContext.getContentResolver(),
									"sys_storage_threshold_max_bytes", 500 * 1024 * 1024);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			Log.d(TAG, "getMemThreshold: value == " + value + "---- maxValue == " + maxValue);
			// The smaller of the percentage value and the cap wins. An 8 GiB partition at 10%
			// gives about 819 MiB, capped to 500 MiB. If a settings read throws, both stay 0 and
			// the threshold is 0.
			tmpThreshold = value < maxValue ? value : maxValue;

		}
		return tmpThreshold;

	}

	/**
	 * 利用反射机制获取框架加的接口
	 */
	private long getMemThresholdFromAddOn() {
		Log.d(TAG, "getMemThresholdFromAddOn-->");
		int percent = -1;
		int maxBytes = -1;
		// Each value stays -1 if the class or a method is missing or a call throws. The returned
		// minimum is then -1, which makes getMemThreshold use the settings fallback.
		long value = -1;
		try {
			Class<?> mClass = Class
					.forName("com.ralsadex.os.storage.TStorageManager");
			Log.d(TAG, "mClass = " + mClass);
			if (mClass != null) {
				Method mMethod = mClass.getDeclaredMethod("getInstance",
						Context.class);
				Method mMethod_percent = mClass
						.getDeclaredMethod("getStorageThresholdPercentage");
				Method mMethod_max_bytes = mClass
						.getDeclaredMethod("getStorageThresholdMaxBytes");
				Method mMethod_data_size = mClass
						.getDeclaredMethod("getDataSize");

				if (mMethod != null && mMethod_percent != null
						&& mMethod_max_bytes != null && mMethod_data_size != null
						) {
					Object mObject = mMethod.invoke(mClass, mContext);
					Log.d(TAG, "mObject = " + mObject);
					percent = (Integer) mMethod_percent.invoke(mObject);
					maxBytes = (Integer) mMethod_max_bytes.invoke(mObject);
					long dataSize =  (Long) mMethod_data_size.invoke(mObject);
					// dataSize is long, so percent is widened and the product is computed in long.
					value = percent * dataSize / 100;
				}
				Log.d(TAG, "getMemThresholdFromAddOn percent == " + percent
						+ " ---- maxBytes == " + maxBytes
						+ " --- value == " + value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		 // 阈值应该小于百分比阈值，跟最大阈值比
		return value < maxBytes ? value : maxBytes;
	}

	/***
	 * 获取内部存储卡大小
	 */
	private long getDataFileSize() {
		// Total capacity of the data partition, in bytes.
		File path = Environment.getDataDirectory();
		return path.getTotalSpace();
	}

	/***
	 * 获取内部存储卡剩余空间
	 */
	private long getAvailableDataSize() {
		// Bytes of the data partition usable by this app.
		File path = Environment.getDataDirectory();
		return path.getUsableSpace();
	}
}
