/*
 * Serves OEM tab content to a client through file descriptors rather than cursors: openFile
 * creates a pipe, hands one end to the caller and gives the other to a task on AsyncTask's thread
 * pool. Read requests are answered by OemTabWriter, which takes the cached tab file from
 * OemTabCache, refreshing it first when none exists, parses it with ChannelGroupParser and streams
 * the result; write requests go to OemTabReader, which parses the OemStatistics the client sends.
 * Each task closes its pipe end when done, which is how the other side learns the stream has
 * ended.
 */
package com.ralsadex.tab;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.oemtabprovider.OemChannelGroup;
import com.google.android.oemtabprovider.OemStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OemTabProvider extends ContentProvider {

    private static final String TAG = "OemTabProvider";
    @Override
    public ParcelFileDescriptor openFile(Uri url, String mode) throws FileNotFoundException {
        Log.d(TAG, "Google launcher开始读取tab数据：uri=" + url + ", mode=" + mode);
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            // A mode containing "w" means the client sends data, so it gets the write end while
            // the reader task drains the read end; any other mode, such as "r", gets the read end
            // while the writer task fills it.
            if (mode.contains("w")) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new OemTabReader(pipe[0]));
                return pipe[1];
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new OemTabWriter(getContext(), url, pipe[1]));
                return pipe[0];
            }
        } catch (IOException e) {
            Log.d(TAG, "Google launcher读取tab数据异常：" + e);
            e.printStackTrace();
            FileNotFoundException fnfe = new FileNotFoundException("Error returning result");
            fnfe.initCause(e);
            throw fnfe;
        }
    }

    /**
     * Only openFile serves data; the table-style operations do nothing and report zero rows or
     * null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Each instance serves one read request, and the Uri's last path segment selects what is
     * written.
     */
    private static final class OemTabWriter implements Runnable {
        private final Context context;
        private final Uri uri;
        private final ParcelFileDescriptor pipe;

        private OemChannelGroup buildEmptyGroup() {
            return OemChannelGroup.newBuilder().build();
        }

        /**
         * May block for up to five seconds in fetchCacheFile when no cache exists;
         * try-with-resources closes the file stream even when parsing throws.
         */
        private OemChannelGroup loadGroup() throws IOException {
            Log.d(TAG, "开始获取缓存文件");
            String cacheFile = fetchCacheFile();
            Log.d(TAG, "获取缓存文件成功：" + cacheFile);
            File file = new File(cacheFile);
            Log.d(TAG, "缓存文件大小是：" + file.length());
            try (InputStream inputStream = new FileInputStream(file)) {
                Log.d(TAG, "开始解析缓存文件");
                OemChannelGroup group = new ChannelGroupParser(inputStream)
                        .parseChannelGroup()
                        .build();
                Log.d(TAG, "解析缓存文件成功");
                return group;
            }
        }

        private String fetchCacheFile() {
            String cachePath = OemTabCache.getInstance(context).getCachePath();
            Log.d(TAG, "之前的缓存文件是：" + cachePath);
            if (TextUtils.isEmpty(cachePath)) {
                // 如果没有缓存，就等待缓存刷新后再使用
                Log.d(TAG, "没有缓存，开始刷新缓存");
                // The latch lets this pool thread wait for the asynchronous fetch; both callbacks
                // count it down, so a failed fetch releases the wait as well.
                final CountDownLatch latch = new CountDownLatch(1);
                OemTabCache.getInstance(context).fetchData(new OemTabCache.OemTabCallback() {
                    @Override
                    public void onFailure() {
                        Log.d(TAG, "刷新缓存失败");
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "刷新缓存成功");
                        latch.countDown();
                    }
                });
                try {
                    Log.d(TAG, "开始等待缓存刷新完成");
                    if (latch.await(5000L, TimeUnit.MILLISECONDS)) {
                        Log.d(TAG, "缓存刷新完成");
                    } else {
                        Log.d(TAG, "缓存刷新超时");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After a timeout, failure or interruption the path is read again and may still be
                // empty; opening it in loadGroup then throws, and run logs the exception.
                cachePath = OemTabCache.getInstance(context).getCachePath();
                Log.d(TAG, "新的缓存文件是：" + cachePath);
            } else {
                // 已经存在缓存，则再请求缓存的刷新，不过不等待刷新结果，仍旧返回缓存
                Log.d(TAG, "缓存存在，触发一次缓存刷新");
                OemTabCache.getInstance(context).refresh();
            }
            return cachePath;
        }

        @Override
        public void run() {
            // A URI ending in oemTab gets the parsed group as binary protobuf, oemTabText its text
            // form in UTF-8, and oemTabEmpty a group with no fields set.
            String path = uri.getLastPathSegment();
            Log.d(TAG, "开始写入数据给Google launcher：" + path);
            try {
                try (FileOutputStream output = new FileOutputStream(pipe.getFileDescriptor())) {
                    if ("oemTab".equals(path)) {
                        loadGroup().writeTo(output);
                    } else if ("oemTabEmpty".equals(path)) {
                        buildEmptyGroup().writeTo(output);
                    } else if ("oemTabText".equals(path)) {
                        output.write(loadGroup().toString().getBytes(StandardCharsets.UTF_8));
                    } else {
                        // Any other path is served from the bundled assets
                        try (InputStream input = context.getAssets().open(path)) {
                            TabUtils.copy(input, output);
                        }
                    }
                    Log.d(TAG, "写入数据给Google launcher成功");
                } catch (Exception e) {
                    Log.d(TAG, "写入数据给Google launcher异常：" + e);
                    e.printStackTrace();
                }
            } finally {
                try {
                    pipe.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private OemTabWriter(Context context, Uri uri, ParcelFileDescriptor pipe) {
            this.context = context;
            this.uri = uri;
            this.pipe = pipe;
        }
    }

    private static final class OemTabReader implements Runnable {
        private final ParcelFileDescriptor pipe;

        /**
         * parseFrom reads until the client closes its end, so this thread stays busy while the
         * client keeps writing; the parsed statistics are only logged.
         */
        @Override
        public void run() {
            Log.d(TAG, "开始读取Google launcher写入的数据");
            try (FileInputStream input = new FileInputStream(pipe.getFileDescriptor())) {
                OemStatistics stats = OemStatistics.parseFrom(input);
                Log.d(TAG, "读取Google launcher写入的数据成功：" + stats);
            } catch (Exception e) {
                Log.d(TAG, "读取Google launcher写入的数据异常：" + e);
                e.printStackTrace();
            } finally {
                try {
                    pipe.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private OemTabReader(ParcelFileDescriptor pipe) {
            this.pipe = pipe;
        }
    }
}
