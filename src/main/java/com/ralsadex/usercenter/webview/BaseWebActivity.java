/*
 * Forwards each lifecycle callback of a web-hosting activity to the shared WebProcessManager
 * singleton, always after the superclass callback has run. Create attaches and destroy detaches;
 * pause, resume, start and stop call pause, resume, suspend and stop.
 */
package com.ralsadex.usercenter.webview;

import android.os.Bundle;

import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.webview.process.WebProcessManager;

/**
 * 基础的webview
 *
 */

public abstract class BaseWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed, so the manager can tell apart several open web activities
        // that share it.
        WebProcessManager.getInstance().attach(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebProcessManager.getInstance().detach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebProcessManager.getInstance().pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebProcessManager.getInstance().resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebProcessManager.getInstance().suspend(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebProcessManager.getInstance().stop(this);
    }
}
