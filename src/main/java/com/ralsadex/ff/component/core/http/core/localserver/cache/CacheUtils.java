/*
 * Stores and retrieves HTTP response bodies as strings in a single DiskLruCache opened when the
 * class is first loaded. Every read and write derives the entry key from the lowercase MD5 of the
 * request's full URL, and each entry uses only value index 0. Writers turn a retrofit Response
 * into a string, through Gson or a direct cast, and readers return that string either as-is or
 * wrapped in a synthetic okhttp3 Response. Each cache operation catches its own exceptions, so
 * failures show up only as a missing value or a 500 response.
 */
package com.ralsadex.ff.component.core.http.core.localserver.cache;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.utils.common.EncryptUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class CacheUtils {
    static final Charset US_ASCII = Charset.forName("US-ASCII");
    static final Charset UTF_8 = Charset.forName("UTF-8");
    private final static String TAG = CacheUtils.class.getSimpleName();
    /**
     * Runs during class initialization, so HttpCore's AppCache must be configured before
     * CacheUtils is first used; its settings are read once and later changes don't reopen the
     * cache. If opening throws IOException this stays null and later calls drop into their catch
     * blocks.
     */
    private static DiskLruCache diskLruCache = open();
    private static final int DEFAULT_INDEX = 0;

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Recursively delete everything in {@code dir}.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir isn't a directory or can't be read.
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // Children are emptied first because File.delete can't remove a non-empty directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    private static DiskLruCache open() {
        DiskLruCache diskLruCache = null;
        try {
            // The cache lives in a subdirectory named by AppCache.name under AppCache.dir;
            // entrySize becomes DiskLruCache's value count per entry.
            diskLruCache = DiskLruCache.open(new File(HttpCore.getInstance().getAppCache().dir + File.separator
                    + HttpCore.getInstance().getAppCache().name), HttpCore.getInstance().getAppCache().version, HttpCore.getInstance().getAppCache().entrySize,
                    HttpCore.getInstance().getAppCache().size);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskLruCache;
    }

    public static okhttp3.Response readFromFile(Request request) {
        try {
            // DiskLruCache keys may contain only lowercase letters, digits, '_' and '-', so the
            // MD5 hex string of the URL is lowercased.
            String url = EncryptUtils.encryptMD5ToString(request.url().toString()).toLowerCase();
            DiskLruCache.Snapshot snapshot = diskLruCache.get(url);
            if (snapshot != null) {
                String s = snapshot.getString(DEFAULT_INDEX);
                ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                LogUtils.d(TAG, "read s = " + s);
                okhttp3.Response.Builder builder = new okhttp3.Response.Builder();
                builder.body(body);
                builder.request(request);
                // The cache header lets callers tell a hit (true) from the miss response (false).
                builder.addHeader("cache", "true");
                builder.protocol(Protocol.HTTP_1_1);
                builder.code(200);
                builder.message("from cache");
                okhttp3.Response response = builder.build();
                LogUtils.d(TAG, "cache hit");
                LogUtils.d(TAG, "cache hit body = " + s);
                snapshot.close();
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a miss, or any exception while reading, a bodyless 500 response is returned instead
        // of null.
        okhttp3.Response.Builder cache = new okhttp3.Response.Builder();
        cache.addHeader("cache", "false");
        cache.request(request);
        cache.protocol(Protocol.HTTP_1_1);
        cache.code(500);
        cache.message("from cache");
        return cache.build();
    }


    /**
     * Returns the remainder of 'reader' as a string, closing it when done.
     */
    static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }

    public static String readJsonStrFromFile(Request request) {
        return readJsonStrFromFile(request.url().toString());
    }

    public static void writeJsonStrToFile(Response response) {
        try {
            String url = EncryptUtils.encryptMD5ToString(response.raw().request().url().toString()).toLowerCase();
            DiskLruCache.Editor editor = diskLruCache.edit(url);
            // edit returns null while another edit of the same key is in progress; the write is
            // then skipped.
            if (editor != null) {
                // The body object is serialized back to JSON, the form readJsonStrFromFile returns
                // and ObservableFactory parses with Gson.
                String s = GsonUtils.toJson(response.body());
                LogUtils.d(TAG, "write s = " + s);
                editor.set(DEFAULT_INDEX, s);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeToFile(Response response) {
        try {
            String url = EncryptUtils.encryptMD5ToString(response.raw().request().url().toString()).toLowerCase();
            DiskLruCache.Editor editor = diskLruCache.edit(url);
            if (editor != null) {
                // Expects a body that is already a String, stored without conversion.
                String s = (String) response.body();
                LogUtils.d(TAG, "write s = " + s);
                editor.set(DEFAULT_INDEX, s);
                editor.commit();
            }
            // Unlike writeJsonStrToFile, this flushes the journal after every call, even when no
            // editor was obtained.
            diskLruCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readJsonStrFromFile(String url) {
        try {
            String md5Url = EncryptUtils.encryptMD5ToString(url).toLowerCase();
            DiskLruCache.Snapshot snapshot = diskLruCache.get(md5Url);
            if (snapshot != null) {
                String s = snapshot.getString(DEFAULT_INDEX);
                LogUtils.d(TAG, "read s = " + s);
                snapshot.close();
                return s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers both a miss and a read error.
        return null;
    }


}
