/*
 * onStart runs each time the fragment is shown again, so the fragment started last is the one
 * asked on Back. A null activity, or one without BackHandledInterface, fails the instanceof test
 * and nothing is registered.
 */
package com.ralsadex.usercenter.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that handles Back first: on start it tells its activity (a BackHandledInterface)
 * that it is the one shown, and the activity asks onBackPressed before its own Back.
 */
public abstract class BackHandledFragment extends Fragment {

    /** True when Back is done here and the activity goes on with its own Back. */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
