/*
 * Keeps the verification code button in step with the phone number field on the registration
 * screen. After each edit, a non-empty field enables the button and an empty one disables it.
 */
package com.ralsadex.usercenter.listener;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.RegisterActivity;

public class PhoneNumEditTextTextWatcher implements TextWatcher {

    private RegisterActivity mActivity = null;

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public PhoneNumEditTextTextWatcher(RegisterActivity instance) {
        mActivity = instance;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both branches act only when isOver returns true; while it returns false the button is
        // left exactly as it is, whatever the text.
        if (!TextUtils.isEmpty(s) && mActivity.mVerifycodeBtn.isOver()) {
            mActivity.mVerifycodeBtn.setText(mActivity.getResources().getString(R.string.get_vertify_code));
            // Enabled look: white text, and the button can be clicked and can take focus by key or
            // touch.
            mActivity.mVerifycodeBtn.setTextColor(Color.parseColor("#ffffff"));
            mActivity.mVerifycodeBtn.setEnabled(true);
            mActivity.mVerifycodeBtn.setClickable(true);
            mActivity.mVerifycodeBtn.setFocusable(true);
            mActivity.mVerifycodeBtn.setFocusableInTouchMode(true);
        } else {
            if (mActivity.mVerifycodeBtn.isOver()) {
                mActivity.mVerifycodeBtn.setText(mActivity.getResources().getString(R.string.get_vertify_code));
                // Disabled look: grey text, and the button can no longer be clicked or take focus.
                mActivity.mVerifycodeBtn.setTextColor(Color.parseColor("#71757b"));
                mActivity.mVerifycodeBtn.setEnabled(false);
                mActivity.mVerifycodeBtn.setClickable(false);
                mActivity.mVerifycodeBtn.setFocusable(false);
                mActivity.mVerifycodeBtn.setFocusableInTouchMode(false);
            }
        }

    }

}
