/*
 * Shows a no-network panel inflated into this vertical, centred LinearLayout. One button opens the
 * system Wi-Fi settings; the other reports a retry through OnRetryListener. defFocusBtn picks the
 * button that gets focus: 1 is check network, 2 is try again, and any other value is neither. That
 * choice is applied as the default-focus hint on API 26+ and again on each setVisibility(VISIBLE).
 * A null listener hides the retry button and a non-null one shows it. An empty label falls back to
 * the try_again string.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.baseapi.R;
import com.ralsadex.usercenter.baseapi.common.Logger;

public class TCLNoNetworkView extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }
    
    private final Button checkNetworkBtn;
    private final Button tryAgainBtn;
    private int defFocusBtn = 0;
    private OnRetryListener retryListener = null;

    public TCLNoNetworkView(Context context) {
        this(context, null);
    }

    public TCLNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setClipChildren(false);
        // The layout is inflated straight into this view, so findViewById finds the two buttons.
        // The final fields must be assigned before the listener, label and focus calls below use
        // them.
        LinearLayout.inflate(context, R.layout.layout_no_network,this);
        checkNetworkBtn = findViewById(R.id.btn_check_network);
        tryAgainBtn = findViewById(R.id.btn_try_again);
        
        bindClickListeners();
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLNoNetworkView);
        // This is null when the attribute is absent, and setRetryBtnText then shows the default
        // label.
        String retryBtnText = ta.getString(R.styleable.TCLNoNetworkView_TCLRetryBtnText);
        ta.recycle();
        
        setRetryBtnText(retryBtnText);
        setDefFocusBtnOnVisible(1);
    }
    
    public void setDefFocusBtnOnVisible(int focusBtn) {
        // 1 - 焦点在检查网络上
        // 2 - 焦点在重试上
        this.defFocusBtn = focusBtn;
        // setFocusedByDefault exists only from API 26. On older versions only defFocusBtn is
        // stored, and focus is set only through setVisibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.checkNetworkBtn.setFocusedByDefault(focusBtn == 1);
            this.tryAgainBtn.setFocusedByDefault(focusBtn == 2);
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
        if (retryListener == null) {
            this.tryAgainBtn.setVisibility(GONE);
        } else {
            this.tryAgainBtn.setVisibility(VISIBLE);
        }
    }


    public void setRetryBtnText(int resId) {
        // Zero or a negative id, as for an unset resource, selects the default try_again text.
        if (resId > 0) {
            this.tryAgainBtn.setText(resId);
        } else {
            this.tryAgainBtn.setText(R.string.try_again);
        }
    }

    public void setRetryBtnText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            this.tryAgainBtn.setText(R.string.try_again);
        } else {
            this.tryAgainBtn.setText(text);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // super runs first so that isShown in the focus methods already sees this view as visible.
        // Hiding the view moves no focus.
        if (visibility == View.VISIBLE) {
            if (defFocusBtn == 1) {
                focusCheckNetwork();
            } else if (defFocusBtn == 2) {
                focusTryAgain();
            }
        }
    }

    private void bindClickListeners() {
        checkNetworkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings();
            }
        });
        
        tryAgainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    private void openNetworkSettings() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        // On a device without a Wi-Fi settings screen, startActivity throws. The error is only
        // logged and the click has no effect.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.error("TCLNoNetworkView", ex.toString());
        }
    }
    
    public void focusCheckNetwork(){
        // Focus is requested only while the view is attached and it and its ancestors are visible.
        if (!isAttachedToWindow()) {
            return;
        }

        if(!isShown()){
            return;
        }

        checkNetworkBtn.requestFocus();
        // Focus is requested a second time after the work already queued on the UI thread has run,
        // in case that work moved focus elsewhere.
        post(new Runnable() {
            @Override
            public void run() {
                checkNetworkBtn.requestFocus();
            }
        });
    }
    
    public void focusTryAgain(){
        if (!isAttachedToWindow()) {
            return;
        }
        if(!isShown()){
            return;
        }

        tryAgainBtn.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                tryAgainBtn.requestFocus();
            }
        });
    }
}
