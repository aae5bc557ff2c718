/*
 * Two helpers for the SDK screens: a simple alert dialog, and a resource id turned into a resource
 * Uri.
 */
package com.garnodex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Small screen helpers of the SDK's screens.
 */
public class UIUtil {

    /** A message with an OK button that closes it. */
    public static void messageBox(Activity activity, String title, String message) {
        // The null listener still lets the OK button close the dialog, because AlertDialog
        // dismisses on any button press.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** android.resource://package/type/name of a resource id, for an image loader. */
    public static Uri getUriToResource(Context context, int resId) {
        Resources resources = context.getResources();
        // Built from the id's package, type and entry names: a drawable named icon in package p
        // gives p/drawable/icon after the scheme. An id that does not exist throws
        // Resources.NotFoundException.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resId)
                + "/" + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId));
    }
}
