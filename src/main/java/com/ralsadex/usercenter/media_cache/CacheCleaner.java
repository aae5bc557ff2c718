package com.ralsadex.usercenter.media_cache;

import com.ralsadex.usercenter.baseapi.common.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes every cache file whose name is not the hash of a kept URL. An empty keep list removes
 * every file in the directory except in-progress ".tmp" downloads.
 */
final class CacheCleaner implements Runnable {

    private final List<String> keepUrls;

    CacheCleaner(List<String> keepUrls) {
        this.keepUrls = keepUrls;
    }

    @Override
    public void run() {
        try {
            File cacheDir = CacheManager.getInstance().getCacheDir();
            if (cacheDir == null) {
                // Thrown only to reach the catch below, which just prints the trace.
                throw new Exception("cache dir not set");
            }
            if (!cacheDir.exists()) {
                return;
            }
            File[] children = cacheDir.listFiles();
            if (children == null || children.length == 0) {
                return;
            }
            if (keepUrls.isEmpty()) {
                for (File child : children) {
                    if (!child.getName().endsWith(".tmp")) {
                        child.delete();
                    }
                }
                return;
            }
            // Finished downloads are named by HashUtils.hash(url), as in DownloadTask. A ".tmp"
            // file may still be written by a download, so it is left in place.
            List<String> keepFiles = new ArrayList<>();
            for (String url : keepUrls) {
                keepFiles.add(HashUtils.hash(url));
            }
            for (File child : children) {
                if (!keepFiles.contains(child.getName()) && !child.getName().endsWith(".tmp")) {
                    child.delete();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
