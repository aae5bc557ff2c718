/*
 * Tracks one page-load cycle and passes start, progress and stop on to an optional listener. start
 * and stop act only on a change of state, so repeated calls notify once, and setProgress is
 * ignored while no load is running.
 */
package com.ralsadex.usercenter.webview.callbacks;

public class ProgressTracker {

    private ProgressListener listener = null;

    /**
     * -1 means idle; any value of 0 or more means a load is running.
     */
    private int progress = -1;


    public void setListener(ProgressListener l) {
        listener = l;
    }

    public void start() {
        if (progress < 0) {
            progress = 0;
            notifyState(true);
        }
    }

    public void setProgress(int progressValue) {
        if (progress >= 0) {
            progress = progressValue;
            notifyProgress(progressValue);
        }
    }
    private void notifyProgress(int progressValue) {
        if (null != listener) {
            listener.onProgress(progressValue);
        }
    }

    public void stop() {
        if (progress >= 0) {
            progress = -1;
            notifyState(false);
        }
    }
    private void notifyState(boolean start) {
        if (null != listener) {
            if (start) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        }
    }


    public interface ProgressListener {
        void onStart();
        void onStop();
        void onProgress(int progress);
    }

}
