/*
 * Places each widget in a root frame beside a small focusable sibling, so focus can be moved away
 * from it. The main looper then runs the animations for three seconds before scale or translation
 * is read. The third test records the largest translation ever set, because the view springs back
 * to 0 at the end.
 */
package com.ralsadex.ff.component.animer.glow.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsadex.ff.component.animer.feedback.ViewAnimations;
import com.ralsadex.usercenter.baseapi.widget.TCLLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Focus feedback: glowing widgets spring to their focus scale and back to 1 when focus leaves; a
 * blocked move nudges the view and springs it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlowFocusTest {

    /**
     * The second child is 10x10 and focusable; tests reach it as child 1 of the parent to take
     * focus off the widget.
     */
    private static <T extends View> T attach(Activity activity, T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        FrameLayout other = new FrameLayout(activity);
        other.setFocusable(true);
        root.addView(other, new FrameLayout.LayoutParams(10, 10));
        // -1 is MATCH_PARENT for both width and height.
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        // Runs the pending layout so the views can take focus.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void settle() {
        // Three seconds of looper time lets the springs in these tests settle before values are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void focusedGlowLayoutEndsAtItsFocusScaleAndReturnsWhenBlurred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllCellsGlowLayout glow = attach(activity, new AllCellsGlowLayout(activity));
        // Set before focus, so the focus animation aims at 1.2; the first blur then springs it
        // back to 1.
        glow.setScaleValue(1.2f);

        glow.requestFocus();
        settle();
        assertEquals(1.2f, glow.getScaleX(), 0.001f);
        assertEquals(1.2f, glow.getScaleY(), 0.001f);

        ((ViewGroup) glow.getParent()).getChildAt(1).requestFocus();
        settle();
        assertEquals(1.0f, glow.getScaleX(), 0.001f);
    }

    @Test
    public void focusDelegateWidgetScalesOnlyWhenFocusBigger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without setFocusBigger the widget keeps scale 1 when it is focused.
        TCLLinearLayout plain = attach(activity, new TCLLinearLayout(activity));
        plain.requestFocus();
        settle();
        assertEquals(1.0f, plain.getScaleX(), 0.001f);

        // A second attach replaces the content view, so the new widget is the one focused and
        // checked.
        TCLLinearLayout bigger = attach(activity, new TCLLinearLayout(activity));
        bigger.setFocusBigger(true);
        bigger.setFocusBiggerFloat(1.1f);
        bigger.requestFocus();
        settle();
        assertEquals(1.1f, bigger.getScaleX(), 0.001f);
        assertEquals(1.1f, bigger.getScaleY(), 0.001f);
    }

    @Test
    public void feedbackNudgesTowardsTheDirectionAndSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float[] furthest = {0f};
        // Tracks the largest translationY ever set, since the final value is back at 0 and would
        // hide the nudge.
        View view = attach(activity, new View(activity) {
            @Override
            public void setTranslationY(float translationY) {
                furthest[0] = Math.max(furthest[0], translationY);
                super.setTranslationY(translationY);
            }
        });

        // With argument 3 the view moves on positive Y, peaking at 30 px within 0.5, while X stays
        // 0.
        ViewAnimations.performFeedback(activity, view, 3);
        settle();

        assertEquals(30f, furthest[0], 0.5f);
        assertEquals(0f, view.getTranslationY(), 0.001f);
        assertEquals(0f, view.getTranslationX(), 0.001f);
    }
}
