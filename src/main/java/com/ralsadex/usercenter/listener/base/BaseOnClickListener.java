/*
 * Base click listener whose helper checks required text and, at the first empty value, calls a
 * no-op hook that subclasses override to tell the user.
 */
package com.ralsadex.usercenter.listener.base;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public abstract class BaseOnClickListener implements View.OnClickListener {
    private final String TAG = "UserCenter_OverSeas_" + BaseOnClickListener.class.getName();

    protected boolean checkContentIsNull(String... contents) {
        boolean result = false;
        // Returns true if any value is null or empty. The hook fires at most once per call, and
        // passing no values returns false.
        for (String content : contents) {
            if (TextUtils.isEmpty(content)) {
                Log.d(TAG, "some essential information is null");
                result = true;

                noticeUserSomeIsNull();
                break;
            }
        }
        return result;
    }

    protected void noticeUserSomeIsNull() {

    }
}
