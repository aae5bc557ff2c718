/*
 * Holds the settings for the on-disk HTTP cache: directory, cache name, version, values per entry
 * and maximum size. Instances are built through Builder, which starts from the DEFAULT values and
 * clamps or ignores some input; newBuilder copies an existing instance back into a Builder so a
 * variant can be made without changing the original. CacheUtils reads these fields to open its
 * DiskLruCache.
 */
package com.ralsadex.ff.component.core.http.core.localserver.cache;

import android.text.TextUtils;

import com.ralsadex.ff.component.utils.common.Utils;

import java.io.File;

public class AppCache {

    int size;
    int entrySize;
    String name;
    File dir;
    int version;

    public AppCache() {
        this(new Builder());
    }

    public static final class Builder {

        /**
         * These initializers touch DEFAULT, so creating the first Builder initializes DEFAULT,
         * whose DEFAULT_FILE calls Utils.getApp(); the application must be available by then.
         */
        int size = DEFAULT.DEFAULT_SIZE;
        int entrySize = DEFAULT.DEFAULT_ENTRY_SIZE;
        String name = DEFAULT.DEFAULT_NAME;
        File dir = DEFAULT.DEFAULT_FILE;
        int version = DEFAULT.DEFAULT_VERSION;

        public Builder() {
        }

        public AppCache build() {
            return new AppCache(this);
        }

        public Builder dir(File dir) {
            if (dir != null) {
                this.dir = dir;
            }
            return this;
        }

        public Builder entrySize(int entrySize) {
            // Values above 4,194,304 (1024 * 1024 * 4) are capped; smaller values, including zero
            // or negatives, pass through unchanged.
            if (entrySize > DEFAULT.MAX_ENTRY_SIZE) {
                this.entrySize = DEFAULT.MAX_ENTRY_SIZE;
            } else {
                this.entrySize = entrySize;
            }
            return this;
        }

        public Builder name(String name) {
            // A null or empty name is ignored and the previous name is kept.
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            }
            return this;
        }

        public Builder size(int size) {
            if (size > DEFAULT.MAX_CACHE_SIZE) {
                this.size = DEFAULT.MAX_CACHE_SIZE;
            } else {
                this.size = size;
            }
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder(AppCache config) {
            this.size = config.size;
            this.entrySize = config.entrySize;
            this.name = config.name;
            this.dir = config.dir;
            this.version = config.version;
        }
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    interface DEFAULT {
        /**
         * 10,485,760 bytes, that is 10 MiB, passed to DiskLruCache as its maximum size.
         */
        int DEFAULT_SIZE = 1024 * 1024 * 10;

        int DEFAULT_ENTRY_SIZE = 1;
        /**
         * Passed to DiskLruCache as the app version; opening with a different version discards the
         * entries already on disk.
         */
        int DEFAULT_VERSION = 1;// 版本号

        int MAX_CACHE_SIZE = Integer.MAX_VALUE;
        int MAX_ENTRY_SIZE = 1024 * 1024 * 4;


        String DEFAULT_NAME = "httpcache";
        File DEFAULT_FILE = Utils.getApp().getCacheDir();
    }

    AppCache(Builder builder) {
        this.size = builder.size;
        this.entrySize = builder.entrySize;
        this.name = builder.name;
        this.dir = builder.dir;
        this.version = builder.version;

    }

}
