/*
 * Sets up CrashReport crash reporting only when a per-device remote switch, cached in
 * SharedPreferences, says so. init first fills the device number and client type from a
 * content-provider query when either is empty, and gives up if no client type is found. It then
 * reads the current process name from /proc and compares it to the upload process name to decide
 * whether this process uploads. The on/off decision is read from the cached preference. In the
 * upload process, a background thread waits for a network, asks the config endpoint and flips the
 * cached flag, so a change only takes effect on a later init. Fields are shared between the init
 * thread and that background thread.
 */
package com.ralsadex.ffutils.bugly;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BuglyCrashUtil {
    /**
     * Provider rows supply the device number (column "dum") and the client type (column
     * "devicemodel") that getDeviceInfos reads.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.ralsadex.xian.StartandroidService.MyContentProvider/devicetoken");
    private Context mContext;


    private static final String KEY_OPEN = "should_open";
    private static final String KEY_LAST_TIME = "last_time";

    private static final int HTTP_STATUS_OK = 200;
    private String tag = BuglyCrashUtil.class.getName();
    private SharedPreferences sharedPreferences;

    /**
     * Holds the cached KEY_OPEN value read in shouldInitFromNet; handleResult compares the server
     * answer with it to decide whether to store the opposite value.
     */
    private boolean buglyOpen = false;

    private String domain = "http://crash-config.example";
    private String deviceNum;
    private String clientType;
    private String packageName;
    private boolean needLog = true;
    private boolean isUploadProcess = true;
    /**
     * Wait in seconds before the next network check; it is doubled after every wait and never
     * reset, so it carries across retries in this instance.
     */
    private int delayTime = 4; // 4s
    private boolean inited = false;
    /**
     * Starting at 4, the waits are 4, 8, 16, 32, 64, 128, 256 and 512 seconds (1020 s in total);
     * once delayTime reaches 1024 it exceeds this limit and retrying stops.
     */
    private static final int MAX_DELAY_TIME = 600; // 10 min
    /**
     * Value of data.status in the server reply that means reporting should be on.
     */
    private static final String OPEN_BUGLY = "1";
    private String uploadProcess;

    private String platformType;
    /**
     * Number of leading '-' separated segments copied into platformType; shorter client types
     * yield no platform type.
     */
    private static final int PLATFORM_TYPE_LENGTH = 3;

    /**
     * Non-empty values set here win, because getDeviceInfos only fills fields that are still
     * empty; if both are set before init, the provider query is skipped entirely.
     */
    public void setDeviceInfo(String deviceNum, String clientType) {
        this.deviceNum = deviceNum;
        this.clientType = clientType;
    }

    /**
     * Queries the provider lazily when no device number is known yet; with a null context it
     * returns the current value, which may be null.
     */
    public String getDeviceNum(Context context) {
        if (TextUtils.isEmpty(deviceNum) && context != null) {
            this.mContext = context;
            getDeviceInfos();
        }
        return deviceNum;
    }

    public String getClientType(Context context) {
        if (TextUtils.isEmpty(clientType) && context != null) {
            this.mContext = context;
            getDeviceInfos();
        }
        return clientType;
    }

    /**
     * Queries the provider whenever platformType is empty, which also happens on every call when
     * the provider's client type has fewer than three segments.
     */
    public String getPlatformType(Context context) {
        if (TextUtils.isEmpty(platformType)) {
            this.mContext = context;
            getDeviceInfos();
        }
        return platformType;
    }

    /**
     * Keeps the first three dash-separated segments, e.g. "ab-cd-ef-gh" becomes "ab-cd-ef"; with
     * fewer segments platformType keeps its previous value.
     */
    private void makePlatformType(String clientType) {
        if (!TextUtils.isEmpty(clientType)) {
            String[] tmp = clientType.split("-");
            if (tmp.length >= PLATFORM_TYPE_LENGTH) {
                platformType = tmp[0] + "-" + tmp[1] + "-" + tmp[2];
            }
        }
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void openLog(boolean open) {
        this.needLog = open;
    }

    public void setLogTag(String tag) {
        this.tag = tag;
    }

    public void init(Context context, String appId) {
        init(context, appId, false);
    }

    /**
     * Only the first call does anything, and inited is set before any check, so a call that stops
     * for a missing client type is not retried. Device info must be resolved before shouldInit,
     * and sharedPreferences and packageName must be set before shouldInitFromNet, whose thread
     * builds its URL from clientType and packageName.
     */
    public void init(Context context, String appId, boolean isDebug) {
        log("init, inited = " + inited);

        if (inited) {
            return;
        }

        inited = true;

        this.mContext = context;

        if (needGetDeviceInfo()) {
            getDeviceInfos();

            if (!shouldInit()) {
                return;
            }
        }

        sharedPreferences = mContext.getSharedPreferences("preference_bugly", Context.MODE_PRIVATE);
        packageName = mContext.getPackageName();

        String processName = getProcessName(Process.myPid());

        log("current process = " + processName);

        // A process name that cannot be read counts as the upload process, so the network check
        // still runs.
        isUploadProcess = processName == null || processName.equals(getUploadProcess());

        // The result comes from the cached flag only; the network check started inside affects
        // later inits, not this one.
        if (shouldInitFromNet()) {
            log("initCrashReport");

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);

            strategy.setUploadProcess(isUploadProcess);
            CrashReport.initCrashReport(mContext, appId, isDebug, strategy);

            CrashReport.setUserId(deviceNum);
            CrashReport.setAppChannel(mContext, clientType);

            // "PreInstall" is "true" for a system app, "false" otherwise, or null when the package
            // lookup fails.
            CrashReport.putUserData(mContext, "PreInstall", getInstallChannel());
        }
    }

    public void setUploadProcess(String process) {
        uploadProcess = process;
        log("setUploadProcess process = " + process);
    }

    /**
     * Defaults to the package name, which is the Android default name of an app's main process, so
     * by default only the main process uploads.
     */
    private String getUploadProcess() {
        if (TextUtils.isEmpty(uploadProcess)) {
            uploadProcess = mContext.getPackageName();
        }
        return uploadProcess;
    }

    private boolean shouldInit() {
        log("shouldInit clientType = " + clientType);
        return !TextUtils.isEmpty(clientType);
    }

    private boolean needGetDeviceInfo() {
        log("needGetDeviceInfo");
        return TextUtils.isEmpty(deviceNum) || TextUtils.isEmpty(clientType);
    }

    private String getInstallChannel() {
        String installChannel = null;

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);

            installChannel = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM ? "true" : "false";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installChannel;
    }

    /**
     * Walks all rows but keeps the values of the last one; a null or empty cursor changes nothing.
     * When rows exist, platformType is built from the provider's client type even if the caller
     * set clientType.
     */
    private void getDeviceInfos() {
        String tmpDeviceNum;
        String tmpclientType;

        String[] projection = new String[]{"activeflag","deviceid","dum" ,"devicemodel","activekey","didtoken","token","huanid","license_type","license_data"};

        Cursor cur = mContext.getContentResolver().query(CONTENT_URI,projection, null ,null ,null);
        if (cur != null) {

            if (cur.moveToFirst()){
                do {
                    tmpDeviceNum = cur.getString(cur.getColumnIndex("dum"));
                    tmpclientType = cur.getString(cur.getColumnIndex("devicemodel"));
                } while (cur.moveToNext());

                if (TextUtils.isEmpty(deviceNum)) {
                    deviceNum = tmpDeviceNum;
                }
                if (TextUtils.isEmpty(clientType)) {
                    clientType = tmpclientType;
                }
                makePlatformType(tmpclientType);
            }

            cur.close();
        }

        log("getDeviceInfos clientType = " + clientType);
    }

    private String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;

        try {
            // The file ends in NUL bytes; trim() strips them because they are below ' '. An empty
            // file makes readLine return null, giving a null name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();

            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }

            processName = line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processName;
    }

    private boolean shouldInitFromNet() {
        log("shouldInitFromNet isUploadProcess = " + isUploadProcess);

        // if upload process, need check from net, but do not block main thread. otherwise just return from sp.
        if (isUploadProcess) {
            // The thread is started and not joined; the preference below is read immediately,
            // without waiting for the network result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tryToCheck();
                }
            }).start();
        }

        buglyOpen = sharedPreferences.getBoolean(KEY_OPEN, false);

        return buglyOpen;
    }

    // retry when network is not ok
    private void tryToCheck() {
        log("tryToCheck");

        if (isNetOk()) {
            checkFromNet();
        } else {
            delayTry();
        }
    }

    // delay 4s->8s->... while not over 600s
    private void delayTry() {

        log("delayTry delayTime = " + delayTime);

        if (delayTime > MAX_DELAY_TIME) {
            return;
        }

        try {
            // At most 512 * 1000 ms is requested, which fits in an int; an interrupt ends the
            // retries for good.
            Thread.sleep(delayTime * 1000);
            delayTime <<= 1;
            tryToCheck();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean isNetOk() {
        log("isNetOk?");

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // Only checks that an active network reports itself available, not that the domain is
        // reachable.
        return netInfo != null && netInfo.isAvailable();
    }

    private void checkFromNet() {
        boolean isTimeToCheck = isTimeNow();

        log("checkFromNet isTimeToCheck = " + isTimeToCheck);

        if (isTimeToCheck) {
            String result = get(domain + "/v1/getAppBugly?clientType=" + clientType + "&packageName=" + packageName);

            handleResult(result);
        }
    }

    /**
     * Dates are compared as yyyy-MM-dd strings in the default time zone; an empty stored value
     * differs from any date, so the first run always checks.
     */
    private boolean isTimeNow() {
        String lastDate = sharedPreferences.getString(KEY_LAST_TIME, "");
        String curDate = getCurDate();

        log("lastDate = " + lastDate);
        log("curDate = " + curDate);

        return !lastDate.equals(curDate);
    }

    private String getCurDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Expects a body like {"status":200,"data":{"status":"1"}}; any other top-level status leaves
     * both preferences untouched, and missing keys throw a JSONException that is caught and
     * printed.
     */
    private void handleResult(String result) {
        log("handleResult result = " + result);

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.getInt("status") == HTTP_STATUS_OK) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String resultStatus = dataObject.getString("status");

                    // update open status
                    if (buglyOpen != OPEN_BUGLY.equals(resultStatus)) {
                        sharedPreferences.edit().putBoolean(KEY_OPEN, !buglyOpen).apply();
                    }

                    // update check date
                    String curDate = getCurDate();
                    log("recordDate = " + curDate);

                    // The date is stored only after a status-200 reply, so failed or rejected
                    // checks run again on the next init the same day.
                    sharedPreferences.edit().putString(KEY_LAST_TIME, curDate).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the body only for HTTP 200; any other code or exception gives null, which
     * handleResult ignores.
     */
    private String get(String url) {
        HttpURLConnection conn = null;

        log("get url = " + url);

        try {
            URL getUrl = new URL(url);

            conn = (HttpURLConnection) getUrl.openConnection();

            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);

            if (conn.getResponseCode() == HTTP_STATUS_OK) {
                InputStream inputStream = conn.getInputStream();

                return getStringFromInputStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private String getStringFromInputStream(InputStream inputStream) throws IOException {
        log("getStringFromInputStream ");

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }

        inputStream.close();

        // Bytes are decoded with the platform default charset.
        String result = output.toString();

        output.close();

        return result;
    }

    private void log(String content) {
        if (needLog) {
            Log.i(tag, content);
        }
    }
}
