/*
 * The lifecycle hooks keep the activity's stack entry in step with the activity, and all loading
 * calls go through one helper per activity, made when first needed.
 */
package com.ralsadex.usercenter.baseapi.baseactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.DialogHelper;

/**
 * Base of the account screens: a lifecycle-owning activity that is kept in ActivityStack from
 * onCreate to onDestroy (so finishOthers and finishAllExceptUserDetail reach it) and shows one
 * loading dialog through its DialogHelper.
 */
public class BaseActivity extends FragmentActivity {

    private DialogHelper dialogHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed only after super.onCreate returns, so the stack never holds an activity whose
        // superclass creation threw.
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack drops this activity even if the superclass
        // call throws.
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Created on first use; its cancelable flag and cancel listener apply to the next dialog shown.
     */
    public DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(this);
        }
        return dialogHelper;
    }

    public void showLoading() {
        getDialogHelper().show();
    }

    public void dismissLoading() {
        getDialogHelper().dismiss();
    }

    public boolean isLoading() {
        return getDialogHelper().isShowing();
    }
}
