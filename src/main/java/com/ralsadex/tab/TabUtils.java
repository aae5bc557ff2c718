/*
 * Static helpers: package-name constants for three companion apps, a stream copy with an 8192-byte
 * buffer, simple precondition checks, and getAppPackages, which combines those apps' version codes
 * into one comma-separated string.
 */
package com.ralsadex.tab;

import android.text.TextUtils;

import com.ralsadex.ff.component.utils.common.AppUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TabUtils {

    public static final String TV_PLUS_HMO = "com.ralsadex.tv.tclchannel";

    public static final String CHANNEL_OS = "com.ralsadex.tv.plus";

    public static final String TV_PLUS_OS = "com.ralsadex.waterfall.overseas";

    /**
     * A new array is made on each call, so concurrent copy calls never share a buffer.
     */
    static byte[] newBuffer() {
        return new byte[8192];
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Copies until read returns -1 and returns the byte count; empty input gives 0. Neither stream
     * is flushed or closed, so the caller owns both.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        requireNonNull(from);
        requireNonNull(to);
        byte[] buf = newBuffer();
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    /**
     * Returns its argument unchanged so it can be used inline.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Builds "package:versionCode" entries joined by commas, e.g.
     * "com.ralsadex.tv.tclchannel:12,com.ralsadex.tv.plus:5". Returns "" when no entry qualifies.
     */
    public static String getAppPackages() {
        int hmoTvPlus = AppUtils.getAppVersionCode(TabUtils.TV_PLUS_HMO);
        int unstandardTvPlus = AppUtils.getAppVersionCode(TabUtils.TV_PLUS_OS);
        int osTvPlus = AppUtils.getAppVersionCode(TabUtils.CHANNEL_OS);
        Logger.debug("Utils", "tv+B===>>>" + "");
        String packages = "";
        if (hmoTvPlus > 0) {
            packages = TabUtils.TV_PLUS_HMO + ":" + hmoTvPlus;
            Logger.debug("Utils", "new tv+A===>>>" + packages);
        }

        // The TV_PLUS_OS entry is used only when its code is positive and the TV_PLUS_HMO code is
        // below zero. A TV_PLUS_HMO code of exactly 0 leaves both entries out. For example, codes
        // -1 and 7 give "com.ralsadex.waterfall.overseas:7".
        if (unstandardTvPlus > 0 && hmoTvPlus < 0) {
            packages = TabUtils.TV_PLUS_OS + ":" + unstandardTvPlus;
            Logger.debug("Utils", "old tv+A===>>>" + packages);
        }

        // The CHANNEL_OS entry follows any earlier entry after a comma, or stands alone when none
        // was set.
        if (osTvPlus > 0) {
            if (TextUtils.isEmpty(packages)) {
                packages = TabUtils.CHANNEL_OS + ":" + osTvPlus;
            } else {
                packages = packages + "," + TabUtils.CHANNEL_OS + ":" + osTvPlus;
            }
        }
        Logger.debug("Utils", "packages===>>>" + packages);
        return packages;
    }

}
