/*
 * Holds shared executors: mainThreadExecutor posts each runnable to a handler bound to the main
 * looper, so it runs later on the UI thread, while the nested direct executor runs a command on
 * the calling thread.
 */
package com.ralsadex.ttvs.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Tasks {

    private static final class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }

    public static final Executor mainThreadExecutor = new Executor() {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    static {
        new DirectExecutor();
    }
}
