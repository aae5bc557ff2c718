/*
 * Runs the app's upgrade check as a process-wide singleton bound to the application context. The
 * caller first sets flags such as overseas, debug and custom URL, then builds the request once
 * through init or initForAndroid, or replaces it with setUpgradeInfo. startUpdate then runs one
 * check at a time under the volatile state flag. If a download or install is already in progress
 * it reports that status. Otherwise it reuses a recent result or posts an HTTP check to a shared
 * background thread, drops results that are not newer than the installed version, and hands the
 * rest to the presenter. Activity lifecycle callbacks track resumed and created activities, which
 * decide whether a dialog may show and when cancelled activities are forgotten.
 */
package com.ralsadex.commonupdate.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.ralsadex.commonupdate.CommonUpdateConstruct;
import com.ralsadex.commonupdate.common.DeviceInfo;
import com.ralsadex.commonupdate.http.HttpEngine;
import com.ralsadex.commonupdate.http.UpgradeRequest;
import com.ralsadex.commonupdate.http.listener.IDataNotifyListener;
import com.ralsadex.commonupdate.presenter.CommonUpdatePresenter;
import com.ralsadex.commonupdate.update.listener.ICustomUIListener;
import com.ralsadex.commonupdate.update.listener.IQuiteListener;
import com.ralsadex.commonupdate.utils.GetApkPathUtil;
import com.ralsadex.commonupdate.utils.LogHelper;
import com.ralsadex.commonupdate.view.CommonUpdateViewManager;
import com.ralsadex.commonupdate.view.listener.IAnalysisInfoListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonUpdateService {

    /**
     * 3 * 100 * 1000 = 300000 ms, that is five minutes, the window in which a cached UpdateBean is
     * reused instead of requesting again.
     */
    private static final long DIVIDE_TIME = 3 * 100 * 1000;

    /**
     * Static and set to the application-level context, so the singleton does not hold an Activity
     * through this field.
     */
    private static Context mContext;

    /**
     * Resumed minus paused activities; showUpdateDialog shows the dialog only while this is above
     * zero.
     */
    private int mTopActivityCount = 0;

    /**
     * Created minus destroyed activities; when it returns to zero the cancelled-hash list is
     * cleared.
     */
    private int mCreateActivityCount = 0;

    private boolean mUseDefaultUI = true;

    private final static String TAG = LogHelper.makeLogTag(CommonUpdateService.class);
    private static CommonUpdateService mUpDataAppForService = null;

    /**
     * init and initForAndroid build this only when it is null, setUpgradeInfo replaces it each
     * time, and startUpdate does nothing without it.
     */
    private UpgradeRequest request;

    /**
     * A single background thread shared by every instance; the upgrade HTTP check is posted here
     * so startUpdate returns without waiting for the network.
     */
    private final static HandlerThread S_UPDATE_THREAD;

    private final static Handler HANDLER_UPDATE;

    private ICustomUIListener mICustomUIListener;

    private boolean mIsAndroidPhone = false;

    private DeviceInfo mDeviceInfo = null;

    private String mCustomURL;

    private long lastGetUsageStatsTime = 0;

    private UpdateBean mUpdateBean = null;

    private long mGetInfoLastTime = 0;

    /**
     * Set only inside startUpdate under the class lock. It is cleared by setRelease and by each
     * failure or no-show path, so a path that never clears it blocks later checks.
     */
    private volatile boolean state = false;//升级阶段的状态标记，有升级流程在运行时为true
    private boolean mOverseas = false;
    private boolean mDebugMode = false;
    private boolean mUseDataPath = false;

    /**
     * Hash codes of contexts recorded by saveHash; startUpdate skips any context found here until
     * every activity has been destroyed.
     */
    private List<Integer> mHashList = new ArrayList<>();

    /**
     * Hash of the context for which a result was last analysed; saveHash copies it into mHashList.
     */
    private int mHasCode = 0;

    private static final String VERSION = "2.6";

    static {
        //启动更新线程
        S_UPDATE_THREAD = new HandlerThread("launcher-update");
        S_UPDATE_THREAD.start();
        HANDLER_UPDATE = new Handler(S_UPDATE_THREAD.getLooper());
    }

    /**
     * Registers the lifecycle callbacks and links the view manager and presenter to each other
     * before any setter that forwards to the presenter can be used.
     */
    private CommonUpdateService(Context context) {
        Log.d(TAG,"CommonUpdateService: Version"+VERSION);
        if (context instanceof Application) {
            mContext = context;
        } else {
            LogHelper.e(TAG, "init not in Application");
            // A non-Application context is swapped for its application context before the cast
            // below.
            mContext = context.getApplicationContext();
        }
        //注册一个全局的监听器
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mCreateActivityCount++;
            }


            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogHelper.d(TAG, "onActivityResumed");
                mTopActivityCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogHelper.d(TAG, "onActivityPaused");
                mTopActivityCount--;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            // 防止泄漏
            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the activity that hosted the dialog is destroyed, both this service and the
                // view manager drop their reference to it.
                if (mActivityContext == activity) {
                    LogHelper.d(TAG, "the activity onDestroy");
                    mCommonUpdateViewManager.setActivityContext(null);
                    mActivityContext = null;
                }
                mCreateActivityCount--;
                // Once every created activity is gone, saved cancellations are forgotten, so a
                // fresh launch can show the dialog again.
                if (mCreateActivityCount == 0) {
                    mHashList.clear();
                }
            }
        });
        // The view manager and presenter each hold the other, so both must be created before
        // either is set on the other.
        mCommonUpdateViewManager = new CommonUpdateViewManager(mContext);
        mCommonUpdatePresenter = new CommonUpdatePresenter(mContext);
        mCommonUpdateViewManager.setCommonUpdatePresenter(mCommonUpdatePresenter);
        mCommonUpdatePresenter.setCommonUpdateViewManager(mCommonUpdateViewManager);
        mDeviceInfo = new DeviceInfo(mContext);
    }

    /**
     * Kept here for the status and failure callbacks in startUpdate, and also forwarded to the
     * presenter.
     */
    public void setCustomerListener(ICustomUIListener listener) {
        this.mICustomUIListener = listener;
        mCommonUpdatePresenter.setCustomerListener(listener);
    }

    /**
     * Assigned in the constructor even though they are declared below it; every forwarding setter
     * relies on that.
     */
    private CommonUpdateConstruct.IViewManager mCommonUpdateViewManager;
    private CommonUpdateConstruct.IPresenter mCommonUpdatePresenter;
    /**
     * Set by startUpdate when it receives an Activity, and cleared in onActivityDestroyed.
     */
    private Context mActivityContext;

    public void setCancelDownload() {
        HttpEngine.getInstance().setCancelDownload();
    }

    /**
     * Double-checked lazy creation; only the first caller's context is used, and contexts passed
     * later are ignored.
     */
    public static CommonUpdateService getInstance(Context context) {
        if (mUpDataAppForService == null) {
            synchronized (CommonUpdateService.class) {
                if (mUpDataAppForService == null) {
                    mUpDataAppForService = new CommonUpdateService(context);
                }
            }
        }
        return mUpDataAppForService;
    }

    //用于设置退出的监听器
    public CommonUpdateService setQuiteListener(IQuiteListener quiteListener) {
        mCommonUpdatePresenter.setIQuiteListener(quiteListener);
        return this;
    }


    /**
     * Read only when the request is built, so it must be called before init to affect it;
     * setIsDebug and setCustomURL follow the same rule.
     */
    public CommonUpdateService setIsOverseas(boolean isOverseas) {
        this.mOverseas = isOverseas;
        return this;
    }


    public CommonUpdateService setIsDebug(boolean debugMode) {
        mDebugMode = debugMode;
        return this;
    }

    /**
     * Only stored and returned through getUseDataPath; nothing else in this service reads it.
     */
    public CommonUpdateService setUseDataPath(boolean mUseDataPath) {
        this.mUseDataPath = mUseDataPath;
        return this;
    }
    public boolean getUseDataPath(){
        return mUseDataPath;
    }

    /**
     * When false, startUpdate still notifies the custom listener but skips the presenter's
     * downloading and installing screens.
     */
    public CommonUpdateService setUseDefaultUI(boolean useDefaultUI) {
        mUseDefaultUI = useDefaultUI;
        mCommonUpdatePresenter.setUseDefaultUI(mUseDefaultUI);
        return this;
    }

    public CommonUpdateService setCustomURL(String customURL) {
        mCustomURL = customURL;
        return this;
    }

    /**
     * Builds the request from the package name, the installed version code and the device info; it
     * does nothing once a request exists, so later flag changes are not applied.
     */
    public void init() {
        if (null == request) {
            request = new UpgradeRequest.Builder()
                    .packageName(mContext.getPackageName())
                    .appVersion(String.valueOf(getVersionCode(mContext)))
                    .clientType(mDeviceInfo.getClientType())
                    .dnum(mDeviceInfo.getDNumber())
                    .customUrl(mCustomURL)
                    .sysVersion(mDeviceInfo.getSystemVersion())
                    .clientCode(mOverseas ? mDeviceInfo.getTvClientCode() : null)
                    .countryCode(mOverseas ? mDeviceInfo.getCountryCode() : null)
                    .build(mOverseas, mDebugMode);
            mCommonUpdateViewManager.setOverseas(mOverseas);
            LogHelper.d(TAG, "init success");
        }
    }


    /**
     * Phone variant: the caller supplies client type, dnum, system version and mac, and overseas
     * is forced off. It refuses to run if a request already exists and marks both collaborators as
     * phone mode.
     */
    public void initForAndroid(String clientType, String dnum, String sysWant, String mac) {
        if (null != request) {
            LogHelper.e(TAG, "initForAndroid but request is not null");
            return;
        }
        mIsAndroidPhone = true;
        request = new UpgradeRequest.Builder()
                .packageName(mContext.getPackageName())
                .appVersion(String.valueOf(getVersionCode(mContext)))
                .clientType(clientType)
                .dnum(dnum)
                .customUrl(mCustomURL)
                .mac(mac)
                .sysVersion(sysWant)
                .build(false, mDebugMode);
        mCommonUpdateViewManager.setOverseas(false);
        mCommonUpdateViewManager.setIsAndroidPhone(true);
        mCommonUpdatePresenter.setIsAndroidPhone(true);
        LogHelper.d(TAG, "init success");
    }

    /**
     * Returns -1 when the package is not found. The request then carries appVersion "-1", so any
     * server version code of 0 or more counts as newer in startUpdate.
     */
    private int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogHelper.d(TAG, "getVersionCode is " + versionCode);
        if (versionCode == -1) {
            LogHelper.e(TAG, "getVersionCode error,is " + versionCode);
        }
        return versionCode;
    }

    /**
     * Unlike init, this always replaces the request, taking package, version and ext from the map
     * keys "packageName", "versionCode" and "ext". Missing keys become empty strings or are
     * omitted, and a null map leaves the current request unchanged.
     */
    public void setUpgradeInfo(Map<String, String> info, boolean isOverseas, boolean debugMode) {
        LogHelper.d(TAG, "setUpgradeInfo");
        if (info == null) {
            LogHelper.d(TAG, "pass in infoMap is null.return.");
        } else {
            LogHelper.d(TAG, "setUpgradeInfo.  info=" + info.toString());
            for (Map.Entry<String, String> entry : info.entrySet()) {
                LogHelper.d(TAG, "entry:" + entry.getKey() + "=" + entry.getValue());
            }
            if (null == mDeviceInfo) {
                mDeviceInfo = new DeviceInfo(mContext);
            }
            request = new UpgradeRequest.Builder()
                    .packageName(info.get("packageName"))
                    .appVersion(info.get("versionCode"))
                    .ext(info.get("ext"))
                    .clientType(mDeviceInfo.getClientType())
                    .dnum(mDeviceInfo.getDNumber())
                    .sysVersion(mDeviceInfo.getSystemVersion())
                    .clientCode(isOverseas ? mDeviceInfo.getTvClientCode() : null)
                    .countryCode(isOverseas ? mDeviceInfo.getCountryCode() : null)
                    .build(isOverseas, debugMode);
        }
    }

    /**
     * Releases the running flag so the next startUpdate can start a new check.
     */
    public void setRelease() {
        this.state = false;
    }

    /**
     * Saves the hash of the context last analysed, so startUpdate will not show the upgrade again
     * for that context.
     */
    public void saveHash() {
        mHashList.add(mHasCode);
    }

    /**
     * Uses the application context, which is not an Activity, so no dialog host is set, but its
     * non -1 hash still allows the five-minute cache.
     */
    public boolean startUpdate() {
        return startUpdate(mContext);
    }

    /**
     * The return value does not say whether a new check started: the paths that skip, reuse or
     * have no request also end by returning true. A null context gets hash -1, which turns off
     * both the cancel-list check and the cache.
     */
    public boolean startUpdate(final Context activity) {
        final int hasCode;
        if (null == activity) {
            hasCode = -1;
        } else {
            hasCode = activity.hashCode();
        }
        LogHelper.d(TAG, "startUpdate,commonUpdate Version is" + VERSION);

        // An unlocked fast check, repeated under the class lock so that two concurrent callers
        // cannot both set state to true.
        if (this.state) {
            LogHelper.d(TAG, "There is a thread that has been requested to upgrade,don't respond this request");
            return this.state;
        }

        synchronized (CommonUpdateService.class) {
            if (this.state) {
                LogHelper.d(TAG, "There is a thread that has been requested to upgrade,don't respond this request");
                return state;
            }
            this.state = true;
        }

        // Only an Activity becomes the dialog host; other contexts leave the previous host in
        // place.
        if (activity instanceof Activity) {
            LogHelper.d(TAG, "startUpdate: context is Activity");
            mCommonUpdateViewManager.setActivityContext(activity);
            mActivityContext = activity;
        }
        // For download status 2 or 3 the presenter's downloading or installing screen is reopened;
        // 5 and 6 only notify the listener. In these four cases nothing here clears state.
        switch (HttpEngine.getInstance().getDownloadingStatus()) {
            case 2:
                LogHelper.d(TAG, "startUpdateInfoThread==> gotoShowDownloading");
                if (mICustomUIListener != null) {
                    mICustomUIListener.isRunning(2);
                }
                if (mUseDefaultUI) {
                    mCommonUpdatePresenter.gotoShowDownloading();
                }
                break;
            case 3:
                LogHelper.d(TAG, "startUpdateInfoThread==> gotoShowInstalling");
                if (mICustomUIListener != null) {
                    mICustomUIListener.isRunning(3);
                }
                if (mUseDefaultUI) {
                    mCommonUpdatePresenter.gotoShowInstalling();
                }
                break;
            case 5:
                if (mICustomUIListener != null) {
                    mICustomUIListener.isRunning(5);
                }
                break;
            case 6:
                if (mICustomUIListener != null) {
                    mICustomUIListener.isRunning(6);
                }
                break;
            default:
                if (null == request) {
                    this.state = false;
                    LogHelper.e(TAG, "there are none header,did you use init or setUpgradeInfo?");
                    break;
                }
                // Missing network and a missing overlay permission are only logged; the check
                // still proceeds.
                if (!isNetworkConnected(mContext)) {
                    LogHelper.e(TAG, "Network is invalid");
                }
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(mContext)) {
                    LogHelper.e(TAG, "Permission SYSTEM_ALERT_WINDOW  is not allowed");
                }
                // -1 never matches, so a null context is never treated as cancelled.
                if (hasCode != -1 && mHashList.contains(hasCode)) {
                    LogHelper.e(TAG, "This Activity had canceled,not show");
                    this.state = false;
                    break;
                }
                // Example: a result fetched at time t is reused for a call at t + 120000 ms. At t
                // + 300000 ms the difference is no longer below DIVIDE_TIME, so a new request is
                // posted.
                if (mUpdateBean != null && System.currentTimeMillis() - mGetInfoLastTime < DIVIDE_TIME && hasCode != -1) {
                    LogHelper.d(TAG, "use old mUpdateBean");
                    mHasCode = hasCode;
                    analysisInfoFromNet(mUpdateBean);
                    break;
                }
                HANDLER_UPDATE.post(new Runnable() {
                    @Override
                    public void run() {
                        //通知开始检查升级信息
                        if (mICustomUIListener != null) {
                            mICustomUIListener.startRequestInfo();
                        }
                        LogHelper.d(TAG, "run====>");
                        HttpEngine.getInstance().checkUpdateInfo(request, new IDataNotifyListener<UpdateBean>() {
                            @Override
                            public void dataError(String failReason) {
                                LogHelper.i(TAG, "failReason" + failReason);
                                if (mICustomUIListener != null) {
                                    mICustomUIListener.someThingFailed(1013, -100, getApkPath());//-100:failed to get upgrade info
                                }
                                state = false;
                            }

                            @Override
                            public void dataNotifySuccess(UpdateBean dataReturned) {
                                try {
                                    if (dataReturned != null && dataReturned.getResult() != null && dataReturned.getResult().getUpgradeFile() != null) {
                                        // Compares the server's version code with the appVersion
                                        // sent. For installed "42", a server value of 42 stops
                                        // here and releases the flag, while 43 continues. A value
                                        // that does not parse, such as "", is logged and treated
                                        // as newer.
                                        int appVersionCode = Integer.parseInt(request.getParameters().get("appVersion").toString());
                                        if (dataReturned.getResult().getUpgradeFile().getVersionCode() <= appVersionCode) {
                                            LogHelper.e(TAG, "The versionCode is not bigger than exist");
                                            state = false;
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    LogHelper.e(TAG, "The versionCode can not compare " + e.getMessage());
                                }
                                // Only results that pass the version check are cached, with their
                                // fetch time, for the five-minute reuse window.
                                mHasCode = hasCode;
                                mUpdateBean = dataReturned;
                                mGetInfoLastTime = System.currentTimeMillis();
                                analysisInfoFromNet(dataReturned);
                            }
                        });
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Removes any cached APK first, then lets the presenter decide through these callbacks. MD5
     * failure, low memory and having no resumed activity each release the flag; a shown dialog
     * keeps it set until setRelease.
     */
    private void analysisInfoFromNet(UpdateBean dataReturned) {
        //先删除所有的缓存apk，再分析数据
        deleteAllApk();
        mCommonUpdatePresenter.analysisInfoFromNet(dataReturned, new IAnalysisInfoListener() {
            @Override
            public void certifyMd5Fail(int updateForce) {
                mCommonUpdateViewManager.showHandlerMD5Different(updateForce);
                // Force value 1 also shuts the app down after the MD5 message is shown.
                if (1 == updateForce) {
                    mCommonUpdateViewManager.quiteAPPDelayed();
                }
                state = false;
            }

            @Override
            public void noEnoughMemory(int updateForce) {
                mCommonUpdateViewManager.gotoShowNoMemory(updateForce);
                state = false;
            }

            @Override
            public void showUpdateDialog(boolean isUpdateForce, String description) {
                if (mTopActivityCount > 0) {
                    mCommonUpdateViewManager.showDialog(isUpdateForce, description);
                } else {
                    // With no resumed activity the dialog is not shown, and the flag is cleared so
                    // a later call can retry.
                    state = false;
                }
            }

            @Override
            public void startSilenceUpdate() {
                mCommonUpdateViewManager.sendHandlerDismissDialog();
                // Silent updates start the download with mode 3; the user-driven startDownLoad
                // uses 1 or 2.
                mCommonUpdatePresenter.startDownload(3);
            }
        });
    }

    /**
     * Mode 1 is used for a forced update and 2 otherwise; the presenter receives only this number.
     */
    public void startDownLoad(boolean isUpdateForce) {
        int i = 2;
        if (isUpdateForce) {
            i = 1;
        }
        mCommonUpdatePresenter.startDownload(i);
    }

    /**
     * The SD-card copy is deleted only when external media is available and INSTALL_PACKAGES is
     * not granted; the data-directory copy is always tried. Delete failures are only logged, and
     * any exception is caught and logged.
     */
    public void deleteAllApk() {
        LogHelper.d(TAG, "delete All Path APK");
        boolean Permission = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            Permission = (PackageManager.PERMISSION_GRANTED
                    == pm.checkPermission("android.permission.INSTALL_PACKAGES", mContext.getPackageName())
            );
            Permission = !Permission;
            if (GetApkPathUtil.availableMedia() && Permission) {
                LogHelper.d(TAG, "SD is available try to delete apk");
                File apkSDFile = new File(GetApkPathUtil.getSDApkPath(mContext));
                if (apkSDFile.exists()) {
                    if (!apkSDFile.delete()) {
                        LogHelper.d(TAG, "delete SD APK Fail");
                    }
                }
            }
            File apkFile = new File(GetApkPathUtil.getDataApkPath(mContext));
            if (apkFile.exists()) {
                if (!apkFile.delete()) {
                    LogHelper.d(TAG, "delete Data APK Fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "delete All path Apk Exception" + e.getMessage());
        }
    }

    /**
     * The path is also reported to the custom listener when fetching upgrade info fails.
     */
    public String getApkPath() {
        LogHelper.d(TAG, "getApkPath.");
        return GetApkPathUtil.getAPKPath(mContext);
    }

    public void saveIgnoreVersion() {
        mCommonUpdatePresenter.saveIgnoreVersion();
    }

    void quite() {
        mCommonUpdatePresenter.quiteAPP();
    }

    /**
     * Returns false for a null context, a missing connectivity service or no active network;
     * otherwise it returns the active network's availability.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }


}
