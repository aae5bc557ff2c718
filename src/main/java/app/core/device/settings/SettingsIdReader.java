/*
 * Reads Settings.Secure.ANDROID_ID through the resolver it is given; the class keeps no state, so
 * one instance can serve every caller.
 */
package app.core.device.settings;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the device's id from the secure settings (Settings.Secure.ANDROID_ID). PlatformFacade
 * uses it for getAndroidId, which PlatformInfo reports as the dnum.
 */
public class SettingsIdReader {

    /**
     * Returns null when the device has no id set.
     */
    public String readId(ContentResolver resolver) {
        // The value is read again on every call; nothing is cached here.
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }
}
