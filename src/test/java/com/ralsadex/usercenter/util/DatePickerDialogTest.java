/*
 * Shows a DatePickerDialog in a plain Activity under a television-sized configuration and drives
 * it only with D-pad keys delivered through the window's ViewRootImpl, as a remote would. Focus
 * starts in the year column. DOWN and UP change the focused column's value, and RIGHT moves to the
 * next column. The listener records a copy of each picked Calendar, and the test checks that
 * exactly one date came back and the dialog closed.
 */
package com.ralsadex.usercenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.ralsadex.usercenter.date_picker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The date picker dialog: opened on a date, moved column by column with the D-pad, OK returns the date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w960dp-h540dp-television-mdpi")
public class DatePickerDialogTest {

    @Test
    public void dpadChangesYearMonthAndDayAndOkReturnsTheNewDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog dialog = new DatePickerDialog(activity);
        Calendar start = Calendar.getInstance();
        // clear() wipes the time of day that getInstance filled in, so the starting date is
        // exactly 31 March 2000 at midnight.
        start.clear();
        start.set(2000, Calendar.MARCH, 31);
        dialog.setSelectedDate(start);
        List<Calendar> picked = new ArrayList<>();
        // Cloned so the recorded date keeps its value even if the instance passed to the callback
        // changes later.
        dialog.setOnDatePickedListener(date -> picked.add((Calendar) date.clone()));
        dialog.show();
        idle();
        View yearGrid = dialog.findViewById(R.id.date_picker_vgv_year);
        // Focus is placed on the year column so the first key press acts on the year.
        yearGrid.requestFocusFromTouch();
        idle();

        // Trace from 2000-03-31: DOWN makes the year 2001, RIGHT moves to the month, DOWN gives
        // April with day 30, RIGHT moves to the day, UP lowers it to 29, and CENTER confirms
        // 2001-04-29. Every key goes through yearGrid only to reach the window root, and the
        // focused view handles it.
        press(yearGrid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(yearGrid, KeyEvent.KEYCODE_DPAD_RIGHT);
        // April has no 31st: the day goes back to the 30th.
        press(yearGrid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(yearGrid, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(yearGrid, KeyEvent.KEYCODE_DPAD_UP);
        press(yearGrid, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals(1, picked.size());
        assertEquals(2001, picked.get(0).get(Calendar.YEAR));
        assertEquals(Calendar.APRIL, picked.get(0).get(Calendar.MONTH));
        assertEquals(29, picked.get(0).get(Calendar.DAY_OF_MONTH));
        assertFalse(dialog.isShowing());
    }

    private static void idle() {
        // idleFor advances the clock by a second, so messages posted with short delays also run,
        // which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Delivers a key press through the window's ViewRootImpl, which moves focus as a device does. */
    private static void press(View view, int keyCode) {
        // The root view's parent is the ViewRootImpl attached when the dialog window was shown;
        // window focus is granted on it first so it delivers key input.
        ViewRootImpl root = (ViewRootImpl) view.getRootView().getParent();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        // Both down and up are sent so each key counts as a complete press.
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }
}
