/*
 * Stand-in for the TV platform's (before v3) com.ralsadex.os.system.SystemProperties, the device's
 * system properties. This machine has no such device: the properties are Java system properties,
 * so tests and the start command give a device its values with System.setProperty or -Dkey=value.
 */
package com.ralsadex.os.system;

public class SystemProperties {

    /**
     * Callers that find the class by reflection create one and call get on it.
     */
    public SystemProperties() {
    }

    /**
     * The property's value, or def when the device has no such property.
     */
    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }
}
