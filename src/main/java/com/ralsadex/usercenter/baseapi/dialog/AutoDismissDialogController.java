/*
 * Cancels a dialog when a given lifecycle reports ON_DESTROY; create builds the controller and
 * registers the observer in one step, and the controller keeps only the dialog.
 */
package com.ralsadex.usercenter.baseapi.dialog;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

public class AutoDismissDialogController {

    private final Dialog dialog;

    private AutoDismissDialogController(Dialog dialog, Lifecycle lifecycle) {
        this.dialog = dialog;
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Only ON_DESTROY is handled, and it calls cancel rather than dismiss, so any
                // cancel listener set on the dialog also runs.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AutoDismissDialogController.this.dialog.cancel();
                }
            }
        });
    }

    public static AutoDismissDialogController create(Dialog dialog, Lifecycle lifecycle) {
        return new AutoDismissDialogController(dialog, lifecycle);
    }
}
