/*
 * init builds a NetWorkManager with a JSON of device model, package name and version name, then
 * takes the work thread's Handler. Both sit in static fields, so every DataReport instance and
 * every custReport call share them. custReport turns the map into a JSON string on the caller's
 * thread and posts the queueing to that Handler, so addToQueue always runs on the work thread.
 */
package bi.com.tcl.bi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import bi.com.tcl.bi.net.NetWorkManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报入口: DataReport.setContext(application).init() once at start, then
 * custReport(map) for each event. An event is queued on the BI work thread and NetWorkManager
 * sends the queued events in batches, together with the basic information of the app.
 */
public class DataReport {

    /**
     * 0 正式服务器, 1 测试服务器
     */
    public static int reportMode = 0;

    private static Handler workHandler;
    private static NetWorkManager netWorkManager;

    private final Context mContext;

    private DataReport(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DataReport setContext(Context context) {
        return new DataReport(context);
    }

    /**
     * Starts the work thread and the network manager. Only the first call in a process does so.
     */
    public void init() {
        // The class lock makes two threads calling init together create only one NetWorkManager
        // and one work thread.
        synchronized (DataReport.class) {
            if (workHandler != null) {
                return;
            }
            BILog.i("init DataReport");
            // netWorkManager is set before workHandler because custReport takes a non-null
            // workHandler as the sign that init is done, and then uses netWorkManager.
            netWorkManager = new NetWorkManager(mContext, getBasicInfo());
            workHandler = WorkThread.getInstance().init().getWorkHandler();
        }
    }

    /**
     * 自定义上报: queues one event, the map as a JSON object.
     */
    public static void custReport(HashMap<String, String> map) {
        if (workHandler == null) {
            BILog.e("custReport before init");
            return;
        }
        // The map is turned into text here, so changes the caller makes to it afterwards are not
        // part of the event.
        final String data = new JSONObject(map).toString();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                netWorkManager.addToQueue(data);
            }
        });
    }

    /**
     * 基本信息（型号包名等）
     */
    private String getBasicInfo() {
        JSONObject basicInfo = new JSONObject();
        try {
            basicInfo.put("deviceModel", Build.MODEL);
            basicInfo.put("packageName", mContext.getPackageName());
            basicInfo.put("versionName", mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // Keys put before the failing step stay: if no package info is found, the result has
            // deviceModel and packageName but no versionName.
            BILog.e("basicInfo : " + e.toString());
        }
        return basicInfo.toString();
    }
}
