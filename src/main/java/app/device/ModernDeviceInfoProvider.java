/*
 * Reads device details through the newer vendor device-info and system-property APIs and standard
 * Android sources. Getters that call the device-info library catch exceptions, log them and return
 * an empty string, or 0 for the project id; a null result also becomes an empty string.
 * Manufacturer, brand and the Google feature come straight from Android without error handling,
 * and the authorization check always passes.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import tcl.os.TDeviceInfo;
import tcl.os.TSystemProperties;

public class ModernDeviceInfoProvider extends BaseDeviceInfoProvider {

    @Override
    public String getClientType2() {
        try {
            // Unlike the legacy provider, the client type is fetched without passing a project id.
            String result = TDeviceInfo.getInstance().getClientType();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getClientTypeV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getManufacturer(Context context) {
        // Taken from the build constants, not from the vendor property keys the legacy provider
        // reads.
        return Build.MANUFACTURER;
    }

    @Override
    public int getProjectId() {
        try {
            return TDeviceInfo.getInstance().getProjectID();
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getProjectIDV3 Exception:" + e.toString());
            e.printStackTrace();
            // A failed lookup returns 0, the same value a real project id of 0 would give.
            return 0;
        }
    }

    @Override
    public String getSystemCountry(Context context) {
        try {
            // The country code is read from the system settings table and returned as stored, with
            // none of the upper-casing the legacy provider applies.
            String result = Settings.System.getString(context.getContentResolver(),
                    "tcl_sys_country_code");
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getSystemCountryV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        try {
            String deviceId = TDeviceInfo.getInstance().getDeviceID();
            return deviceId != null ? deviceId : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getDeviceIdV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public String getSoftwareVersion2() {
        try {
            String result = TDeviceInfo.getInstance().getSoftwareVersion();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getSystemVersionV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getSn2() {
        try {
            String result = TDeviceInfo.getInstance().getSn();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getSNV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getProjectName2(Context context) {
        try {
            String result = TDeviceInfo.getInstance().getProjectName();
            return result != null ? result : "";

        } catch (Exception e) {
            Log.e("PlatformImplV3", "getProjectNameV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getBrand(Context context) {
        // Build constant, so there is no manufacturer-string parsing or client-type fallback as in
        // the legacy provider.
        return Build.BRAND;
    }

    @Override
    public String getMacAddress() {
        try {
            String result = TDeviceInfo.getInstance().getMACAddress();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV3", "getMacAddressV3 Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean hasGoogleFeature(Context context) {
        // Only the system feature is checked; the Google version property the legacy provider
        // consults first is not read here.
        return context.getPackageManager().hasSystemFeature(
                "com.google.android.feature.AMATI_EXPERIENCE");
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return TSystemProperties.get(key, defaultValue);
    }

    @Override
    public boolean isSystemAuthorized(Context context, String param) {
        // Returns true for every parameter without consulting the platform.
        return true;
    }


}
