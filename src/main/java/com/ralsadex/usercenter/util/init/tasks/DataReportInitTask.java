/*
 * Initialises the DataReport library with the application in every process, and starts launch
 * tracking in the main process only.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;
import android.text.TextUtils;

import bi.com.tcl.bi.DataReport;

import com.ralsadex.usercenter.util.AppLaunchTracker;
import com.ralsadex.usercenter.util.init.SyncInitTask;

public class DataReportInitTask extends SyncInitTask {
    public DataReportInitTask() {
        super("DataReportInitTask");
    }

    @Override
    public void init(Application application, String currentProcess) throws Throwable {
        super.init(application, currentProcess);
        DataReport.setContext(application).init();
        // main process only
        if (TextUtils.equals(application.getPackageName(), currentProcess)){
            AppLaunchTracker.getInstance().init(application);
        }
    }
}
