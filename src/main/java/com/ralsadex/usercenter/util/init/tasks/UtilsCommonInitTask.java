/*
 * Synchronous startup task that runs the base SyncInitTask init and then hands the application to
 * the shared Utils.init.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;

import com.ralsadex.ff.component.utils.common.Utils;
import com.ralsadex.usercenter.util.init.SyncInitTask;

public class UtilsCommonInitTask extends SyncInitTask {

    public UtilsCommonInitTask() {
        super("UtilsCommonInitTask");
    }

    @Override
    public void init(Application application, String processName) throws Throwable {
        super.init(application, processName);

        Utils.init(application);
    }
}
