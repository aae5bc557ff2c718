/*
 * Stand-in for the TV platform's com.ralsadex.factory.FactoryManager, the factory data of the
 * device. The project name is the device property "device.projectname" (see
 * com.ralsadex.os.system.SystemProperties).
 */
package com.ralsadex.factory;

import android.content.Context;

import com.ralsadex.os.system.SystemProperties;

public class FactoryManager {

    private static final FactoryManager INSTANCE = new FactoryManager();

    public static FactoryManager getInstance(Context context) {
        return INSTANCE;
    }

    public String doGetProjectName() {
        return SystemProperties.get("device.projectname", "EX55T1");
    }
}
