/*
 * Reads device details through the older vendor libraries, property lookups and channel manager.
 * Most getters wrap a single library call, turn null into an empty string and log any exception,
 * so callers get an empty string rather than an error. getBrand builds on getManufacturer and
 * getClientType2, and getClientType2 depends on getProjectId.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.deviceinfo.TDeviceInfo;
import com.ralsadex.factory.FactoryManager;
import com.ralsadex.os.system.SystemProperties;
import com.ralsadex.tvmanager.TTvChannelManager;
import com.ralsadex.tvmanager.TTvFunctionManager;
import com.ralsadex.utility.property.PropertyImpl;

public class LegacyDeviceInfoProvider extends BaseDeviceInfoProvider {

    @Override
    public boolean isSystemAuthorized(Context context, String param) {
        try {
            String enable = PropertyImpl.getInstance(context).get("ro.sita.memory.support.tvsdk", "NULL");
            if ("true".equals(enable)) {
                boolean isAuthorized = TTvFunctionManager.getInstance(context).systemAuthorized(param);
                Log.d("PlatformImplV2", "tvsdk Authorized result is " + isAuthorized);
                return isAuthorized;
            }
        } catch (Exception e) {
            Log.d("PlatformImplV2", "tvsdk Authorized Exception :  " + e.getMessage());
        }
        return false;
    }

    @Override
    public String getManufacturer(Context context) {
        try {

            // Keys are tried in this order and the first non-empty value wins; if all three are
            // empty the method returns an empty string.
            String[] propKeys = {"ro.sita.model.CyberUI.ContentProvider", "ro.sita.content.provider", "ro.sita.cfg.model.Products.MANUFACTURER_NAME"};
            int i = 0;

            while (i < propKeys.length) {
                String value = PropertyImpl.getInstance(context).get(propKeys[i], "");
                if (TextUtils.isEmpty(value)) {
                    // The index advances only on an empty value, so the loop ends either by
                    // returning or by passing the last key.
                    i++;
                } else {
                    return value;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getProjectId() {
        // Unlike the other getters there is no try block, so an exception reaches the caller;
        // inside getClientType2 it is caught by that method's handler.
        return TDeviceInfo.getInstance().getProjectID();
    }

    @Override
    public String getSystemCountry(Context context) {
        String countryName = "";
        try {
            countryName = TTvChannelManager.getInstance(context).getSystemCountryCode();
            if (!TextUtils.isEmpty(countryName)) {
                // Country codes come back upper-cased, so "de" becomes "DE".
                countryName = countryName.toUpperCase();
            }
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getSystemCountry Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
        // A null code from the channel manager becomes an empty string.
        return countryName != null ? countryName : "";
    }

    @Override
    public String getDeviceId() {
        try {
            String deviceId = TDeviceInfo.getInstance().getDeviceID();
            return deviceId != null ? deviceId : "";
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getDeviceId Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getProjectName2(Context context) {
        try {
            String result = FactoryManager.getInstance(context).doGetProjectName();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getProjectName Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        // Delegates straight to the vendor system property reader with no error handling.
        return SystemProperties.get(key, defaultValue);
    }

    @Override
    public String getClientType2() {
        try {
            String result = TDeviceInfo.getInstance().getClientType(getProjectId());
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getClientType Exception:" + e.toString());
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
            Log.e("PlatformImplV2", "getSN Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getBrand(Context context) {
        // The manufacturer value is read as semicolon-separated key:value pairs; for
        // "Model:A1;Brand:Xyz" the second pair splits into ["Brand", "Xyz"] and "Xyz" is returned.
        String manufacturerName = getManufacturer(context);

        if (!TextUtils.isEmpty(manufacturerName)) {
            String[] keyValues = manufacturerName.split(";");
            for (String keyValue : keyValues) {
                String[] record = keyValue.split(":");
                // A pair without exactly one colon is skipped; "Brand:" splits to a single element
                // because split drops trailing empty strings.
                if (record.length == 2) {
                    String key = record[0];
                    if ("Brand".equalsIgnoreCase(key)) {
                        String value = record[1];
                        if (!TextUtils.isEmpty(value)) {
                            return value;
                        }
                    }
                }
            }
        }

        // Fallback when no brand pair is found: the text before the first dash of the client type,
        // so "ABC-55X1" yields "ABC".
        String clientType = getClientType2();
        if (!TextUtils.isEmpty(clientType) && clientType.contains("-")) {
            String value = clientType.substring(0, clientType.indexOf("-"));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        // A client type with no dash, or one that starts with a dash, leaves the brand empty.
        return "";
    }

    @Override
    public String getMacAddress() {
        try {
            String result = TDeviceInfo.getInstance().getMACAddress();
            return result != null ? result : "";
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getMacAddress Exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean hasGoogleFeature(Context context) {
        try {
            // A non-empty Google version property settles the answer by its prefix alone; only an
            // empty value or a thrown error falls through to the feature check below.
            String googleVersion = SystemProperties.get("ro.com.google.gmsversion", "");
            if (!TextUtils.isEmpty(googleVersion)) {
                return googleVersion.startsWith("GTVS_GTV");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 兼容 google AMATI_EXPERIENCE feature Detect
        return context.getPackageManager().hasSystemFeature(
                "com.google.android.feature.AMATI_EXPERIENCE");
    }

    @Override
    public String getSoftwareVersion2() {
        try {
            String result = TDeviceInfo.getInstance().getSoftwareVersion();
            Log.d("PlatformImplV2", "softwareVersion:" + result);
            return result != null ? result : "";
        } catch (Error e) {
            Log.e("PlatformImplV2", "getSystemVersion Error e ");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("PlatformImplV2", "getSystemVersion Exception e ");
            e.printStackTrace();
        }
        return "";
    }

}
