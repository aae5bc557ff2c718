/*
 * Thin wrapper that reads device details (MAC address, client type, device ID, software version)
 * from TDeviceInfo, plus one value from SqlCommon through the content resolver. Each value is
 * logged. getSystemVersion falls back to a line in /data/devinfo.txt when the TDeviceInfo call
 * throws any Error or Exception.
 */
package com.ralsadex.usercenter.platform;

import android.content.Context;
import android.util.Log;

import com.ralsadex.device.authentication.SqlCommon;
import com.ralsadex.deviceinfo.TDeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class PlatformUtilsImpl {
    public PlatformUtilsImpl() {

    }
    public String getMacAddress() {
        Log.d("gl+gl", "getMACAddress:" + TDeviceInfo.getInstance().getMACAddress());
        return TDeviceInfo.getInstance().getMACAddress();
    }

    public String getClientType() {
        // The client type is looked up with the project ID from the same TDeviceInfo instance.
        String clientType = TDeviceInfo.getInstance().getClientType(TDeviceInfo.getInstance().getProjectID());
        Log.d("gl+gl", "clientType:" + clientType);
        return clientType;
    }

    public String getDeviceId() {
        String deviceId = TDeviceInfo.getInstance().getDeviceID();
        Log.d("gl+gl", "deviceId:" + deviceId);
        return deviceId;
    }

    public String getDum(Context ctx) {
        new SqlCommon();
        // Reads through the given context's content resolver.
        String dnum = SqlCommon.getDum(ctx.getContentResolver());
        Log.d("gl+gl", "dnum:" + dnum);
        return dnum;
    }

    public String getSystemVersion() {
        String systemVersion = "";
        try {
            systemVersion = TDeviceInfo.getInstance().getSoftwareVersion();
        } catch (Error e) {
            Log.d("gl+gl systemVersion ","Error e ");
            e.printStackTrace();
            systemVersion = readDevinfo("sv");
        }catch (Exception e) {
            Log.d("gl+gl systemVersion ","Exception e ");
            e.printStackTrace();
            systemVersion = readDevinfo("sv");
        }
        return systemVersion;
    }

    /**
     * Returns the text after the first '=' on the first line that contains parName, so "sv=V1"
     * gives "V1". It returns "" when the file is missing or unreadable, null when no line matches,
     * and "" when the value is "000".
     */
    private String readDevinfo(String parName){
        String value = null;
        try {
            FileReader read = new FileReader(new File("/data/devinfo.txt"));
            BufferedReader br = new BufferedReader(read);
            while((value = br.readLine())!=null){
                if (value.contains(parName)) {
                    // If the matching line has no '=', indexOf gives -1, so the whole line is
                    // returned.
                    value = value.substring(value.indexOf("=")+1);
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.d("gl+gl systemVersion ","FileNotFoundException");
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            Log.d("gl+gl systemVersion ","IOException");
            e.printStackTrace();
            return "";
        }
        if ("000".equals(value)) {
            Log.d("gl+gl systemVersion ", "000");
            value = "";
        }
        return value;
    }
}
