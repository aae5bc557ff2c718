/*
 * Caches one SharedPreferences wrapper per file name, and offers string writes, key removal,
 * clearing and a full read.
 */
package com.ralsadex.ff.component.utils.common;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : SharedPreferences 相关工具类，每个文件名一个实例。
 * </pre>
 */
public final class SPUtils {

    /**
     * Keyed by name only, so the mode given on the first call for a name is kept and later modes
     * are ignored.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String spName, int mode) {
        sp = Utils.getApp().getSharedPreferences(spName, mode);
    }

    /**
     * 获取 SP 实例
     *
     * @param spName sp 名
     * @param mode   操作模式，如 Context.MODE_PRIVATE
     */
    public static SPUtils getInstance(String spName, int mode) {
        // Locking the map means two threads asking for the same name receive the same instance.
        synchronized (SP_UTILS_MAP) {
            SPUtils spUtils = SP_UTILS_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SPUtils(spName, mode);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting any failure.
        sp.edit().putString(key, value).apply();
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
