/*
 * Callbacks for a download: progress with speed, the saved path on success, and the cause with a
 * message on failure.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

public interface IDownloadProgress {
    void onProgress(long progress, long total, long speed, boolean done);
    void onSuccess(String path);
    void onFailed(Throwable t, String message);
}
