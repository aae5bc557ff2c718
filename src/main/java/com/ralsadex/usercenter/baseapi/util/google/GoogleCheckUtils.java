/*
 * Checks whether Google Play services can be used and reports the outcome only through two checked
 * exceptions. It first looks for any package-installer session for the Play services package. If
 * one is found, it throws GoogleApiUpdatingException without consulting GoogleApiAvailability.
 * Otherwise it throws GoogleApiUnavailableException unless the availability result is SUCCESS. A
 * normal return means the services are available.
 */
package com.ralsadex.usercenter.baseapi.util.google;

import android.content.Context;
import android.content.pm.PackageInstaller;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralsadex.usercenter.baseapi.common.Logger;

import java.util.List;

public class GoogleCheckUtils {
    private static final String TAG = "GoogleCheckUtils";

    public static void checkAvailability(Context context) throws GoogleApiUpdatingException, GoogleApiUnavailableException {
        // Because the session scan runs first, an install in progress is reported as updating even
        // when the availability check would also fail.
        List<PackageInstaller.SessionInfo> sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
        for (PackageInstaller.SessionInfo session : sessions) {
            if ("com.google.android.gms".equals(session.getAppPackageName())) {
                Logger.debug(TAG, "checkGooglePlayServicesAvailable: updating");
                throw new GoogleApiUpdatingException();
            }
        }

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int ret = api.isGooglePlayServicesAvailable(context);
        final boolean available = ret == ConnectionResult.SUCCESS;
        Logger.debug(TAG, "checkGooglePlayServicesAvailable: " + available);
        if (!available) {
            throw new GoogleApiUnavailableException();
        }
    }

    /**
     * Neither exception carries a message or cause, so callers tell the two cases apart by type
     * alone.
     */
    public static class GoogleApiUpdatingException extends Exception {}

    public static class GoogleApiUnavailableException extends Exception {}
}
