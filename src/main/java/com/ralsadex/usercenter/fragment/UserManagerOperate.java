package com.ralsadex.usercenter.fragment;

import androidx.fragment.app.Fragment;

/**
 * Lets callers add a fragment under a tag, optionally onto the back stack.
 */
public interface UserManagerOperate {
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack);

}
