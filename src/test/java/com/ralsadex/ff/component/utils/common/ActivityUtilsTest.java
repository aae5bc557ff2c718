/*
 * Checks that once Utils.init has the application, ActivityUtils finds the activity behind a
 * wrapped context, returns null for a context with no activity behind it, and finishAllActivities
 * calls finish on every activity still alive while leaving one destroyed earlier untouched.
 */
package com.ralsadex.ff.component.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Utils.init follows the activities, so a token-invalid or logout can close them all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilsTest {

    @Test
    public void finishAllActivitiesFinishesEveryLiveActivityAndContextsLeadToTheirActivity() {
        // Init comes before any activity is built, so all three are created after it and the
        // assertions can expect them to be tracked.
        Utils.init(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // This activity is destroyed without finish(), so isFinishing stays false unless
        // finishAllActivities reaches it; the last assertion checks that it does not.
        gone.pause().stop().destroy();

        assertSame(second, ActivityUtils.getActivityByContext(new ContextWrapper(second)));
        // The application context is no activity and wraps none, so there is nothing to return.
        assertNull(ActivityUtils.getActivityByContext(RuntimeEnvironment.getApplication()));

        ActivityUtils.finishAllActivities();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(gone.get().isFinishing());
    }
}
