/*
 * Shows or hides the no-connection view when connectivity changes. Broadcasts are ignored while no
 * app Activity is in the foreground or when the action is not CONNECTIVITY_ACTION. Otherwise the
 * state of the active network decides whether the view is shown or dismissed.
 */
package com.ralsadex.usercenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralsadex.usercenter.common.mywidget.noconnectview.NoConnectView;
import com.ralsadex.usercenter.common.mywidget.noconnectview.NoConnectViewTag;

/************************************************************************
 * 文件概述: 网络状态监听
 ***********************************************************************/
public class ConnectChangeBraodcastReceiver extends BroadcastReceiver {

    private final String TAG = "UserCenter_OverSeas_" + ConnectChangeBraodcastReceiver.class.getName();
    
    @Override
    public void onReceive(Context ctx, Intent receiveIntent) {
        Log.d(TAG,"Connect change");
        
        boolean isTopWindow = ActivityManagerCollecter.hasActivityTopWindow;
        // While in the background the change is dropped, and the view is not updated until a later
        // broadcast arrives while an Activity is in front.
        if(!isTopWindow){
            Log.d(TAG,"the app is background");
            return;
        }
        String action = receiveIntent.getAction();
        if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d(TAG,"the action is not Connect Action");
            return;
        }
        
        if (!isNetworksStates(ctx)) {
            Log.d(TAG,"Network is invalid!");
            // Show and dismiss pass the same Broadcast tag, so the dismiss here matches the show
            // made by this receiver.
            NoConnectView.getInstance(ctx).show(ctx, NoConnectViewTag.Broadcast);
        } else {
            Log.d(TAG,"Network is valid!");
            NoConnectView.getInstance(ctx).dismiss(NoConnectViewTag.Broadcast);
        }

    }

    

    /**
     * Returns true only when an active network exists and is both connected and available; a
     * missing ConnectivityManager or no active network counts as offline.
     */
    private boolean isNetworksStates(Context applicationContext) {
        ConnectivityManager connec = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connec != null){
            NetworkInfo netInfo = connec.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isAppTopWindow(Context context){
        return true;
    }

}
