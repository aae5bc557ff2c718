/*
 * Decides where the downloaded self-upgrade apk is written. getAPKPath asks isUseSDPath whether
 * external storage may be used, then builds a path either at the external storage root or inside
 * the app's private files directory. Both paths end in the application package name plus
 * "_new.apk", so repeated downloads overwrite one file per app.
 */
package com.ralsadex.commonupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralsadex.commonupdate.update.CommonUpdateService;

public class GetApkPathUtil {
    private static final String TAG = LogHelper.makeLogTag(GetApkPathUtil.class);

    /**
     * 获取自升级apk包的存储路径
     * @param context
     * @return
     */
    public static String getAPKPath(Context context) {
        String apkPath = "";

        if (isUseSDPath(context)) {
            LogHelper.d(TAG, "get SD apk path");
            apkPath = getSDApkPath(context);
        } else {
            LogHelper.d(TAG, "get data apk path");
            apkPath = getDataApkPath(context);
        }
        return apkPath;
    }

    /**
     * 判断是否能使用Sd卡存储apk包
     * @param context
     * @return
     */
    public static boolean isUseSDPath(Context context) {
        PackageManager pm = context.getPackageManager();
        // checkPermission is asked about this app's own package name, so the result reflects what
        // the running app itself was granted.
        boolean permissionGranted = (PackageManager.PERMISSION_GRANTED ==pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()));
        // The SD path needs all three of these: CommonUpdateService's getUseDataPath() returns
        // false, storage is mounted and the write permission is granted; any single failure
        // selects the data path instead.
        boolean ret = CommonUpdateService.getInstance(context).getUseDataPath() || !availableMedia() || !permissionGranted ? false : true;
        return ret;
    }

    /**
     * 判断external storage是否可用
     * @return
     */
    public static boolean availableMedia() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取读写data分区路径作为apk包的存储路径
     *
     * @param context
     * @return
     */
    public static String getDataApkPath(Context context) {
        String apkPath = "";
        String name = "";
        if (null != context) {
            LogHelper.d(TAG, "filesDir=" + context.getFilesDir().getAbsolutePath());
            apkPath = context.getFilesDir().getAbsolutePath();
            LogHelper.d(TAG, "mPackageName=" + context.getApplicationContext().getPackageName());
            name = context.getApplicationContext().getPackageName();
            // For package com.ralsadex.voicemanager this gives
            // <filesDir>/com.ralsadex.voicemanager_new.apk; a null context leaves the path empty.
            apkPath = apkPath + "/" + name + "_new.apk";
        }
        LogHelper.d(TAG, "apk path = " + apkPath);
        return apkPath;
    }

    /**
     * 获取读写sd卡作为apk包的存储路径
     *
     * @param context
     * @return
     */
    public static String getSDApkPath(Context context) {
        String apkPath = "";
        String name = "";
        if (null != context) {
            apkPath = Environment.getExternalStorageDirectory().getPath();
            LogHelper.d(TAG, "mPackageName=" + context.getApplicationContext().getPackageName());
            name = context.getApplicationContext().getPackageName();
            apkPath = apkPath + "/" + name + "_new.apk";
        }
        LogHelper.d(TAG, "apk path = " + apkPath);
        return apkPath;
    }
}
