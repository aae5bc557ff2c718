/*
 * Watches package broadcasts and, for a package-replaced event, pulls the package name out of the
 * intent data and logs it. A separate helper starts an instrumentation component just once, using
 * a property flag read and written through SP to remember that it has already run.
 */
package com.ralsadex.usercenter.update;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.usercenter.util.TCLSystemProperties;

public class UpgradeReceiver extends BroadcastReceiver {

    private String TAG = "userCenterLog...UpgradeReceiver";
    private static final String UserCenterUpgradeFlag = "UserCenterUpgradeFlag";
    private static final String AlreadyUpgrade = "true";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive,action:" + intent.getAction());
        // Every action is logged, but only ACTION_PACKAGE_REPLACED goes on to parse the data; the
        // extracted name is logged and not acted on further.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            String packagename = null;
            String data = intent.getDataString();
            Log.d(TAG, "data:" + data);
            // The data string has the form "package:<name>". Skipping the 8-character prefix turns
            // "package:com.ralsadex.usercenter" into "com.ralsadex.usercenter", and length over 8 makes sure
            // a name follows.
            if (data != null && data.length() > 8) {
                packagename = data.substring(8);
                Log.d(TAG, "packageName:" + packagename);
            }
        }
    }

    private void startInstrumentation(Context ctx) {
        String flag = TCLSystemProperties.SP.get(UserCenterUpgradeFlag);
        Log.d(TAG, "startInstrumentation,flag:" + flag);
        if (!AlreadyUpgrade.equals(flag)) {
            //run only once
            TCLSystemProperties.SP.set(UserCenterUpgradeFlag, AlreadyUpgrade);
            try {
                ComponentName componentName = new ComponentName("com.ralsadex.usercenter", "com.ralsadex.usercenter.upgrade.UserCenterInstrumentation");
                boolean result = ctx.startInstrumentation(componentName, null, null);
                Log.d(TAG, "startInstrumentation,result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
