/*
 * Base dialog that takes its window size and gravity from subclass hooks each time it is shown,
 * and is tied to its owning activity. show refuses to run once that activity is destroyed or
 * finishing, applies the hooks, fires onContentReady once before the first draw and may play a
 * feedback sound. Between onStart and onStop it observes the activity's lifecycle and cancels
 * itself on ON_DESTROY.
 */
package com.ralsadex.usercenter.baseapi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;
import com.ralsadex.ff.component.utils.common.ActivityUtils;
import com.ralsadex.uicompat.util.ContextHelper;
import com.ralsadex.usercenter.baseapi.R;

public abstract class BaseTCLDialog extends Dialog {
    /**
     * Resolved from the constructor context; when it is null, show skips its activity checks and
     * onStart adds no lifecycle observer.
     */
    private final Activity activity;
    private LifecycleEventObserver lifecycleObserver;

    public BaseTCLDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    protected BaseTCLDialog(Context context, int themeResId) {
        super(context, themeResId);
        ContextHelper.init(context);
        this.activity = ActivityUtils.getActivityByContext(context);
    }

    /**
     * Width passed to Window.setLayout in show, either in pixels or as a ViewGroup.LayoutParams
     * constant such as MATCH_PARENT.
     */
    protected abstract int getWidth();

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only activities that are LifecycleOwners get the observer; a plain Activity gets no
        // automatic cancel on destruction.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            // A new observer is made on every onStart and removed in onStop, so repeated show and
            // hide cycles do not pile up observers on the activity.
            lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        cancel();
                    }
                }
            };
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleObserver != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    public void show() {
        // For a destroyed or finishing activity, show returns silently: no window, no
        // onContentReady and no sound.
        if (activity != null) {
            if (activity.isDestroyed()) {
                return;
            } else if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Size and gravity are applied after super.show(), so each show uses the current
            // values returned by the hooks.
            window.setLayout(getWidth(), getHeight());
            window.setGravity(getGravity());

            final View decorView = window.getDecorView();
            // The listener removes itself before calling onContentReady, so the hook runs once per
            // show and not on every frame.
            if (decorView != null && decorView.getViewTreeObserver().isAlive()) {
                decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (decorView.getViewTreeObserver().isAlive()) {
                            decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        onContentReady();
                        // Returning false cancels this draw pass and the framework schedules
                        // another, so changes made in onContentReady appear in the first frame
                        // drawn.
                        return false;
                    }
                });
            }
        }
        if (isFeedbackEnabled()) {
            KeySoundPlayer.playSound(getContext(), 11);
        }
    }

    /**
     * Called once, before the first draw of the dialog's window after it is shown.
     */
    protected void onContentReady() {

    }

    /**
     * @return whether a feedback sound is played when the dialog is shown
     */
    protected boolean isFeedbackEnabled() {
        return true;
    }
}
