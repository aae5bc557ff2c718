/*
 * Single entry point for device details: a lazily created singleton that picks the modern provider
 * when the vendor TBuild class is present with SDK level 3 or higher, otherwise the legacy one,
 * and forwards every interface call to it. It also exposes an Android id read through a settings
 * id reader, which no provider handles.
 */
package app.device;

import android.content.Context;

import app.core.device.settings.SettingsHelper;
import app.core.device.settings.SettingsIdReader;

import tcl.os.TBuild;

public class PlatformFacade implements DeviceInfoProvider {

    private static PlatformFacade instance;

    private final SettingsIdReader idReader;
    private final BaseDeviceInfoProvider platform;

    private PlatformFacade() {
        idReader = new SettingsIdReader();
        new SettingsHelper();
        // The provider is fixed once at construction, so the choice holds for the life of the
        // process.
        if (isTclSupported()) {
            platform = new ModernDeviceInfoProvider();
        } else {
            platform = new LegacyDeviceInfoProvider();
        }
    }

    public static PlatformFacade getInstance() {
        // The unlocked check skips locking after first creation; the second check inside the lock
        // keeps two racing threads from each building an instance.
        if (instance == null) {
            synchronized (PlatformFacade.class) {
                if (instance == null) {
                    instance = new PlatformFacade();
                }
            }
        }
        return instance;
    }

    // Checks whether the TCL v3 platform classes are present at runtime
    private static boolean hasTclClass() {
        try {
            Class.forName("tcl.os.TBuild");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTclSupported() {
        // The && short-circuit keeps TBuild.VERSION from being touched when the class is absent,
        // where loading it would fail.
        return hasTclClass() && TBuild.VERSION.SDK_INT >= 3;
    }

    @Override
    public boolean isSystemAuthorized(Context context, String feature) {
        return platform.isSystemAuthorized(context, feature);
    }

    @Override
    public String getManufacturer(Context context) {
        return platform.getManufacturer(context);
    }

    @Override
    public int getProjectId() {
        return platform.getProjectId();
    }

    @Override
    public String getSystemCountry(Context context) {
        return platform.getSystemCountry(context);
    }

    @Override
    public String getDeviceId() {
        return platform.getDeviceId();
    }

    @Override
    public String getProjectName2(Context context) {
        return platform.getProjectName2(context);
    }

    /**
     * Not part of the provider interface; the value comes from the settings id reader whichever
     * provider was chosen.
     */
    public String getAndroidId(Context context) {
        return idReader.readId(context.getContentResolver());
    }

    @Override
    public String getClientType2() {
        return platform.getClientType2();
    }

    @Override
    public String getSn2() {
        return platform.getSn2();
    }

    @Override
    public String getBrand(Context context) {
        return platform.getBrand(context);
    }

    @Override
    public String getMacAddress() {
        return platform.getMacAddress();
    }

    @Override
    public boolean hasGoogleFeature(Context context) {
        return platform.hasGoogleFeature(context);
    }

    @Override
    public String getSoftwareVersion2() {
        return platform.getSoftwareVersion2();
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return platform.getProperty(key, defaultValue);
    }
}
