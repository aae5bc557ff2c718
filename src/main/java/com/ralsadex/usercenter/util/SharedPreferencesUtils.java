/*
 * Static helpers that store and read string, int and boolean values in one private
 * SharedPreferences file, userCenterFile, and log each key and value at info level. The parameter
 * called fileName is the preference key, not a file name. Setters save with commit, which writes
 * synchronously before returning.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.usercenter.baseapi.common.Logger;

public class SharedPreferencesUtils {

    public static void setSPString(Context context, String fileName, String field_value) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor sharedata = context.getSharedPreferences("userCenterFile", 0).edit();
        sharedata.putString(fileName, field_value);
        sharedata.commit();
        Logger.info("SharedPreferencesUtils", "setSPFlag = fileName : " + fileName + " , value : " + field_value);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getSPInt(Context context, String fileName) {
        int value = context.getSharedPreferences("userCenterFile", 0).getInt(fileName, 0);
        Logger.info("SharedPreferencesUtils", "getSPFlag = fileName : " + fileName + " , value : " + value);
        return value;
    }

    /**
     * Returns an empty string when the key is absent.
     */
    public static String getSPString(Context context, String fileName) {
        String value = context.getSharedPreferences("userCenterFile", 0).getString(fileName, "");
        Logger.info("SharedPreferencesUtils", "getSPFlag = fileName : " + fileName + " , value : " + value);
        return value;
    }

    public static void setSPBoolean(Context context, String fileName, Boolean field_value) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences("userCenterFile", 0).edit();
        sharedata.putBoolean(fileName, field_value);
        sharedata.commit();
        Logger.info("SharedPreferencesUtils", "setSPFlag = fileName : " + fileName + " , value : " + field_value);
    }

    /**
     * Returns false when the key is absent; the result is boxed but is never null here.
     */
    public static Boolean getSPBoolean(Context context, String fileName) {
        Boolean value = context.getSharedPreferences("userCenterFile", 0).getBoolean(fileName, false);
        Logger.info("SharedPreferencesUtils", "getSPFlag = fileName : " + fileName + " , value : " + value);
        return value;
    }

    public static void setSPInt(Context context, String fileName, int field_value) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences("userCenterFile", 0).edit();
        sharedata.putInt(fileName, field_value);
        sharedata.commit();
        Logger.info("SharedPreferencesUtils", "setSPFlag = fileName : " + fileName + " , value : " + field_value);
    }
}
