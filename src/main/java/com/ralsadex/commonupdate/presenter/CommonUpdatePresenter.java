/*
 * Drives an in-app upgrade from a server response through to installation, with the update mode (1
 * forced, 2 optional, 3 silent) deciding which UI steps run. analysisInfoFromNet validates the
 * response, checks the signing-certificate MD5 and free space, then asks the view side to show a
 * dialog or start a silent update. judgeForDownload or startDownload then fetches the APK through
 * HttpEngine, and the download callbacks hand it to installApk. installApk tries a series of
 * install routes in turn, each falling back to the next when it fails. Every failure path releases
 * the CommonUpdateService instance and reports a numeric code to the optional ICustomUIListener.
 */
package com.ralsadex.commonupdate.presenter;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ralsadex.commonupdate.CommonUpdateConstruct;
import com.ralsadex.commonupdate.http.HttpEngine;
import com.ralsadex.commonupdate.http.listener.IDownloadInfoListener;
import com.ralsadex.commonupdate.update.CommonUpdateService;
import com.ralsadex.commonupdate.update.UpdateBean;
import com.ralsadex.commonupdate.update.listener.ICustomUIListener;
import com.ralsadex.commonupdate.update.listener.IQuiteListener;
import com.ralsadex.commonupdate.utils.GetApkPathUtil;
import com.ralsadex.commonupdate.utils.LogHelper;
import com.ralsadex.commonupdate.utils.SecurityUtils;
import com.ralsadex.commonupdate.view.listener.IAnalysisInfoListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class CommonUpdatePresenter implements CommonUpdateConstruct.IPresenter {

    private final static String TAG = LogHelper.makeLogTag(CommonUpdatePresenter.class);
    /**
     * Set by analysisInfoFromNet and read by every later step (download, size checks, MD5 check,
     * ignore-version saving), so those steps need a successful analysis first.
     */
    private UpdateBean.ResultBean.UpgradeFileBean mUpgradeFileBean;
    private Context mContext;
    private CommonUpdateConstruct.IViewManager mCommonUpdateViewManager;
    private ICustomUIListener mICustomUIListener;
    private IQuiteListener mIQuiteListener;
    /**
     * 是否使用默认的弹出框
     **/
    private boolean mUseDefaultUI = true;

    /**
     * 升级接口是否为 androidPhone
     */
    private boolean mIsAndroidPhone = false;

    /**
     * Kept in a field so the receiver can unregister itself after the installer service reports
     * back; each call to tryInstallUseTCLService replaces it.
     */
    private InstallResultReceiver mInstallResultReceiver;

    public CommonUpdatePresenter(Context context) {
        mContext = context;
    }


    @Override
    public void setCommonUpdateViewManager(CommonUpdateConstruct.IViewManager commonUpdateViewManager) {
        mCommonUpdateViewManager = commonUpdateViewManager;
    }

    @Override
    public void setCustomerListener(ICustomUIListener iCustomUIListener) {
        mICustomUIListener = iCustomUIListener;
    }

    @Override
    public void setIQuiteListener(IQuiteListener iQuiteListener) {
        mIQuiteListener = iQuiteListener;
    }

    @Override
    public void setUseDefaultUI(boolean mUseDefaultUI) {
        this.mUseDefaultUI = mUseDefaultUI;
    }

    @Override
    public void setIsAndroidPhone(boolean isAndroidPhone) {
        mIsAndroidPhone = isAndroidPhone;
    }

    /**
     * Checks the server response and chooses the next UI step, in a fixed order: completeness,
     * update mode, certificate MD5, then storage space. Each failed check reports a code (1014 for
     * missing data or unknown mode, 1015 for certificate, 1016 for space) and returns early. Only
     * when every check passes does the switch on updateMode show a dialog or start a silent
     * update.
     */
    @Override
    public void analysisInfoFromNet(UpdateBean updateBean, IAnalysisInfoListener iAnalysisInfoListener) {
        /*
        check if the update info is complete
         */
        if (updateBean == null || updateBean.getResult() == null || updateBean.getResult().getUpgradeFile() == null) {
            // A missing result or upgrade file is reported with mode -100, because the mode cannot
            // be read yet.
            LogHelper.e(TAG, "mUpdateBean.getResult().getUpgradeFile() SomeThing is null");
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1014, -100, null);
            }
            CommonUpdateService.getInstance(mContext).setRelease();
            return;
        }

        if (null != mICustomUIListener) {
            LogHelper.e(TAG, "updateBean is not null,ICustomUIListener.getRequestInfo");
            mICustomUIListener.getRequestInfo(updateBean);
        }

        // get value
        UpdateBean.ResultBean resultBean = updateBean.getResult();
        // Stored before the later checks, so saveIgnoreVersion and the download steps can still
        // use it even if a later check fails.
        mUpgradeFileBean = resultBean.getUpgradeFile();
        int updateMode = resultBean.getUpdateType();

        /*
        check if UpdateMode is invalid
         */
        if (updateMode == -100) {
            // -100 is the value this code treats as an unknown mode; it is reported with the same
            // code as missing data.
            LogHelper.e(TAG, "can not know UpdateMode");
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1014, -100, null);
            }
            CommonUpdateService.getInstance(mContext).setRelease();
            return;
        }

        LogHelper.d(TAG, "file =" + mUpgradeFileBean.getUrl());


        String description = resultBean.getDescription();
        if(TextUtils.isEmpty(description)){
            LogHelper.d(TAG, "description is null,do not show description");
        }
        String cer = mUpgradeFileBean.getcertificateMd5();
        String pkgName = mUpgradeFileBean.getPackageName();

        // The update is refused unless the certificate MD5 from the server passes SecurityUtils
        // for the named package. The default UI is told only when mUseDefaultUI is set.
        boolean successs_certifySign = SecurityUtils.certifySignMd5Passed(mContext, cer, pkgName);
        LogHelper.d(TAG, "certifySign:" + successs_certifySign);
        if (!successs_certifySign) {
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1015, updateMode,
                        CommonUpdateService.getInstance(mContext).getApkPath());
            }
            if (mUseDefaultUI) {
                iAnalysisInfoListener.certifyMd5Fail(updateMode);
            }
            CommonUpdateService.getInstance(mContext).setRelease();
            return;
        }

        // The size arrives as a string in megabytes; an unparsable value leaves 0, so the space
        // checks below then only need the threshold margin. Example: "12.7" parses to 12.7 and is
        // truncated to 12.
        double dSize = 0;
        try {
            dSize = Double.parseDouble(mUpgradeFileBean.getSize());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long fileSize = (long) dSize;     // M
        String codeString = mUpgradeFileBean.getVersionName();
        LogHelper.d(TAG, "file size=" + fileSize + "M, codeString=" + codeString);

        // The SD check runs only when the APK is to be stored on external storage. It needs more
        // than twice the file size free in whole MB; for a 12 MB file that means at least 25 MB.
        boolean enoughSDMem = true;
        if (GetApkPathUtil.isUseSDPath(mContext)) {
            if (getSDFreeSize() > fileSize * 2) {
                enoughSDMem = true;
            } else {
                enoughSDMem = false;
            }
        }

        // Twice the file size is also required on the data partition, in bytes. For 12 MB that is
        // 12 * 2 * 1048576 = 25165824 bytes. The product is computed in long because fileSize is a
        // long.
        if (!(enoughSDMem && isDataspaceEnough(mContext, fileSize * 2 * M_BYTE))) {
            //空间不足
            if (updateMode == 3) {
                // Only silent mode releases the service here; for modes 1 and 2 the service is
                // left held while the no-memory UI is shown.
                CommonUpdateService.getInstance(mContext).setRelease();
            }

            LogHelper.d(TAG, "Memory not enough");
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1016, updateMode,
                        CommonUpdateService.getInstance(mContext).getApkPath());
            }

            if (mUseDefaultUI) {
                iAnalysisInfoListener.noEnoughMemory(updateMode);
            }

            return;
        }

        // Modes 1 and 2 differ only in the forced flag passed to the dialogs. Any other value
        // falls through to default and does nothing, without releasing the service.
        switch (updateMode) {

            //强制升级
            case 1:
                LogHelper.d(TAG, "force update.");
                if (null != mICustomUIListener) {
                    mICustomUIListener.showUpdateDialog(true, description);
                }
                if (mUseDefaultUI) {
                    iAnalysisInfoListener.showUpdateDialog(true, description);
                }
                break;

            // 选择升级
            case 2:
                LogHelper.d(TAG, "choice update.");
                String ignore = getIgnoreVersion();
                // The version name is compared, ignoring case, with the one stored by
                // saveIgnoreVersion. When nothing has been saved the stored value is "none", so
                // only a server version named "none" would match.
                if (codeString.equalsIgnoreCase(ignore)) {
                    LogHelper.d(TAG, "ignore this version");
                    CommonUpdateService.getInstance(mContext).setRelease();
                } else {
                    if (null != mICustomUIListener) {
                        mICustomUIListener.showUpdateDialog(false, description);
                    }
                    if (mUseDefaultUI) {
                        iAnalysisInfoListener.showUpdateDialog(false, description);
                    }
                }
                break;

            // 静默升级，不判断忽略版本
            case 3:
                LogHelper.d(TAG, "START_UPDATE_SILENCE");
                if (null != mICustomUIListener) {
                    mICustomUIListener.startSilenceUpdate();
                }
                // Unlike the dialog cases, the silent path always calls iAnalysisInfoListener,
                // whatever mUseDefaultUI says, because the download must still be started.
                iAnalysisInfoListener.startSilenceUpdate();
                break;

            default:
                break;
        }

    }

    // M_BYTE = 1024 * 1024;
    private final static int M_BYTE = 1048576;

    /**
     * Returns true only when the usable data-partition space, minus fileLength bytes, is still
     * strictly above the system low-storage threshold. A negative fileLength returns false at
     * once.
     */
    public static boolean isDataspaceEnough(Context context, long fileLength) {
        boolean isOk = true;

        // A negative length can only come from a negative size value or an overflowed
        // multiplication, so it counts as not enough space.
        if (fileLength < 0) {
            Log.e("MemThreshold", "fileLength=" + fileLength + "<0 ,check if overflow exists or not,return false");
            isOk = false;
        } else {
            long availableDataSize = getAvailableDataSize();
            long curAvailableSize = availableDataSize - fileLength;
            Object[] settingsMemThreshold = getSettingsMemThreshold(context);
            long MemThresholdValue = (long) settingsMemThreshold[0];
            double MemThresholdPercent = (double) settingsMemThreshold[1];
            // The threshold is the smaller of the configured byte cap and the configured
            // percentage of the whole data partition; see getMemThreshold for an example.
            long MemThresholdBak = getMemThreshold(MemThresholdValue, MemThresholdPercent);
            Log.i("MemThreshold", "=>MemThresholdBak" + ":" + MemThresholdBak);
            Log.i("MemThreshold", "Available data size:" + availableDataSize + "," + "filelength" + ":" + fileLength);
            Log.i("MemThreshold", " => curAvailableSize" + ":" + curAvailableSize);
            if (curAvailableSize > MemThresholdBak) {
                Log.i("MemThreshold", "curAvailableSize > memThreshold, data space is Enough!!!");
                isOk = true;
            } else {
                Log.e("MemThreshold", "curAvailableSize <= memThreshold, data space is not big Enough!!!");
                isOk = false;
            }
        }

        return isOk;
    }

    /**
     * Not final: getSettingsMemThreshold overwrites these static names with the platform constants
     * when reflection succeeds. The literal values stay in place as the keys when it does not.
     */
    private static String SYS_STORAGE_THRESHOLD_MAX_BYTES_NAME = "sys_storage_threshold_max_bytes";
    private static String SYS_STORAGE_THRESHOLD_PERCENTAGE_NAME = "sys_storage_threshold_percentage";

    /**
     * Returns {Long byte cap, Double fraction}. isDataspaceEnough casts the two elements in that
     * order. A null context, or any failure while reading the settings, gives {500 MiB, 0.1}.
     */
    private static Object[] getSettingsMemThreshold(Context context) {
        Object[] objects = null;
        if (null == context) {
            objects = new Object[]{500L * M_BYTE, 0.1};
        } else {
            try {
                Settings settings = new Settings();
                Class classT;
                // From API 17 the storage threshold settings are read from Settings.Global; older
                // releases use Settings.Secure. The value lookups below follow the same split.
                if (Build.VERSION.SDK_INT >= 17) {
                    classT = Class.forName("android.provider.Settings$Global");
                } else {
                    classT = Class.forName("android.provider.Settings$Secure");
                }

                Field field = classT.getDeclaredField("SYS_STORAGE_THRESHOLD_MAX_BYTES");
                Field field1 = classT.getDeclaredField("SYS_STORAGE_THRESHOLD_PERCENTAGE");
                field.setAccessible(true);
                field1.setAccessible(true);
                field.setAccessible(false);
                field1.setAccessible(false);
                Object object = field.get(settings);
                Object object1 = field1.get(settings);
                // Any reflection exception is caught and only printed, so the hard-coded key names
                // are used in that case.
                SYS_STORAGE_THRESHOLD_MAX_BYTES_NAME = (String) object;
                SYS_STORAGE_THRESHOLD_PERCENTAGE_NAME = (String) object1;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            objects = new Object[2];
            try {
                long MemThresholdValue;
                int MemThresholdPercent;

                if (Build.VERSION.SDK_INT >= 17) {
                    // Missing settings fall back to 500 MiB and 10 percent, matching the
                    // null-context defaults.
                    MemThresholdValue = Settings.Global.getLong(context.getContentResolver(), SYS_STORAGE_THRESHOLD_MAX_BYTES_NAME, 500L * M_BYTE);
                    MemThresholdPercent = Settings.Global.getInt(context.getContentResolver(), SYS_STORAGE_THRESHOLD_PERCENTAGE_NAME, 10);
                } else {
                    MemThresholdValue = Settings.Secure.getLong(context.getContentResolver(), SYS_STORAGE_THRESHOLD_MAX_BYTES_NAME, 500L * M_BYTE);
                    MemThresholdPercent = Settings.Secure.getInt(context.getContentResolver(), SYS_STORAGE_THRESHOLD_PERCENTAGE_NAME, 10);
                }

                objects[0] = MemThresholdValue;
                // The integer percentage becomes a fraction, so 10 becomes 0.1.
                objects[1] = MemThresholdPercent / 100.0;
            } catch (Exception e) {
                e.printStackTrace();
                objects[0] = 500L * M_BYTE;
                objects[1] = 0.1;
            }
            Log.i("MemThreshold", "settings" + " " + "thresholdValue" + " " + "=" + " " + objects[0] + "," + "percent" + " " + "=" + " " + objects[1]);

        }

        return objects;
    }

    /**
     * Example: on a 32 GiB data partition with 10 percent, the percentage gives about 3.2 GiB.
     * Against a 500 MiB cap, Math.min returns 500 MiB, so the cap wins on any partition larger
     * than 5 GiB.
     */
    private static long getMemThreshold(long settingsValue, double percentage) {
        long memthreshold = 0;
        long fileSize = getDataFileSize();
        long percentageFileSize = (long) (fileSize * percentage);
        long thresholdValue = settingsValue;
        long calculatedThreshold = percentageFileSize;
        Log.i("MemThreshold", "set" + " " + "memThresholdValue" + "=" + thresholdValue + "," + "set" + " " + "dataValue" + " " + "=" + calculatedThreshold);
        memthreshold = Math.min(calculatedThreshold, thresholdValue);
        return memthreshold;
    }

    /* 以下是获取data分区的总空间大小，和剩余空间大小 */
    private static long getDataFileSize() {
        // Total size of the data partition, used only as the base for the percentage threshold.
        File path = Environment.getDataDirectory();
        long totalSpace = path.getTotalSpace();
        return totalSpace;
    }

    private static long getAvailableDataSize() {
        File path = Environment.getDataDirectory();
        // getUsableSpace gives the bytes this app can actually write, which is what the install
        // copy will need.
        long usableSpace = path.getUsableSpace();
        return usableSpace;
    }
    /* 上面是获取data分区的总空间大小，和剩余空间大小 */

    /**
     * @return 手机SD卡的可用空间
     */
    public long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs sf = new StatFs(path.getPath());
        // Both values are in blocks, and the result below is converted to whole MB by integer
        // division. Example: 3,000,000 free blocks of 4096 bytes is 12,288,000,000 bytes, which
        // gives 11718 MB.
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
    }


    /**
     * Records the current server version name under IGNORE_VERSION in the "SP" preferences. That
     * makes a later optional (mode 2) check skip this same version. Forced and silent modes never
     * read it.
     */
    @Override
    public void saveIgnoreVersion() {
        if (mUpgradeFileBean == null) {
            LogHelper.i(TAG, "can not saveIgnoreVersion,mUpgradeFileBean is null");
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        //存入数据
        editor.putString("IGNORE_VERSION", mUpgradeFileBean.getVersionName());
        editor.apply();
    }


    /**
     * Leaving the app is delegated entirely to the registered IQuiteListener; without one, only an
     * error is logged.
     */
    @Override
    public void quiteAPP() {
        if (null != mIQuiteListener) {
            mIQuiteListener.quitApp();
        } else {
            LogHelper.e(TAG, "must setQuiteListener,else forced exit is invalid");
        }
    }


    /**
     * Free space must exceed this many times the APK size before a download starts: room for the
     * downloaded file plus the installed copy.
     */
    private static final int DOWNLOAD_MULTIPLE_SPACE = 2;

    /**
     * Called after the user accepts the dialog. It repeats the space checks from
     * analysisInfoFromNet because space may have changed while the dialog was shown. The boolean
     * maps to mode 1 (forced) or 2 (optional). It needs analysisInfoFromNet to have stored
     * mUpgradeFileBean.
     */
    @Override
    public void judgeForDownload(boolean IsForce) {

        long dSize = 0;
        try {
            dSize = (long) Double.parseDouble(mUpgradeFileBean.getSize());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long fileSize = (long) dSize;


        boolean downloadAPKSucess = true;
        if (GetApkPathUtil.isUseSDPath(mContext)) {
            if (getSDFreeSize() > fileSize * DOWNLOAD_MULTIPLE_SPACE) {
                downloadAPKSucess = true;
            } else {
                downloadAPKSucess = false;
            }
        }
        boolean enoughSDMem = downloadAPKSucess;
        // Same two checks as in analysisInfoFromNet: the SD check in MB, and the data-partition
        // check in bytes at twice the file size.
        if (enoughSDMem && isDataspaceEnough(mContext, fileSize * DOWNLOAD_MULTIPLE_SPACE * M_BYTE)) {
            mCommonUpdateViewManager.removeViewsForDownload();
            mCommonUpdateViewManager.addProgressBar();
            // The dialog's buttons are removed and the progress bar added before the download
            // begins, so progress callbacks have a view to update.
            startDownload(IsForce ? 1 : 2);
        } else {
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1016, IsForce ? 1
                        : 2, CommonUpdateService.getInstance(mContext).getApkPath());
            }

            if (mUseDefaultUI) {
                mCommonUpdateViewManager.showNoMemory(IsForce);
            }
            CommonUpdateService.getInstance(mContext).setRelease();
        }
    }

    @Override
    public void gotoShowDownloading() {
        mCommonUpdateViewManager.gotoShowDownloading();
    }

    @Override
    public void gotoShowInstalling() {
        mCommonUpdateViewManager.gotoShowInstalling();
    }


    /**
     * 获取忽略的版本名称
     */
    private String getIgnoreVersion() {
        // Returns "none" when no version has been ignored yet.
        SharedPreferences preferences = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        return preferences.getString("IGNORE_VERSION", "none");
    }


    /**
     * 获取新版本信息，开始升级
     */
    @Override
    public void startDownload(final int updateMode) {

        // With no stored upgrade info the download is abandoned with code 1014. The failure dialog
        // is sent only for non-silent modes.
        if (null != mUpgradeFileBean) {
            String newVer = "";
            String apkURL = "";

            LogHelper.d(TAG, "******There is a new version*******");

            newVer = mUpgradeFileBean.getVersionName();
            apkURL = mUpgradeFileBean.getUrl();

            LogHelper.d(TAG, "upTips = " + ";newVer = " + newVer + ";apkURL = " + apkURL + ";" +
                    "mUpdateKey = " + mUpgradeFileBean.getMd5());

            //开始下载
            downloadApk(apkURL, updateMode);
        } else {
            LogHelper.e(TAG, "mUpgradeFileBean is null");
            if (null != mICustomUIListener) {
                mICustomUIListener.someThingFailed(1014, updateMode,
                        CommonUpdateService.getInstance(mContext).getApkPath());
            }
            if (3 != updateMode)
                mCommonUpdateViewManager.sendHandlerDownloadFailed(updateMode == 1);
            CommonUpdateService.getInstance(mContext).setRelease();
        }


    }

    /**
     * 下载apk
     */
    private void downloadApk(String url, int updateMode) {

        // Any stale APK at the target path is deleted before downloading. A failed delete is only
        // logged, and the download still starts.
        final String apkPath = GetApkPathUtil.getAPKPath(mContext);

        LogHelper.d(TAG, "check apkPath=" + apkPath);

        //先判断是否需要删除APK
        try {
            File apkFileChkDel = new File(apkPath);
            if (apkFileChkDel.exists()) {
                if (apkFileChkDel.delete()) {
                } else {
                    LogHelper.i(TAG, "deleteApkError");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        startUpdateThread(url, apkPath, updateMode);
    }

    /**
     * 启动线程
     */
    private void startUpdateThread(String url, final String apkPath, final int updateMode) {
        LogHelper.d(TAG, "start_update_thread->" + url + "&" + apkPath);

        // Every terminal callback except a successful install (timeout, error, cancel,
        // install-service failure, no space) releases the CommonUpdateService instance. Progress
        // updates reach the default UI only for non-silent modes.
        HttpEngine.getInstance().downloadFile(url, updateMode, apkPath, new IDownloadInfoListener() {
            @Override
            public boolean downloadComplete(int updateMode, String apkPath) {
                if (null != mICustomUIListener) {
                    mICustomUIListener.downloadComplete(updateMode, apkPath);
                }

                long dSize = 0;
                try {
                    dSize = (long) Double.parseDouble(mUpgradeFileBean.getSize());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                long fileSize = (long) dSize;
                // After download the data partition must still hold one more file size above the
                // threshold, for the installed copy. If not, the APK is deleted and a forced
                // update closes the app.
                if (!isDataspaceEnough(mContext, fileSize * M_BYTE)) {
                    CommonUpdateService.getInstance(mContext).setRelease();
                    mCommonUpdateViewManager.sendHandlerDismissDialog();
                    // Downloading status 1 is also set by startNormalInstall and installFail when
                    // a download/install attempt ends.
                    HttpEngine.getInstance().setDownloadingStatus(1);
                    deleteAPK(apkPath);

                    if (mUseDefaultUI && updateMode != 3)
                        mCommonUpdateViewManager.showInstallNoMemoryToast();

                    if (updateMode == 1)
                        mCommonUpdateViewManager.quiteAPPDelayed();

                } else {
                    if (mUseDefaultUI)
                        downloadFinish(updateMode);

                    LogHelper.d(TAG, "installApkPath->" + apkPath);
                    // The callback returns installApk's result on this path; the no-space path
                    // below returns true.
                    return installApk(updateMode, apkPath);
                }

                return true;
            }

            @Override
            public void downloadTimeout(int updateMode, String apkPath) {
                // Code 1011 marks a timeout. The partial APK is deleted so the next attempt starts
                // clean.
                CommonUpdateService.getInstance(mContext).setRelease();
                if (null != mICustomUIListener) {
                    mICustomUIListener.someThingFailed(1011, updateMode, apkPath);
                }
                if (updateMode != 3 && mUseDefaultUI)
                    mCommonUpdateViewManager.sendHandlerDownloadTimeout();
                deleteAPK(apkPath);
            }

            @Override
            public void startInstallServiceFailed(int updateMode, String apkPath) {
                // Code 1012 is also used by installFail. A forced update closes the app after a
                // delay, because the old version must not keep running.
                CommonUpdateService.getInstance(mContext).setRelease();
                if (null != mICustomUIListener) {
                    mICustomUIListener.someThingFailed(1012, updateMode, apkPath);
                }
                if (mUseDefaultUI)
                    mCommonUpdateViewManager.startInstallServicesFailed(updateMode);
                if (updateMode == 1)        //强制升级应用退出
                    mCommonUpdateViewManager.quiteAPPDelayed();
            }

            @Override
            public void cancelDownloaded(int updateMode, String apkPath) {
                // A cancelled forced update quits immediately through quiteAPP, rather than with
                // the delayed quit used on failures.
                CommonUpdateService.getInstance(mContext).setRelease();
                if (null != mICustomUIListener) {
                    mICustomUIListener.cancelDownloaded(updateMode, apkPath);
                }
                deleteAPK(apkPath);
                if (updateMode == 1) //强制升级应用退出
                    quiteAPP();
                mCommonUpdateViewManager.sendHandlerDismissDialog();
            }

            @Override
            public void downloadProgress(int updateMode, int process) {
                if (null != mICustomUIListener) {
                    mICustomUIListener.downloadProgress(updateMode, process);
                }
                if (3 != updateMode && mUseDefaultUI)
                    mCommonUpdateViewManager.setHandlerProgress(process);
            }

            @Override
            public void downloadError(int updateMode, String msg, String apkPath) {
                // Code 1010 marks a download error. The APK is deleted only through
                // downloadFailed, so with mUseDefaultUI off the file is left in place.
                CommonUpdateService.getInstance(mContext).setRelease();
                if (null != mICustomUIListener) {
                    mICustomUIListener.someThingFailed(1010, updateMode, apkPath);
                }
                if (mUseDefaultUI) {
                    downloadFailed(updateMode, apkPath);
                }
            }
        });
    }


    /**
     * 删除APK
     */
    private void deleteAPK(String path) {
        // Missing files are ignored, and a failed delete is only logged, so callers never see an
        // error from here.
        LogHelper.d(TAG, "deleteAPK. path=" + path);
        try {
            File deleteFile = new File(path);
            if (deleteFile.exists()) {
                if (deleteFile.delete()) {
                } else {
                    LogHelper.d(TAG, "deleteAPK Fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * installApk
     * <p/>
     * 执行安装程序
     * 校验MD5后先尝试TCL安装服务，失败再依次尝试其它安装方式
     */
    private boolean installApk(int updateMode, String s) {

        boolean isSuccess = false;
        LogHelper.d(TAG, "installApk" + s);

        if (null != mICustomUIListener) {
            mICustomUIListener.startInstall();
        }

        // chmod apk temp file and its parent dirs
        try {
            // The APK and, on API 24+ with target 24+, its parent and grandparent directories are
            // made readable, so an external installer process can open the file.
            final Runtime runtime = Runtime.getRuntime();
            int apkTargetVersion = mContext.getApplicationInfo().targetSdkVersion;
            if ((Build.VERSION.SDK_INT >= 24) && (apkTargetVersion >= 24)) {
                // api 24 and above
                File tempFile = new File(s);
                String tempFileParentPath = tempFile.getParent();
                runtime.exec("chmod 755 " + new File(tempFileParentPath).getParent());
                runtime.exec("chmod 755 " + tempFileParentPath);
            }
            // A failed chmod does not stop the install. Only an exception from exec takes the
            // catch below, which deletes the file and returns false.
            runtime.exec("chmod 644 " + s);
        } catch (Exception e) {
            e.printStackTrace();
            // delete apk file anyway if exception happen
            deleteAPK(s);
            return isSuccess;
        }

        File file = new File(s);
        String md5Key = SecurityUtils.getFileMD5(file);
        LogHelper.d(TAG, "MD5Key->" + md5Key);
        // The install runs only if the file's MD5 equals the MD5 sent by the server; otherwise the
        // file is deleted and false returned. The service-based installer is tried first, and
        // secondInstall only if it could not be started.
        if (md5Key.equals((mUpgradeFileBean.getMd5()))) {
            //try to install use tcl packageinstaller
            boolean installFlag = tryInstallUseTCLService(file, updateMode);

            if (!installFlag) {
                // try the other install ways
                installFlag = secondInstall(file, s, updateMode);
            }
            isSuccess = installFlag;
        } else {
            LogHelper.d(TAG, "&&&&&&The apk has been modified&&&&&&&&&");
            //md5校验不安全
            deleteAPK(s);
        }
        return isSuccess;
    }

    /**
     * 1. 先尝试反射 installPackage 安装
     * 2. 再尝试用 PackageInstaller 会话安装
     * 3. 最后尝试普通安装
     *
     * @param file
     * @param apkPath
     * @param updateMode
     * @return success flag
     */
    private boolean secondInstall(File file, String apkPath, int updateMode) {
        LogHelper.d(TAG, "start secondInstall");
        // The || chain stops at the first route that returns true. A true only means the route was
        // started; a later failure is handled by that route's observer or receiver.
        boolean flag = installUseSystem(file, apkPath, updateMode)
                || installFromP(mContext, apkPath, updateMode)
                || startNormalInstall(mContext, apkPath, updateMode);
        return flag;
    }


    /**
     * Installs through a PackageInstaller session on API 24+. It copies the APK into the session,
     * registers an InstallReceiver, and commits with a broadcast PendingIntent. Returns true once
     * committed, before the result is known; below API 24 it returns false.
     */
    private boolean installFromP(Context context, String filepathApk, int updateMode) {
        boolean success = false;
        LogHelper.d(TAG, "installFromP start");
        int sdk_version = Build.VERSION.SDK_INT;
        LogHelper.d(TAG, "installFromP sdkVersion: " + sdk_version + "should bigger or equal to 24");
        //api 24
        if (sdk_version >= 24) {
            LogHelper.d(TAG, "installFromP continue");
            boolean error = false;
            PackageInstaller pi;
            pi = mContext.getPackageManager().getPackageInstaller();
            PendingIntent test = null;
            int sessionId;
            PackageInstaller.Session session=null;
            InputStream in = null;
            OutputStream out = null;
            try {
                // MODE_FULL_INSTALL replaces the whole package rather than adding splits to it.
                sessionId = pi.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
                session = pi.openSession(sessionId);
                long sizeBytes = 0;
                final File tempFile = new File(filepathApk);
                if (tempFile.isFile()) {
                    sizeBytes = tempFile.length();
                }
                in = new FileInputStream(filepathApk);
                // sizeBytes stays 0 when the path is not a regular file; the whole stream is still
                // copied below.
                out = session.openWrite("my_app_session", 0, sizeBytes);
                int total = 0;
                int c;
                byte[] buffer = new byte[4096];
                while ((c = in.read(buffer)) != -1) {
                    total += c;
                    out.write(buffer, 0, c);
                }
                // fsync makes sure the written bytes are persisted before the session is
                // committed.
                session.fsync(out);

                String edittextStr = context.getPackageName() + ".p.install";
                // add result receiver
                IntentFilter ifliter = new IntentFilter();
                ifliter.addAction(edittextStr);
                InstallReceiver installReceiver = new InstallReceiver(filepathApk, updateMode);
                // The receiver is registered before commit, so the result broadcast for this
                // action cannot arrive unheard. It unregisters itself in onReceive.
                context.registerReceiver(installReceiver, ifliter);
                Intent intent = new Intent(edittextStr);
                intent.setPackage(context.getPackageName());
                // The session id is used as the request code, so each session gets its own
                // PendingIntent. From API 31 the intent must be mutable so the installer can add
                // the status extras.
                test = PendingIntent.getBroadcast(mContext, sessionId, intent,
                        Build.VERSION.SDK_INT >= 31
                                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT);
                LogHelper.d(TAG, "installFromP session finish");
            } catch (IOException e) {
                error = true;
                LogHelper.e(TAG, "installFromP error: " + e.getMessage());
                e.printStackTrace();
            }finally {
                if(in!=null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(out!=null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (error) {
                success = false;
            } else {
                LogHelper.d(TAG, "installFromP session commit");
                // Commit is reached only when no IOException occurred.
                session.commit(test.getIntentSender());
                session.close();
                success = true;
            }
        }
        return success;
    }

    public static final int INSTALL_ALL_USERS = 0x00000040;
    private static final int INSTALL_REPLACE_EXISTING = 0x00000002;
    private static final int INSTALL_SUCCEEDED = 1;
    private static final String INSTALL_PACKAGE = "installPackage";

    /**
     * Calls the hidden PackageManager.installPackage by reflection with INSTALL_REPLACE_EXISTING.
     * Returns true once the call returns without throwing; the real result comes later through
     * PackageInstallObserver. Any exception, including a missing method, returns false.
     */
    @SuppressLint("PrivateApi")
    private boolean installUseSystem(File file, String apkPath, int updateMode) {
        boolean success = false;
        LogHelper.d(TAG, "installUseSystem");


        try {
            PackageManager pManager = mContext.getPackageManager();
            Class<?> pmService = pManager.getClass();

            Method method = null;
            Class<?>[] parameterTypes = null;
            try {
                // The signature is first looked up with the android.app observer class name. If
                // that lookup throws, the parameter types are found by simple-name matching
                // instead.
                method = pmService.getMethod(INSTALL_PACKAGE,
                        Uri.class, Class.forName("android.app.IPackageInstallObserver"),
                        int.class, String.class);
            } catch (Exception e) {
                String[] paramTypes = new String[]{"Uri", "IPackageInstallObserver", "int", "String"};
                parameterTypes = getParamTypes(pmService, INSTALL_PACKAGE, paramTypes);
                method = pmService.getMethod(INSTALL_PACKAGE, parameterTypes);
            }
            // The observer carries the file, path and mode so it can start the next install route
            // if this one reports failure.
            method.invoke(pManager, Uri.fromFile(file),
                    new PackageInstallObserver(file, apkPath, updateMode),
                    INSTALL_REPLACE_EXISTING, mContext.getPackageName());

            success = true;
        } catch (Exception e) {
            LogHelper.e(TAG, "installUseSystem error " + e.getMessage());
            success = false;
        }

        return success;
    }

    /**
     * Scans declared methods named mName and returns the first parameter-type list whose simple
     * names match paramTypes; returns null if none match.
     */
    private Class<?>[] getParamTypes(Class<?> clz, String mName,
                                     String[] paramTypes) {
        boolean flag = false;

        Class<?>[] cs = null;
        Method[] mtd = clz.getDeclaredMethods(); // 获取方法
        for (Method aMtd : mtd) {
            if (aMtd.getName().equals(mName)) { // 查找指定的方法
                Class<?>[] temp = aMtd.getParameterTypes(); // 获取该方法的参数列表
                flag = matchingParam(temp, paramTypes); // 比对

                if (flag) {
                    cs = temp;
                    break;
                }
            }
        }
        return cs;
    }

    /**
     * Only the first strArray.length types are compared, so a method with extra trailing
     * parameters also counts as a match.
     */
    private boolean matchingParam(Class<?>[] params, String[] strArray) {

        boolean isEquals = true;

        for (int i = 0; i < strArray.length; i++) {
            String pStr = params[i].getSimpleName();
            if (!strArray[i].equals(pStr)) {
                isEquals = false;
                break;
            }
        }
        return isEquals;
    }


    /**
     * Public-method variant: returns the parameter types of the last method named mName in
     * getMethods order, or null if there is none.
     */
    private Class<?>[] getParamTypes(Class<?> cls, String mName) {
        Class<?>[] cs = null;
        Method[] mtd = cls.getMethods(); // 用于存放该类的全部方法
        for (int i = 0; i < mtd.length; i++) {
            if (mtd[i].getName().equals(mName)) {
                cs = mtd[i].getParameterTypes();
            }
        }
        return cs;
    }

    public static final int PER_USER_RANGE = 100000;

    /**
     * Get user id (starting at 0 for the primary user).
     */
    public static int getUserId(int uid) {
        // Integer division by PER_USER_RANGE, so uid 1100123 gives user 11 and any uid below
        // 100000 gives user 0.
        return uid / PER_USER_RANGE;
    }

    /**
     * install失败时采用普通安装方式
     */
    private boolean startNormalInstall(Context context, String path, int updateMode) {
        // Last install route: hands the APK to the system installer activity. The service is
        // released, downloading status reset and dialog dismissed first, so they are cleared even
        // when this route fails. Returns true once the activity has been started.
        boolean success = false;
        LogHelper.e(TAG, "startNormalInstall，path： " + path);
        CommonUpdateService.getInstance(mContext).setRelease();


        HttpEngine.getInstance().setDownloadingStatus(1);
        mCommonUpdateViewManager.sendHandlerDismissDialog();

        // Silent mode never shows the installer screen, so this route returns false and the caller
        // falls through to installFail.
        if (updateMode == 3) {    //静默不弹出任何提示,
            LogHelper.e(TAG, "is silence update,do not use this type");
        } else {

            try {
                Intent it = new Intent(Intent.ACTION_VIEW);
                // From Android 7 a file:// URI may not leave the app; the installer reads the apk
                // through the app's FileProvider instead.
                Uri apk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                        : Uri.parse("file://" + path);
                it.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a non-activity context. The read
                // grant lets the installer open the content URI.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(it);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.e(TAG, "startNormalInstall error" + e.getMessage());
            }
        }

        return success;
    }

    //////////////////////////////Try to install use tcl packageinstaller//////////////////////////////

    private static final String PACKAGE_INSTALLER_SERVICE = "com.ralsadex.packageinstaller.service.renew.PackageInstallerService";

    /**
     * tcl Service 安装
     * 1.未成功启动Service安装，需再次尝试使用system安装
     * 2.成功启动，无需尝试系统安装
     */
    private boolean tryInstallUseTCLService(File file, int updateMode) {
        // Returns true as soon as the service has been asked to start. The real outcome arrives
        // later as a PACKAGE_INSTALL_RENEW broadcast to InstallResultReceiver. Returns false when
        // the service is not running or starting it throws.
        boolean startSuccess = true;

        // The named service must already appear among the running services; it is never started
        // from scratch here.
        if (isServiceExisted(mContext, PACKAGE_INSTALLER_SERVICE)) {
            try {
                //receive that tcl install has installed finish
                mInstallResultReceiver = new InstallResultReceiver(updateMode, file.getPath());

                // The receiver is registered before the service is started, so the result
                // broadcast cannot be missed.
                IntentFilter mIntentFilter = new IntentFilter(PACKAGE_INSTALL_RENEW);
                mContext.registerReceiver(mInstallResultReceiver, mIntentFilter);
                Intent packageInstaller = new Intent(PACKAGE_INSTALLER_SERVICE);
                packageInstaller.putExtra("uri", Uri.fromFile(file).toString());
                packageInstaller.putExtra("currentPackageName", mUpgradeFileBean.getPackageName());
                packageInstaller.setPackage("com.ralsadex.packageinstaller.service.renew");
                //启动server
                mContext.startService(packageInstaller);
                LogHelper.d(TAG, "startInstallerService");

            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.e(TAG, " tryInstallUseTCLService err : " + e.getMessage());
                startSuccess = false;
            }
        } else {
            LogHelper.e(TAG, " tryInstallUseTCLService err the service not existed ");
            startSuccess = false;
        }
        return startSuccess;

    }

    /**
     * 安装失败处理回调
     *
     * @param mUpdateMode 强制，选择，静默
     * @param mPath       安装路径
     */
    private void installFail(int mUpdateMode, String mPath) {
        // Final failure path once every install route has failed or cannot be tried. It reports
        // code 1012, resets the downloading status and dismisses the dialog; a forced update also
        // quits after a delay.
        Log.e(TAG, "installFail ");
        CommonUpdateService.getInstance(mContext).setRelease();

        // installed fail reset download status
        HttpEngine.getInstance().setDownloadingStatus(1);

        if (null != mICustomUIListener) {
            mICustomUIListener.someThingFailed(1012, mUpdateMode, mPath);
        }
        if (mUseDefaultUI)
            mCommonUpdateViewManager.startInstallServicesFailed(mUpdateMode);
        if (mUpdateMode == 1)        //强制升级应用退出
            mCommonUpdateViewManager.quiteAPPDelayed();

        mCommonUpdateViewManager.sendHandlerDismissDialog();
    }


    /**
     * 判断服务是否正在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceExisted(Context context, String className) {
        // Returns true only when a running service's class name equals className exactly; the
        // package name is not compared.
        boolean is_running = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return is_running;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;
            if (serviceName.getClassName().equals(className)) {
                is_running = true;
                break;
            }
        }
        return is_running;
    }

    /**
     * Handles the result broadcast from the install service. It reacts only when the packagename
     * extra equals this app's package.
     */
    private class InstallResultReceiver extends BroadcastReceiver {

        private int mUpdateMode;
        private String mPath;

        public InstallResultReceiver(int updateMode, String path) {
            mUpdateMode = updateMode;
            mPath = path;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            LogHelper.i("intent.getAction() :", intent.getAction());

            if (PACKAGE_INSTALL_RENEW.equals(intent.getAction())) {
                if (intent.getStringExtra(PACKAGE_NAME).equals(context.getPackageName())) {
                    String state = intent.getStringExtra(ERROR);
                    LogHelper.d(TAG, "install state: " + state);

                    // Any state other than "sucessful" falls back to secondInstall when the APK
                    // still exists, and otherwise ends in installFail.
                    if (!state.equals(SUCESSFUL)) {
                        File file = new File(mPath);
                        if (file.exists()) {
                            secondInstall(file, mPath, mUpdateMode);
                        } else {
                            LogHelper.e(TAG, "apk do not exists");
                            installFail(mUpdateMode, mPath);
                        }
                    }

                    // The receiver is unregistered after the first broadcast for this package,
                    // whether it reported success or failure.
                    if (mInstallResultReceiver != null) {
                        try {
                            mContext.unregisterReceiver(mInstallResultReceiver);
                            LogHelper.d(TAG, "unregisterReceiver success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    ///////////////////////////////////PackageInstall.renew////////////////////////////////////////////////////////////




    ///////////////////////////////////Call back////////////////////////////////////////////////////////////
    class PackageInstallObserver extends IPackageInstallObserver.Stub {

        private File mFile;
        private String mApkPath;
        private int mUpdateMode;

        PackageInstallObserver(File f, String apkPath, int updateMode) {
            mFile = f;
            mApkPath = apkPath;
            mUpdateMode = updateMode;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) {
            // INSTALL_SUCCEEDED (1) only logs. Any other code tries the session route, then the
            // normal install, and calls installFail only if both return false.
            switch (returnCode) {
                case INSTALL_SUCCEEDED:
                    LogHelper.i(TAG, "安装成功");
                    break;
                default:
                    LogHelper.i(TAG, "反射installPackage安装失败，IPackageInstallObserver.packageInstalled返回码为" + returnCode);

                    //try to install by P, then normal install
                    if (!(installFromP(mContext, mApkPath, mUpdateMode)
                                || startNormalInstall(mContext, mApkPath, mUpdateMode))) {
                        installFail(mUpdateMode, mApkPath);
                    }
                    break;
            }
        }

    }


    /**
     * receive android p install result
     */
    class InstallReceiver extends BroadcastReceiver {
        /**
         * Receives the PackageInstaller session result. Success is judged by the status message
         * text being exactly "INSTALL_SUCCEEDED"; any other message, including none, starts the
         * normal-install fallback.
         */
        private String mApkPath;
        private int mUpdateMode;

        public InstallReceiver(String mApkPath, int mUpdateMode) {
            this.mApkPath = mApkPath;
            this.mUpdateMode = mUpdateMode;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            LogHelper.d(TAG, "install p receiver :" + intent.getAction() + ",intent.toString:" + intent.toString());
            String result = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            LogHelper.d(TAG, "install p onReceive: " + result);
            String successKey = "INSTALL_SUCCEEDED";
            if (!successKey.equals(result)) {
                //fail start install
                LogHelper.d(TAG, "install p fail,try next");
                if (!startNormalInstall(context, mApkPath, mUpdateMode)) {
                    installFail(mUpdateMode, mApkPath);
                }
            }
            // Each receiver serves one session, so it unregisters itself after its first result.
            context.unregisterReceiver(this);
        }
    }

    ///////////////////////////////////Call back end////////////////////////////////////////////////////////////

    private static final String ERROR = "error";
    private static final String PACKAGE_NAME = "packagename";
    /**
     * Action and extra keys shared with the external install service. InstallResultReceiver
     * matches them exactly, including the spelling of SUCESSFUL.
     */
    private static final String PACKAGE_INSTALL_RENEW = "com.android.packageinstaller.PackageInstall.renew";
    private static final String SUCESSFUL = "sucessful";

    /**
     * Moves the default UI from the download view to the install view. Silent updates have only
     * their dialog dismissed.
     */
    private void downloadFinish(int updateMode) {
        // slient update not show progress,do not send it
        if (updateMode == 3) {
            mCommonUpdateViewManager.sendHandlerDismissDialog();
        } else {
            mCommonUpdateViewManager.sendHandlerDownloadToInstall();
        }
    }

    /**
     * Silent failures are only logged. Other modes show the failure dialog, passing whether the
     * update was forced. The APK is deleted in every mode.
     */
    @Override
    public void downloadFailed(int updateMode, String apkPath) {
        // slient update not show progress,do not send it
        if (updateMode == 3) {
            LogHelper.d(TAG, "Notice------>" + mUpgradeFileBean.getPackageName() + "-->downLoad failed.");
        } else {
            mCommonUpdateViewManager.sendHandlerDownloadFailed(updateMode == 1);
        }

        deleteAPK(apkPath);
    }

}
