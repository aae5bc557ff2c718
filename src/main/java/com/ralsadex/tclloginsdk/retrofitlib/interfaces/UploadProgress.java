/*
 * Callbacks for an upload: progress, the path on success, and the cause with a message on failure.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

public interface UploadProgress {
    void onProgress(long progress, long total, boolean done);
    void onSuccess(String path);
    void onFailed(Throwable t, String message);
}
