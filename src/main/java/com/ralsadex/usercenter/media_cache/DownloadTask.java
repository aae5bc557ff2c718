/*
 * Fetches one URL into the cache directory and reports the outcome at most once to a listener on
 * the main thread. run first looks for a finished file named by the URL's hash and, if it exists,
 * just refreshes its modified time; otherwise it streams the HTTP body into a preallocated ".tmp"
 * file beside it and renames that to the hashed name. finish and setListener share the result
 * fields under the task's own lock, so whichever of them runs last posts the result. Directory
 * setup and the size check lock on the CacheManager singleton, the same monitor
 * CacheManager.download holds.
 */
package com.ralsadex.usercenter.media_cache;

import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.common.HashUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class DownloadTask implements Runnable {
    private final String url;
    /**
     * Read on the main thread when a result is delivered, so it may be replaced until then.
     */
    private DownloadListener listener = null;
    private File resultFile = null;
    private Exception resultException = null;
    /**
     * Set by finish; with resultPosted it tells setListener whether a stored result still needs
     * posting.
     */
    private boolean finished = false;
    private boolean resultPosted = false;

    DownloadTask(String url) {
        this.url = url;
    }

    /**
     * A leftover ".tmp" with the same name is removed before writing; if it cannot be deleted the
     * download fails instead of reusing it.
     */
    private File tempFileFor(File cacheDir, String fileName) throws Exception {
        File downloadFile = new File(cacheDir, fileName + ".tmp");
        if (downloadFile.exists() && !downloadFile.delete()) {
            throw new Exception("delete exists downloading file failed: " + downloadFile.getAbsolutePath());
        }
        return downloadFile;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            File cacheDir;
            synchronized (CacheManager.getInstance()) {
                cacheDir = ensureCacheDir();
            }
            final String hashedUrl = hashUrl(url);
            final File file = fileFor(cacheDir, hashedUrl);
            // Cache hit: no connection is opened and the listener gets the existing file.
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
                notifySuccess(file);
                return;
            }

            File downloadFile = tempFileFor(cacheDir, hashedUrl);

            connection = openConnection2(url);
            checkResponseCode(connection);
            logResponseHeaders(connection);
            // Throws when the length is missing, not a number or not positive, so every download
            // has a known size before space is reserved.
            long fileLength = getContentLength(connection);

            try {
                final RandomAccessFile randomAccessFile;
                // The size check and preallocation share one lock: the temp file reaches its full
                // length before another task measures the directory, so two tasks cannot both
                // count the same free space.
                synchronized (CacheManager.getInstance()) {
                    checkCacheSpace(CacheManager.getInstance().getMaxCacheSize(), dirSize(cacheDir), fileLength);
                    randomAccessFile = preallocate(downloadFile, fileLength);
                }

                // copyStream closes the RandomAccessFile as well as the input stream.
                copyStream(connection.getInputStream(), randomAccessFile);
                renameFile(downloadFile, file);
            } finally {
                // After a successful rename the temp file no longer exists, so this only removes
                // partial or failed downloads.
                deleteQuietly(downloadFile);
            }

            notifySuccess(file);
        } catch (Exception exception2) {
            notifyFailure(exception2);
        } catch (Throwable throwable) {
            // Other throwables are wrapped so the listener always receives an Exception.
            notifyFailure(new Exception(throwable));
        } finally {
            // connection stays null on a cache hit or when setup fails before connecting.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * If the task has finished and nothing was posted, setting a non-null listener posts the
     * stored result; a null listener or an already posted result posts nothing here.
     */
    public void setListener(DownloadListener listener) {
        final File file;
        final Exception exception;
        synchronized (this) {
            this.listener = listener;
            if (!finished || resultPosted || listener == null) {
                return;
            }
            resultPosted = true;
            file = resultFile;
            exception = resultException;
        }
        postResult(file, exception);
    }

    /** Posts the result to the main thread; the listener is read there, as setListener may change it. */
    private void postResult(final File file, final Exception exception) {
        CacheManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadListener current = listener;
                if (current == null) {
                    return;
                }
                if (exception != null) {
                    current.onFailure(exception);
                } else {
                    current.onSuccess(file);
                }
            }
        });
    }

    /**
     * Stores the outcome and returns true only when a listener is already set, so the caller posts
     * now; otherwise setListener posts once a listener arrives.
     */
    private synchronized boolean finish(File file, Exception exception) {
        resultFile = file;
        resultException = exception;
        finished = true;
        resultPosted = listener != null;
        return resultPosted;
    }

    private File ensureCacheDir() throws Exception {
        File cacheDir = CacheManager.getInstance().getCacheDir();
        if (cacheDir == null) {
            throw new Exception("cache dir not set");
        }
        // A missing directory is created with its parents; a failed mkdirs fails the task.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new Exception("mk cache dir failed: " + cacheDir.getAbsolutePath());
        }
        return cacheDir;
    }

    private HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        // Read and connect timeouts are 60000 ms each; connect() here makes connection errors
        // surface before the status is read.
        httpURLConnection.setReadTimeout(60000);
        httpURLConnection.setConnectTimeout(60000);
        httpURLConnection.setInstanceFollowRedirects(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(false);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    private String hashUrl(String url) {
        return HashUtils.hash(url);
    }

    private File fileFor(File cacheDir, String fileName) {
        return new File(cacheDir, fileName);
    }

    private void checkResponseCode(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        String message = connection.getResponseMessage();
        // Only 200 passes; a 404 with message Not Found fails as "Not Found: 404".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception(message + ": " + code);
        }
    }

    private void logResponseHeaders(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        Logger.LogBuilder logBuilder = Logger.debugLog("LoadTask");
        logBuilder.append("response header for url: ");
        logBuilder.appendSecure(url);
        if (headers != null) {
            // Each header value is appended on its own line as a key-value pair.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                if (values != null) {
                    for (String val : values) {
                        logBuilder.append("\n");
                        logBuilder.appendKeyValue(key, val);
                    }
                }
            }
        }
        logBuilder.print();
    }

    private void notifySuccess(final File file) {
        Logger.LogBuilder logBuilder = Logger.debugLog("LoadTask");
        logBuilder.append("onSuccess: ");
        logBuilder.appendSecureKeyValue("url", url);
        logBuilder.appendSecureKeyValue(", file", file.getAbsolutePath());
        logBuilder.print();
        if (finish(file, null)) {
            postResult(file, null);
        }
    }

    /**
     * A negative limit disables the check. With max 1000, 700 bytes already cached and a 400-byte
     * file, 1100 > 1000 and the download fails.
     */
    private void checkCacheSpace(long maxCacheSize, long alreadyCachedSize, long currentFileSize) throws Exception {
        if (maxCacheSize < 0) {
            return;
        }
        if (alreadyCachedSize + currentFileSize > maxCacheSize) {
            throw new Exception("cache is full, maxCacheSize=" + maxCacheSize
                    + ", alreadyCachedSize=" + alreadyCachedSize
                    + ", currentFileSize=" + currentFileSize);
        }
    }

    private long getContentLength(HttpURLConnection connection) throws Exception {
        String hLen = connection.getHeaderField("Content-Length");
        if (TextUtils.isEmpty(hLen)) {
            throw new Exception("unknown Content-Length");
        }
        long fileLength = Long.parseLong(hLen);
        if (fileLength <= 0) {
            throw new Exception("Content-Length is " + fileLength);
        }
        return fileLength;
    }

    /**
     * Sums only direct children, including ".tmp" files other tasks have preallocated; an
     * unreadable directory counts as 0.
     */
    private long dirSize(File cacheDir) {
        long dirSize = 0;
        File[] children = cacheDir.listFiles();
        if (children != null) {
            for (File file : children) {
                dirSize += file.length();
            }
        }
        return dirSize;
    }

    private RandomAccessFile preallocate(File downloadFile, long fileLength) throws IOException {
        final RandomAccessFile randomAccessFile = new RandomAccessFile(downloadFile, "rw");
        // The full length is reserved up front, so later writes fill an already sized file.
        randomAccessFile.setLength(fileLength);
        return randomAccessFile;
    }

    /**
     * Copies in 8192-byte chunks until end of stream; dest is closed before the source, even on
     * failure.
     */
    private void copyStream(InputStream source, RandomAccessFile dest) throws Exception {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(source);
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                dest.write(buffer, 0, len);
            }
        } finally {
            dest.close();
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * If renameTo fails the temp file is deleted and the task fails.
     */
    private void renameFile(File tempFile, File targetFile) throws Exception {
        boolean success = tempFile.renameTo(targetFile);
        if (!success) {
            tempFile.delete();
            throw new Exception("rename download failed");
        }
    }


    private void deleteQuietly(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Prints and logs the exception, then hands it on through the same finish rule as a success.
     */
    private void notifyFailure(final Exception exception) {
        exception.printStackTrace();
        Logger.debug("LoadTask", "onFailure: " + exception);
        if (finish(null, exception)) {
            postResult(null, exception);
        }
    }
}
