/*
 * Shows a reused alert dialog over one activity when a token-invalid broadcast arrives, then
 * passes that activity to the listener once the dialog is dismissed. register() lazily builds the
 * intent filter, a main-looper handler whose callback calls showLoginDialog(), and a receiver
 * wrapped around that handler, then registers the receiver with the local broadcast manager;
 * unregister() removes it. The manager calls these on resume and pause, so only the foreground
 * activity reacts.
 */
package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.baseapi.R;

import java.util.Objects;

/**
 * @Description: Activity的token
 */
class ActivityTokenWatcher {

  private final Activity activity;

  private final LocalBroadcastManager broadcastManager;

  private IntentFilter intentFilter = null;

  private TokenInvalidHandler handler = null;

  private TokenInvalidReceiver receiver = null;

  private OnTokenInvalidListener listener = null;

  private CompatDialog dialog = null;

  ActivityTokenWatcher(Activity activity) {
    this.activity = activity;
    broadcastManager = LocalBroadcastManager.getInstance(activity);
  }

  /**
   * Returns early for a destroyed or finishing activity, so no dialog is shown over a screen that
   * is going away.
   */
  private void showLoginDialog() {
    if (activity.isDestroyed()) {
      return;
    }
    if (activity.isFinishing()) {
      return;
    }

    // Built once and reused; the button dismisses it, and every dismissal tells the listener, if
    // one is set.
    if (dialog == null) {
      CompatDialog.Builder builder = new CompatDialog.Builder(activity);
      builder.setMessage(activity.getString(R.string.account_invalid_login_again));
      builder.setNegativeButton(activity.getString(R.string.confirm_confirm), new CompatDialog.OnButtonClickListener(){
        @Override
        public void onClick(Dialog dialog) {
          dialog.dismiss();
        }
      });
      dialog = builder.create();
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (listener != null) {
            listener.onTokenInvalid(activity);
          }
        }
      });
    }

    // Extra broadcasts while the dialog is showing are dropped instead of stacking dialogs.
    if (dialog.isShowing()) {
      return;
    }

    dialog.show();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ActivityTokenWatcher.class != o.getClass()) {
      return false;
    }
    ActivityTokenWatcher that = (ActivityTokenWatcher) o;
    // Reference equality on the activity; hashCode hashes that same activity, so equal watchers
    // hash alike.
    return this.activity == that.activity;
  }

  @Override
  public int hashCode() {
    return Objects.hash(activity);
  }

  Activity getActivity() {
    return activity;
  }

  void register() {
    // The action is empty until TokenInvalidManager.init runs, and until then nothing is
    // registered.
    if (TextUtils.isEmpty(TokenInvalidManager.action)) {
      return;
    }

    if (intentFilter == null) {
      intentFilter = new IntentFilter(TokenInvalidManager.action);
    }
    if (handler == null) {
      handler = new TokenInvalidHandler();
      handler.setCallback(new Runnable(){
        @Override
        public void run() {
          showLoginDialog();
        }
      });
    }
    if (receiver == null) {
      receiver = new TokenInvalidReceiver(handler);
    }
    // Called on every resume; the matching pause unregisters the same receiver instance.
    broadcastManager.registerReceiver(receiver, intentFilter);
  }

  void unregister() {
    if (receiver != null) {
      broadcastManager.unregisterReceiver(receiver);
    }
  }

  void setListener(OnTokenInvalidListener listener) {
    this.listener = listener;
  }

}
