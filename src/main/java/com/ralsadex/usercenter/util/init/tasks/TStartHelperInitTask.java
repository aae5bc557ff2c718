/*
 * Installs a stateless ThirdAppLauncher handler that opens a URL inside the usercenter
 * WebViewActivity. The handler declines a null or empty URL by returning false. Otherwise it
 * starts that activity with the URL in the "url" extra and returns true.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.util.init.SyncInitTask;

public class TStartHelperInitTask extends SyncInitTask {

    public TStartHelperInitTask() {
        super("TStartHelperInitTask");
    }

    @Override
    public void init(Application application, String processName) throws Throwable {
        super.init(application, processName);

        ThirdAppLauncher.setHandler(new WebViewLauncher());
    }

    private static class WebViewLauncher implements ThirdAppLauncher.LaunchHandler{
        @Override
        public boolean handle(Context context, String url) throws Throwable {
            if (TextUtils.isEmpty(url)){
                return false;
            }

            Intent intent = new Intent();
            // NEW_TASK is needed because the context may be the Application rather than an
            // Activity, and starting an activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The target is named by explicit package and class, so no intent resolution happens.
            // Any failure to start is thrown to the caller of handle.
            intent.setClassName("com.ralsadex.usercenter", "com.ralsadex.usercenter.webview.WebViewActivity");
            intent.putExtra("url", url);
            context.startActivity(intent);

            return true;
        }
    }
}
