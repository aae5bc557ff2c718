/*
 * Synchronous startup task that runs the base init and then passes the application with the fixed
 * value 50 to ContextHelper.init.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;

import com.ralsadex.uicompat.util.ContextHelper;
import com.ralsadex.usercenter.util.init.SyncInitTask;

//TCL主题适配初始化
public class TclThemeInitTask extends SyncInitTask {

    public TclThemeInitTask() {
        super("TCLThemeInitTask");
    }

    @Override
    public void init(Application application, String processName) throws Throwable {
        super.init(application, processName);
        ContextHelper.init(application, 50);
    }

}
