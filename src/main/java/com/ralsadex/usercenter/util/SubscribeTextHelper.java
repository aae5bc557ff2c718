/*
 * Chooses which subscription payment-terms string to show from the device's country code and keeps
 * bound TextViews up to date. A process-wide singleton holds the application context and a
 * country-to-version table. getSubscribeText maps the current code to V1 or V2 and loads the
 * matching string resource. bindTo sets the text at once and attaches a SubscribeTextBind, which
 * reloads it on every ON_RESUME of the activity, so a change of country shows when the screen
 * returns to the foreground.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SubscribeTextHelper {
    private enum SubscribeDetailsVersion {
        V1,
        V2
    }

    private static volatile SubscribeTextHelper instance = null;

    private final Map<String, SubscribeDetailsVersion> versionByCountry = new HashMap<>();

    private final Context appContext;
    private SubscribeTextHelper(Context context) {
        // Keeping the application context rather than the caller's lets the static instance
        // outlive any activity passed in.
        appContext = context.getApplicationContext();
        initVersions();
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used.
     */
    public static SubscribeTextHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscribeTextHelper.class) {
                if (instance==null) {
                    instance = new SubscribeTextHelper(context);
                }
            }
        }

        return instance;
    }

    // Countries that show the second version of the subscription text; all others use V1.
    private void initVersions() {
        versionByCountry.put("ID", SubscribeDetailsVersion.V2);
        versionByCountry.put("TH", SubscribeDetailsVersion.V2);
    }

    /**
     * Unlike bindTo, the returned bind sets no text and observes nothing until attach is called.
     */
    public SubscribeTextBind createBind(ComponentActivity activity, TextView textView) {
        return new SubscribeTextBind(activity, textView);
    }
    private SubscribeDetailsVersion currentVersion() {
        String countryCode = PlatformInfo.getInstance().countryCode()
                .toUpperCase(Locale.ROOT);
        SubscribeDetailsVersion version = versionByCountry.get(countryCode);
        // Countries missing from the table fall back to V1.
        if (version == null) {
            version = SubscribeDetailsVersion.V1;
        }
        return version;
    }

    public String getSubscribeText() {
        SubscribeDetailsVersion version = currentVersion();
        switch (version) {
            case V2:
                return appContext.getString(R.string.subscription_agreement_payment_terms_v2);
            case V1:
            default:
                return appContext.getString(R.string.subscription_agreement_payment_terms);
        }
    }

    public SubscribeTextBind bindTo(ComponentActivity activity, TextView subscribeDetails) {
        subscribeDetails.setText(this.getSubscribeText());

        SubscribeTextBind bind = new SubscribeTextBind(activity, subscribeDetails);
        bind.attach();
        return bind;
    }

    public static class SubscribeTextBind {
        private final ComponentActivity activity;
        private final TextView textView;
        private LifecycleObserver observer = null;

        public SubscribeTextBind(ComponentActivity activity, TextView textView) {
            this.activity = activity;
            this.textView = textView;
        }

        // Refreshes the text every time the activity resumes.
        public void attach() {
            // Removing the previous observer first means repeated attach calls don't stack
            // observers or set the text more than once per resume.
            if (observer != null) {
                activity.getLifecycle().removeObserver(observer);
            }
            observer = new androidx.lifecycle.LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // Looks the singleton up again instead of capturing it. The activity
                        // passed here only matters if no instance exists yet.
                        textView.setText(SubscribeTextHelper.getInstance(activity).getSubscribeText());
                    }
                }
            };
            activity.getLifecycle().addObserver(observer);
        }

        public void detach() {
            if (observer != null) {
                activity.getLifecycle().removeObserver(observer);
                // Clearing the field makes a second detach do nothing and lets attach run again
                // later.
                observer = null;
            }
        }
    }
}
