/*
 * Every matching broadcast triggers notifyInvalid, whatever the intent carries; the receiver keeps
 * no state besides its handler.
 */
package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: receives the token-invalid broadcast and hands it to the watcher's handler.
 */
class TokenInvalidReceiver extends BroadcastReceiver {

    private final TokenInvalidHandler handler;

    TokenInvalidReceiver(TokenInvalidHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the thread the receiver was registered for, the main thread by default.
        handler.notifyInvalid();
    }
}
