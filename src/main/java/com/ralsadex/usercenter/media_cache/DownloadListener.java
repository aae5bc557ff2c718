/*
 * Receives a download's cached file, or the exception that ended it.
 */
package com.ralsadex.usercenter.media_cache;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File file);

    void onFailure(Exception exception);
}
