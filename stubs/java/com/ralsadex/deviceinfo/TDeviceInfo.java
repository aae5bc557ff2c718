/*
 * Stand-in for the TV platform's (before v3) com.ralsadex.deviceinfo.TDeviceInfo, the device's
 * identity. Each value is a device property (see com.ralsadex.os.system.SystemProperties), with a
 * plausible default; the same properties as tcl.os.TDeviceInfo.
 */
package com.ralsadex.deviceinfo;

import com.ralsadex.os.system.SystemProperties;

public class TDeviceInfo {

    private static final TDeviceInfo INSTANCE = new TDeviceInfo();

    public static TDeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getMACAddress() {
        return SystemProperties.get("device.mac", "02:00:00:00:00:00");
    }

    /**
     * The client type of the given project; this device is one project, so it has one.
     */
    public String getClientType(int projectId) {
        return getDeviceModel();
    }

    /**
     * The client type (model) of this device; commonupdate's DeviceInfo calls it by reflection.
     */
    public String getDeviceModel() {
        return SystemProperties.get("device.clienttype", "Example-55T1");
    }

    public int getProjectID() {
        return Integer.parseInt(SystemProperties.get("device.projectid", "1"));
    }

    public String getDeviceID() {
        return SystemProperties.get("device.id", "0a1b2c3d4e5f6071");
    }

    public String getSoftwareVersion() {
        return SystemProperties.get("device.softwareversion", "V1.0.0");
    }

    public String getSn() {
        return SystemProperties.get("device.sn", "SN0000000001");
    }

    /**
     * The country the TV is set to; commonupdate's DeviceInfo calls it by reflection.
     */
    public String getSystemCountry() {
        return SystemProperties.get("device.country", "US");
    }

    /**
     * A device property; commonupdate's DeviceInfo calls it by reflection.
     */
    public String getPropertyNew(String key, String def) {
        return SystemProperties.get(key, def);
    }
}
