/*
 * Helpers for the signed-out flow. showLoginPrompt shows a cancelable prompt whose positive button
 * dismisses the prompt and then calls openLoginType. openLoginType launches the login-type screen
 * and copies the caller's appid and sourceId extras onto the new intent. The login check itself is
 * delegated to UserInfoUtils.
 */
package com.ralsadex.usercenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.LoginTypeActivity;
import com.ralsadex.usercenter.activity.UserDetailActivity;
import com.ralsadex.usercenter.baseapi.dialog.AutoDismissDialogController;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

public class AccountDialogUtils {

    /**
     * Delegates entirely to UserInfoUtils.isLoggedIn, so both always report the same result for
     * the same user info.
     */
    public static boolean isUserInfoValid(UserInfo userInfo) {
        return UserInfoUtils.isLoggedIn(userInfo);
    }

    public static void openLoginType(Activity activity) {
        Intent intent = new Intent(activity, LoginTypeActivity.class);
        // getIntent can return null, and then no appid or sourceId extras are forwarded. If the
        // caller's intent lacks either key, getStringExtra yields null and a null extra is put
        // under that key.
        Intent actStartIntent = activity.getIntent();
        if (actStartIntent != null) {
            intent.putExtra("appid", actStartIntent.getStringExtra("appid"));
            intent.putExtra("sourceId", actStartIntent.getStringExtra("sourceId"));
        }
        // fromPage is always the UserDetailActivity simple name, whichever activity actually calls
        // this method.
        intent.putExtra("fromPage", UserDetailActivity.class.getSimpleName());
        activity.startActivity(intent);
    }

    public static CompatDialog showLoginPrompt(final ComponentActivity activity) {
        // A destroyed or finishing activity gets no dialog and the caller receives null, so
        // callers must null-check the returned dialog.
        if (activity.isDestroyed()) {
            return null;
        }

        // Should not show if the activity is finishing
        if (activity.isFinishing()) {
            return null;
        }

        CompatDialog.Builder builder = new CompatDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.enjoy_services));
        builder.setPositiveButton(activity.getString(R.string.go_account_login),
                        new CompatDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                openLoginType(activity);
                            }
                        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

        CompatDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Zeroing both minimum heights lets the content frame and background shrink to fit the
        // single message line.
        dialog.getContentFrame().setMinimumHeight(0);
        dialog.getBackgroundLayout().setMinimumHeight(0);
        TextViewUtils.applyMarquee(dialog.getNegativeButton());
        TextViewUtils.applyMarquee(dialog.getPositiveButton());
        // The positive button takes initial focus, so the login action is the preselected choice
        // when the prompt opens.
        if (dialog.getPositiveButton() != null) {
            dialog.getPositiveButton().requestFocus();
        }
        // The dialog is handed to AutoDismissDialogController together with the activity's
        // lifecycle before it is shown.
        AutoDismissDialogController.create(dialog, activity.getLifecycle());

        dialog.show();
        return dialog;
    }
}
