/*
 * Reports changes in network connectivity to one listener on the main thread. Setting a listener
 * registers a receiver for connectivity-change broadcasts and creates a main-looper handler. Each
 * broadcast only posts a message; the handler callback then re-reads the connection state and
 * notifies the listener only when that state differs from the last recorded value. Passing null
 * unregisters the receiver and drops pending messages, but keeps the handler so it can be reused.
 */
package com.ralsadex.usercenter.webview.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.ff.component.utils.common.NetworkUtils;

public class NetworkStateMonitor {
  private final Context context;
  /**
   * Seeded in the constructor, so the first broadcast after registration fires the listener only
   * if the state really differs from what it was at construction.
   */
  private boolean connected;
  private Handler handler = null;
  private ConnectivityReceiver connectivityReceiver = null;
  private NetworkStateListener listener = null;

  public NetworkStateMonitor(Context context) {
    this.context = context;
    this.connected = NetworkUtils.isConnected();
  }

  public void setOnNetworkStateChangeListener(NetworkStateListener listener) {
    this.listener = listener;
    if (null != listener) {
      if (connectivityReceiver == null) {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, filter);
      }
      if (handler == null) {
        handler = new Handler(Looper.getMainLooper(), new ConnectivityCallback());
      }
    } else {
      if (connectivityReceiver != null) {
        context.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
      }
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  private class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Moves the check onto the main-looper handler. A broadcast that leaves the state unchanged,
      // for example connected to connected, produces no callback.
      handler.sendEmptyMessage(1);
    }
  }

  private class ConnectivityCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      boolean currentlyConnected = NetworkUtils.isConnected();
      if (connected != currentlyConnected) {
        connected = currentlyConnected;
        if (null != listener) {
          listener.onNetworkStateChanged(connected);
        }
      }
      return true;
    }
  }

  public interface NetworkStateListener {
    void onNetworkStateChanged(boolean connected);
  }
}
