/*
 * Shows one account in a right-aligned, full-height window whose title is the account from the
 * launch intent, with a preference list to open an account or remove this one. onCreate registers
 * a receiver for the logout-success action, and onDestroy unregisters it; the activity closes
 * itself when that broadcast arrives. The nested fragment reads the account from a static field
 * that onCreate sets.
 */
package com.ralsadex.usercenter.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.R;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.config.PathConstants;

public class ShowAccountActivity extends AppCompatActivity {
    private AccountSettingsFragment settingsFragment;
    /**
     * Static so the static nested fragment can read it; each onCreate overwrites it, so the most
     * recently created instance's account wins.
     */
    private static String account;
    private AccountActionReceiver accountReceiver;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.debug("ShowAccountActivity","onAttachedToWindow");
        // Once attached, the window is moved to the right edge, made as wide as its content and as
        // tall as the screen, so the activity appears as a side panel.
        View v = getWindow().getDecorView();
        if (v != null) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams)v.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            lp.width =  WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindowManager().updateViewLayout(v, lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558641);

        accountReceiver = new AccountActionReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PathConstants.logoutSuccessAction);
        // From Android 13, receivers must state whether they are exported; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(accountReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(accountReceiver, intentFilter);
        }

        account = getIntent().getStringExtra("account");
        Logger.LogBuilder accountLog = Logger.debugLog("ShowAccountActivity");
        accountLog.append2("account = ");
        accountLog.appendSecure(account);
        accountLog.print();
        // An empty or missing account leaves the default title.
        if (!TextUtils.isEmpty(account))
            setTitle(account);

        // On recreation the restored fragment is reused instead of adding a second one.
        if (getFragmentManager().findFragmentById(R.id.content) == null) {
            settingsFragment = new AccountSettingsFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.content, settingsFragment);
            transaction.commit();
        }

    }

    /**
     * Both preferences come from an XML resource and route clicks to this fragment's
     * onPreferenceClick.
     */
    public static class AccountSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        private Preference openAccountPreference;
        private Preference removeAccountPreference;
        private boolean isFirstResume = true;

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(2131951617);

            openAccountPreference = findPreference("openAccount");
            removeAccountPreference = findPreference("removeAccount");

            if (openAccountPreference != null)
                openAccountPreference.setOnPreferenceClickListener(this);
            if (removeAccountPreference != null)
                removeAccountPreference.setOnPreferenceClickListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            Logger.debug("UserCenter_OverSeas_SettingsFragment","isFirst = "+isFirstResume);
            // Only the first resume moves focus: after 100 ms the first row of the list gets
            // focus, so key navigation has a starting item. Later resumes keep whatever focus the
            // user left.
            if (isFirstResume){
                isFirstResume = false;
                final RecyclerView recyclerView = getListView();
                if (recyclerView != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay gives the list time to lay out its rows; if there are none
                            // yet, nothing is focused.
                            if (recyclerView.getChildCount() > 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    View v = layoutManager.findViewByPosition(0);
                                    if (v != null) {
                                        v.requestFocus();
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Logger.debug("UserCenter_OverSeas_SettingsFragment","onPreferenceClick ");
            if (preference == openAccountPreference) {
                Logger.debug("UserCenter_OverSeas_SettingsFragment","onPreferenceClick openAccountPreference");
                Intent intent = new Intent(getActivity(),WelActivity.class);
                startActivity(intent);
                return true;
            } else if (preference == removeAccountPreference) {
                Logger.debug("UserCenter_OverSeas_SettingsFragment","onPreferenceClick removeAccountPreference");
                // Removal needs an account to pass to GuidedStepActivity; with none, the click is
                // still consumed but nothing opens.
                if ( !TextUtils.isEmpty(account)) {
                    Intent intent = new Intent(getActivity(), GuidedStepActivity.class);
                    intent.putExtra("account",account);
                    startActivity(intent);
                }
                return true;
            }
            // Returning false leaves any other preference to default handling.
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; clearing the field afterwards prevents a second
        // unregister.
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    private class AccountActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("ShowAccountActivity", "action " + intent.getAction());
            // Only the logout-success action, the one registered in onCreate, finishes the
            // activity.
            if (intent.getAction().equals(PathConstants.logoutSuccessAction)) {
                finish();
            }
        }
    }
}
