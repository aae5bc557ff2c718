/*
 * Stand-in for the TV platform's com.ralsadex.utility.property.PropertyImpl, the tvos
 * configuration properties (ro.sita.*). They are device properties like the others (see
 * com.ralsadex.os.system.SystemProperties).
 */
package com.ralsadex.utility.property;

import android.content.Context;

import com.ralsadex.os.system.SystemProperties;

public class PropertyImpl {

    private static final PropertyImpl INSTANCE = new PropertyImpl();

    public static PropertyImpl getInstance(Context context) {
        return INSTANCE;
    }

    public String get(String key, String def) {
        return SystemProperties.get(key, def);
    }
}
