/*
 * Shows a leanback guided-step screen to a user who is already signed in. It uses the "account"
 * extra as the description text and offers two actions: go back, or log out. Logging out clears
 * the stored user, signs out through GoogleSignIn, sends a logout broadcast and finishes every
 * activity.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.ralsadex.ff.component.utils.common.ActivityUtils;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;

import java.util.List;

public class GuidedStepActivity extends Activity {

    private static final String TAG = "GuidedStepActivity";

    /**
     * This field is static so the static nested fragment can read it. Each onCreate overwrites it,
     * so the extra from the latest launch is the one shown.
     */
    private static String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("account");
        // The fragment is added only on a fresh start. After a recreate the framework restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            GuidedStepFragment.addAsRoot(this, new LogoutConfirmFragment(), android.R.id.content);
        }
    }

    public static class LogoutConfirmFragment extends GuidedStepFragment {
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            // The arguments are the title, the description (the account), the breadcrumb and the
            // icon; the last two are left empty.
            return new GuidanceStylist.Guidance(getString(R.string.login_already), account, null, null);
        }

        @Override
        public GuidanceStylist onCreateGuidanceStylist() {
            // Replaces the default guidance layout with overlay_panel.
            return new GuidanceStylist() {
                @Override
                public int onProvideLayoutId() {
                    return R.layout.overlay_panel;
                }
            };
        }

        @Override
        public void onCreateActions(List<GuidedAction> list, Bundle savedInstanceState) {
            // Builds id 1 ("return") and id 0 ("logout"). These ids must match the cases handled
            // in onGuidedActionClicked.
            GuidedAction action;
            GuidedAction.BuilderBase actionBuilder = new GuidedAction.Builder();
            actionBuilder.id(1);
            actionBuilder.title(getString(R.string.return_last));
            action = ((GuidedAction.Builder) actionBuilder).build();
            list.add(action);

            actionBuilder = new GuidedAction.Builder();
            actionBuilder.id(0);
            actionBuilder.title(getString(R.string.User_logout));
            action = ((GuidedAction.Builder) actionBuilder).build();
            list.add(action);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            switch ((int) action.getId()) {
                // The local user record is cleared first. The logout broadcast is then sent with a
                // null appId, and all activities are finished before this one.
                case 0: // log out
                    UserInfoStore.clearCurrentUser(getActivity());
                    GoogleSignIn.create(getActivity()).signOut();
                    ThirdAppBroadcaster.sendLogoutBroadcast(null, getActivity());
                    ActivityUtils.finishAllActivities();
                    getActivity().finish();
                    break;
                case 1: // close
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
