/*
 * Contract for reading device details such as manufacturer, brand, country, identifiers, software
 * version and system properties, plus an authorization check; the legacy and modern providers
 * implement it and the facade forwards to one of them.
 */
package app.device;

import android.content.Context;

public interface DeviceInfoProvider {

    boolean isSystemAuthorized(Context context, String param);

    String getManufacturer(Context context);

    int getProjectId();

    String getSystemCountry(Context context);

    String getDeviceId();

    String getProjectName2(Context context);

    String getProperty(String key, String defaultValue);

    String getClientType2();

    String getSn2();

    String getBrand(Context context);

    String getMacAddress();

    boolean hasGoogleFeature(Context context);

    String getSoftwareVersion2();

}
