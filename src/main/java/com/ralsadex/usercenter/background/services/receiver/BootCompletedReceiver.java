/*
 * Reacts to boot-completed, connectivity-change and resume-completed broadcasts by starting
 * BootCompletedService once. On every broadcast it receives, it then reads the platform country
 * and language and passes them to AccountManager.isSupportLanguage.
 */
package com.ralsadex.usercenter.background.services.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ralsadex.usercenter.background.services.aidl.AccountManager;
import com.ralsadex.usercenter.background.services.service.BootCompletedService;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

public class BootCompletedReceiver extends BroadcastReceiver {
    private final String logTag = "UserCenter_OverSeas_" + BootCompletedReceiver.class.getName();
    /**
     * Set to true before the first service start, so later matching broadcasts delivered to this
     * same receiver instance skip the start; the language check below still runs each time.
     */
    private boolean upgradeIsStarted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(logTag, "BootCompletedReceiver onReceive()");
        try {

            if ((intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                    "tcl.sys.intent.action.STR_RESUME_COMPLETED".equals(intent.getAction())) && !upgradeIsStarted) {

                Logger.info(logTag, "startUpgrade");
                upgradeIsStarted = true;
                Intent i = new Intent(context, BootCompletedService.class);
                // From Android O a background start must go through startForegroundService, which
                // obliges the service to call startForeground soon after; BootCompletedService
                // does that in onCreate and onStartCommand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            }

            String mCountry = PlatformInfo.getInstance().countryCode();
            String language = PlatformInfo.getInstance().language();
            Logger.debug(logTag, "zone="+mCountry+", lang="+language);

            AccountManager.getInstance().isSupportLanguage("usercenter", mCountry, language, context);

        } catch (Exception e) {
            Logger.debug(logTag, "BootCompletedReceiver Exception :" + e.getMessage());
            e.printStackTrace();
        } catch (Error e) {
            Logger.debug(logTag, "BootCompletedReceiver Error :" + e.getMessage());
            e.printStackTrace();
        }
    }
}
