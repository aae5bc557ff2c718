/*
 * Hosts the login screens in the single container R.id.fragment. On a fresh start a history thread
 * is launched, and initFragment later adds either a plain login fragment (empty history) or a
 * history fragment that gets the list as an argument. From the history screen, startLoginFragment
 * stacks a login fragment above it. onBackPressed asks the fragment registered through
 * setSelectedFragment first and pops back to the history screen when the stack allows. loginResult
 * reports the outcome to the listener found by the "appid" extra and closes the activity, and
 * startRegisterActivity passes that extra on.
 */
package com.ralsadex.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.base.ExitConfirmActivity;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;
import com.ralsadex.usercenter.db.GetUserHistoryThread;
import com.ralsadex.usercenter.fragment.BackHandledFragment;
import com.ralsadex.usercenter.fragment.BackHandledInterface;
import com.ralsadex.usercenter.fragment.LoginFragment;
import com.ralsadex.usercenter.fragment.LoginHistoryFragment;
import com.ralsadex.usercenter.listener.LoginGetUserHistoryCompleteListener;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;

import java.io.Serializable;
import java.util.List;

public class LoginActivity extends ExitConfirmActivity implements BackHandledInterface{

    private final String TAG = "UserCenter_OverSeas_" + LoginActivity.class.getName();

    /**
     * Set only by initFragment; it is not restored when the activity is recreated.
     */
    private LoginFragment mLoginFragment = null;
    /**
     * Needed by startLoginFragment and by the back-stack branch of onBackPressed; it is set by
     * initFragment or recovered from the restored fragments in onCreate.
     */
    private LoginHistoryFragment mLoginHistoryFragment = null;
    private FragmentManager mFragmentManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        mFragmentManager = getSupportFragmentManager();
        initUI();

        // No fragment is added here; while the container is empty the screen stays empty until the
        // history thread's listener calls initFragment. On recreation the restored fragments are reused.
        if (mFragmentManager.findFragmentById(R.id.fragment) == null) {
            GetUserHistoryThread thread = new GetUserHistoryThread(this, new LoginGetUserHistoryCompleteListener(this));
            thread.start();
        } else {
            // Only the history fragment reference is recovered, so startLoginFragment and the
            // pop-to-history branch keep working after a configuration change.
            for (Fragment f : mFragmentManager.getFragments()) {
                if (f instanceof LoginHistoryFragment) {
                    mLoginHistoryFragment = (LoginHistoryFragment) f;
                }
            }
        }
    }

    private void initUI() {

    }

    /**
     * An empty list adds LoginFragment and a non-empty one adds LoginHistoryFragment; for example,
     * 3 entries give a history fragment whose arguments hold the 3 items. A null list throws on
     * size(). No back-stack entry is added, so this first screen is what is left when the stack
     * count is 0.
     */
    public void initFragment(List<UserHistoryInfo> userHistoryInfoList) {
        Log.d(TAG, "initFragment");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (userHistoryInfoList.size() == 0) {
            mLoginFragment = new LoginFragment();
            transaction.add(R.id.fragment, mLoginFragment);
        } else {
            mLoginHistoryFragment = new LoginHistoryFragment();
            mLoginHistoryFragment.setArguments(ceateBundle(userHistoryInfoList));
            transaction.add(R.id.fragment, mLoginHistoryFragment);
        }

        // This call allows commits after state has been saved, so a callback that arrives late
        // does not throw IllegalStateException; the transaction may be lost if state is restored
        // later.
        transaction.commitAllowingStateLoss();
    }

    private Bundle ceateBundle(List<UserHistoryInfo> userHistoryInfoList) {
        Bundle mBundle = new Bundle();
        // The cast needs the runtime list to be Serializable (for example an ArrayList), otherwise
        // it throws ClassCastException.
        mBundle.putSerializable("loginHistoryList", (Serializable) userHistoryInfoList);
        return mBundle;
    }


    /**
     * This needs mLoginHistoryFragment to be non-null, which is the case only after a non-empty
     * history or a restore. Hiding rather than replacing keeps the history fragment alive, and
     * addToBackStack makes a pop show it again.
     */
    public void startLoginFragment() {
        Log.d(TAG, "startLoginFragment1");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        transaction.hide(mLoginHistoryFragment);
        transaction.add(R.id.fragment, new LoginFragment());
        Log.d(TAG, "startLoginFragment4");
        transaction.addToBackStack(null);
        Log.d(TAG, "startLoginFragment5");
        transaction.commitAllowingStateLoss();
        Log.d(TAG, "startLoginFragment6");
    }


    /**
     * Registered by the fragments through BackHandledInterface; this is the fragment that gets the
     * first chance to handle back.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    /**
     * With no fragment registered, the default back handling runs. The history screen ignores
     * back when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        // Trace: history, then startLoginFragment, gives a stack count of 1. If the login fragment
        // returns true, the stack is popped and the history fragment is focused again. With count
        // 0 and a true result, the history screen swallows back while any other fragment falls
        // through to the default. A false result always uses the default.
        if (mBackHandedFragment != null) {
            boolean fragmentBack = mBackHandedFragment.onBackPressed();
            Log.d(TAG, "mBackHandedFragment.onBackPressed():"+fragmentBack+";getSupportFragmentManager().getBackStackEntryCount()=="+getSupportFragmentManager().getBackStackEntryCount());
            if (mBackHandedFragment != null && fragmentBack) {
                if (getSupportFragmentManager().getBackStackEntryCount()==0){
                    Log.d(TAG, "back1 mBackHandedFragment " + mBackHandedFragment.toString());
                    if (mBackHandedFragment instanceof LoginHistoryFragment ) {
                        Log.d(TAG, "return");
                    } else {
                        super.onBackPressed();
                    }
                }else{
                    Log.d(TAG, "back2");
                    getSupportFragmentManager().popBackStack();
                    // The popped login fragment stops being the handler, so control returns to the
                    // history fragment; the cast assumes that reference was set.
                    mBackHandedFragment = mLoginHistoryFragment;
                    ((LoginHistoryFragment)mBackHandedFragment).recoveryFocus();
                }
            }else{
                Log.d(TAG, "back3");
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Without extras no listener is notified, but finish still runs. The listener is looked up by
     * the "appid" extra, a null listener is skipped, and a RemoteException from the cross-process
     * call is only printed.
     */
    public void loginResult(boolean loginResult) {
        Log.d(TAG, "loginResult:"+loginResult);
        if(getIntent().getExtras() != null) {
            String appidString = getIntent().getStringExtra("appid");
            Log.d(TAG, "loginResult,appid:"+appidString);
            try {
                IUserCenterListener listener = UserCenterServiceUtil.getInstance().getCurrentLister(appidString);
                if (listener != null) {
                    if(loginResult) {
                        listener.onLoginSuccess();
                    }else{
                        listener.onLoginFail();
                    }
                }
                
            } catch (RemoteException e) {
                    e.printStackTrace();
                } 
        }
        finish();
    }

    /**
     * Forwards "noShowUserCenter" (default false) and "appid" so that the register flow keeps the
     * caller's context. This activity is not finished and stays underneath.
     */
    public void startRegisterActivity(){
        Intent intent = new Intent();
        intent.putExtra("noShowUserCenter", getIntent().getBooleanExtra("noShowUserCenter", false));
        intent.putExtra("appid", getIntent().getStringExtra("appid"));
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

}
