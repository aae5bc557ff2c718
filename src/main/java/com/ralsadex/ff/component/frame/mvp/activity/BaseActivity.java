/*
 * Base activity on RxFragmentActivity that injects ARouter fields, drops the title bar, sends back
 * presses through BackPressHandler and tracks orientation so subclasses can swap layouts.
 * Subclasses customise it through hooks. init runs once during onCreate, and getLayoutId and
 * onOrientationChanged run when the orientation flips.
 */
package com.ralsadex.ff.component.frame.mvp.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.ff.component.rxlifecycle.components.support.RxFragmentActivity;
import com.ralsadex.ff.componment.frame.common.backpress.BackPressHandler;

public abstract class BaseActivity extends RxFragmentActivity
{
    private boolean landscape;

    protected@LayoutRes int getLayoutId(boolean orientationChanged)
    {
        return 0;
    }
    protected boolean isLandscape()
    {
        return getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    protected boolean shouldRemoveFragments()
    {
        return true;
    }
    protected void init(final Bundle state)
    {
    }
    protected void onOrientationChanged(final boolean landscape)
    {
    }

    @Override
    public void onBackPressed()
    {
        // When BackPressHandler.handle returns false, nothing consumed the press, so the default
        // back handling runs.
        if (!BackPressHandler.handle(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only an actual orientation flip is acted on. The default getLayoutId returns 0, so no
        // layout is reset unless a subclass overrides it.
        if (landscape != this.landscape) {
            this.landscape = landscape;

            final int layoutId = getLayoutId(true);
            if (layoutId > 0) {
                setContentView(layoutId);
            }

            onOrientationChanged(this.landscape);
        }
    }

    @Override
    protected void onCreate(final Bundle state)
    {
        // Removing the saved support fragment bundle before super.onCreate keeps the fragment
        // manager from recreating old fragments. Returning false from shouldRemoveFragments keeps
        // them.
        if (state != null && shouldRemoveFragments()) {
            state.remove("android:support:fragments");
        }
        super.onCreate(state);
        ARouter.getInstance().inject(this);
        // The window feature must be requested before content is set, so this call precedes the
        // init hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init(state);
        // Recorded after init, this gives onConfigurationChanged a starting orientation to compare
        // against.
        landscape = isLandscape();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
