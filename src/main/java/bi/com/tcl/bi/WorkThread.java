/*
 * Lazily creates one named HandlerThread; init starts it and binds a Handler to its looper, so
 * getWorkHandler returns null until init has run.
 */
package bi.com.tcl.bi;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkThread extends HandlerThread {

    private static WorkThread workThread = null;
    private Handler workHandler;

    private WorkThread(String name) {
        super(name);
    }

    public static WorkThread getInstance() {
        if (workThread == null) {
            workThread = new WorkThread("BI_SDK_workThread");
        }
        return workThread;
    }

    public WorkThread init() {
        // A looper exists only after start, so start must come before the handler is created.
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
        };
        return workThread;
    }

    public Handler getWorkHandler() {
        return this.workHandler;
    }
}
