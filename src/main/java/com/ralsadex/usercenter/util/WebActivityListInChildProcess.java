/*
 * Keeps a process-wide list of WebBaseActivity instances behind a lazily created singleton, so
 * callers can ask how many web activities are currently registered. Activities are added and
 * removed explicitly, and the size reflects only those calls.
 */
package com.ralsadex.usercenter.util;

import android.util.Log;

import com.ralsadex.usercenter.activity.base.WebBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WebActivityListInChildProcess {
    private static String TAG = "userCenterLog...WebActivityListInChildProcess";
    private static WebActivityListInChildProcess instance = null;
    private List<WebBaseActivity> webList =  new ArrayList<WebBaseActivity>();
    public static WebActivityListInChildProcess getInstance() {
        Log.d(TAG,"getInstance  instance:"+instance);
        if (instance == null) {
            instance = new WebActivityListInChildProcess();
        }
        return instance;
    }

    public void addWebActivityToList(WebBaseActivity webBaseActivity) {
        Log.d(TAG,"addWebActivityToList,this is :"+webBaseActivity);
        // Duplicates are allowed: adding the same activity twice counts it twice.
        webList.add(webBaseActivity);
    }

    public void removeWebActivityToList(WebBaseActivity webBaseActivity) {
        Log.d(TAG,"removeWebActivityToList,this is :"+webBaseActivity);
        // Removing an activity that is not in the list does nothing; when it appears twice, only
        // its first occurrence is removed.
        if (webList.contains(webBaseActivity)) {
            webList.remove(webBaseActivity);
        }
    }

    public int getWebActivityListSize() {
        return webList.size();
    }
}
