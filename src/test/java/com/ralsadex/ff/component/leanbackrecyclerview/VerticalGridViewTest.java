/*
 * Drives a seven-column VerticalGridView of the values 1 to 31 inside an Activity under
 * Robolectric. Key presses go through the window's ViewRootImpl, and the main looper is idled
 * between steps so that focus changes, scrolls and posted work run as they would on a device. The
 * single test runs its checks in order: the first exposure report, RIGHT wrapping from the end of
 * a row, DOWN bringing in a row and reporting only its positions, UP twice reaching the top, and a
 * selection made in code that ends on the alignment line. Each step starts from the selection and
 * scroll left by the step before it.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.usercenter.date_picker.DayAdapter;
import com.ralsadex.usercenter.date_picker.NumericRangeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A grid of presenter-bound items: D-pad moves, the selected child and the exposed positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "television-mdpi")
public class VerticalGridViewTest {

    @Test
    public void dpadMoveWrapsAcrossRowsAndReportsSelectionAndExposure() {
        // setup() takes the Activity to the resumed state, so the grid added below gets a real
        // window root.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalGridView grid = new VerticalGridView(activity);
        // The adapter yields 31 items. With 7 columns these form the rows 0–6, 7–13, 14–20, 21–27
        // and a short last row 28–30.
        NumericRangeAdapter days = new NumericRangeAdapter(new DayAdapter());
        days.setMinValue(1);
        days.setMaxValue(31);
        grid.setAdapter(new ItemBridgeAdapter(days));
        grid.setNumColumns(7);
        // The RIGHT check below relies on this: it expects a move from position 6 to 7 rather than
        // staying at the row's end.
        grid.setMoveEnjambment(true);
        List<List<Integer>> exposures = new ArrayList<>();
        // With exposeOnlyOnce true, positions already reported are not reported again, so later
        // lists hold only newly seen positions.
        grid.setExposureListener(true, exposures::add);
        List<Integer> selected = new ArrayList<>();
        // Only the position is recorded, so the last entry is always the most recent selection
        // that was dispatched.
        grid.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                selected.add(position);
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // Rows are 60 px high: two of the five rows fit.
        root.addView(grid, new ViewGroup.LayoutParams(700, 140));
        activity.setContentView(root);
        // A zero-duration idle runs the queued layout before focus is requested.
        idle(Duration.ZERO);
        grid.requestFocusFromTouch();
        // Two seconds of looper time let pending scrolls and posted callbacks finish before the
        // exposures are read.
        idle(Duration.ofSeconds(2));
        // Exactly one report is expected, and it holds 14 positions (2 rows × 7 columns).
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)), exposures);

        // From the end of the first row, RIGHT goes on to the start of the second.
        grid.setSelectedPosition(6);
        press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 6 + 1 = 7 shows the wrap. A move kept inside the row would have left the selection at 6.
        assertEquals(7, grid.getSelectedPosition());
        assertEquals(Integer.valueOf(7), selected.get(selected.size() - 1));
        // Each child is a TextView showing its zero-padded value, so "08" proves that focus moved
        // and not only the index.
        assertEquals("08", ((TextView) grid.findFocus()).getText().toString());

        // DOWN scrolls the third row in; only the newly seen positions are reported.
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        idle(Duration.ofSeconds(2));
        // DOWN from 7 adds one row of 7 columns, giving 14.
        assertEquals(14, grid.getSelectedPosition());
        // Only the latest report is checked. It holds the third row alone because 0–13 were
        // already reported once.
        assertEquals(Arrays.asList(14, 15, 16, 17, 18, 19, 20), exposures.get(exposures.size() - 1));

        // Back at the top, only the level-top listener set last is told.
        List<String> tops = new ArrayList<>();
        grid.setLevelTopListener(levelTop("first", tops));
        grid.setLevelTopListener(levelTop("second", tops));
        // Two UP presses move 14 → 7 → 0, back to the first row.
        press(grid, KeyEvent.KEYCODE_DPAD_UP);
        press(grid, KeyEvent.KEYCODE_DPAD_UP);
        idle(Duration.ofSeconds(2));
        assertEquals(0, grid.getSelectedPosition());
        // A single entry is expected. The first listener was replaced before any press, and
        // leaving the top happened earlier, with DOWN, before either listener was set.
        assertEquals(Arrays.asList("second reached the top"), tops);

        // Selecting a laid-out row in code while focused scrolls it to the alignment line without going past it.
        List<Integer> moves = new ArrayList<>();
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                moves.add(dy);
            }
        });
        // Position 7's row is laid out at this point, so the grid moves the row toward the line
        // without a detour through scrollToPosition.
        grid.setSelectedPosition(7);
        idle(Duration.ofSeconds(2));
        assertEquals("08", ((TextView) grid.findFocus()).getText().toString());
        // A delta of 0 means the child's alignment point sits exactly on the keyline.
        assertEquals(0, grid.getAlignmentDelta(grid.findFocus()));
        // Each step is positive, so the grid only moved forward and never stepped back after
        // overshooting the line.
        assertTrue(moves.toString(), !moves.isEmpty() && Collections.min(moves) > 0);
    }

    /**
     * Each event is logged with the listener's name, which shows which listener fired and what it
     * heard.
     */
    private static VerticalGridView.LevelTopListener levelTop(String name, List<String> calls) {
        return new VerticalGridView.LevelTopListener() {
            @Override
            public void onLeaveTop() {
                calls.add(name + " left the top");
            }

            @Override
            public void onReachTop() {
                calls.add(name + " reached the top");
            }
        };
    }

    /**
     * Advances the paused main looper by the given time and runs the tasks due by then. With zero,
     * only tasks already due run.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Delivers a key press through the window's ViewRootImpl, which moves focus as a device does. */
    static void press(View view, int keyCode) {
        // Once the activity content is attached, the root view's parent is the window's
        // ViewRootImpl.
        ViewRootImpl root = (ViewRootImpl) view.getRootView().getParent();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        // The window is given focus first, then a down and an up are sent as one press.
        // ViewRootImpl moves focus for an unhandled D-pad down, as on a device.
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Runs the focus change and the work the key posted. Callers that need a smooth scroll to
        // settle idle longer afterwards.
        idle(Duration.ZERO);
    }
}
