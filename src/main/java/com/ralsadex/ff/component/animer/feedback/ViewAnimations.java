/*
 * Gives focus feedback on views: a key sound plus a short nudge in one direction that settles
 * back, and a pop-in of scale and alpha. Each public entry point checks the API level, using
 * ObjectAnimator and AnimatorSet below API 26 and the Animer spring library from API 26 on. From
 * API 26 the slide is chained: a linear 100 ms nudge whose end listener starts a spring back to
 * the starting offset. Directions are 0 left, 1 up, 2 right and 3 down; any other value gives no
 * motion.
 */
package com.ralsadex.ff.component.animer.feedback;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.martinrgb.animer.Animer;
import com.ralsadex.ff.component.animer.glow.view.anim.BezierInterpolator;

import java.util.Arrays;

/**
 * 焦点反馈动画：API 26 以下使用 ObjectAnimator，以上使用弹簧动画
 * 方向：0-左，1-上，2-右，3-下
 */
public class ViewAnimations {
    /**
     * Starts from translation 0, which is the view at its laid-out position.
     */
    public static void performFeedback(Context context, View view, int direction) {
        performFeedbackAt(context, view, direction, 0);
    }

    public static void animatePop(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            animateScaleIn(view);
        } else {
            animateSpringPop(view);
        }
    }

    /**
     * The sound plays before the direction is checked, so an unknown direction still makes a sound
     * without moving the view. When extended sounds are unsupported, id 12 falls back to the
     * click.
     */
    public static void performFeedbackAt(Context context, View view, int direction, int position) {
        KeySoundPlayer.playSound(context, 12);
        animateSlide(view, direction, position);
    }


    public static void animateSlide(View view, int direction, int position) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            animateSlidePreO(view, direction, position);
        } else {
            animateOffset(view, direction, position);
        }
    }

    /**
     * position is the translation the view starts and ends at. For direction 2 and position 0,
     * translationX goes from 0 to 30 in 100 ms, and the spring then brings it from 30 back to 0.
     */
    private static void animateOffset(View view, int direction, int position) {
        if (view == null) return;
        ObjectAnimator a = null;
        switch (direction) {
            case 0: { // left
                a = ObjectAnimator.ofFloat(view, "translationX", position, position - 30);
                break;
            }
            case 2: { // right
                a = ObjectAnimator.ofFloat(view, "translationX", position, position + 30);
                break;
            }
            case 1: { // up
                a = ObjectAnimator.ofFloat(view, "translationY", position, position - 30);
                break;
            }
            case 3: { // down
                a = ObjectAnimator.ofFloat(view, "translationY", position, position + 30);
                break;
            }
        }
        // An unknown direction leaves the animator null, so nothing runs.
        if (a == null) {
            return;
        }
        a.setDuration(100);
        a.setInterpolator(new LinearInterpolator());
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The spring starts only after the nudge ends, so the two phases never overlap. A
                // cancel also fires onAnimationEnd, so a cancelled nudge still springs back.
                animateSpringSlide(view, direction, position, position);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        a.start();
    }

    /**
     * Scale goes from 0.8 to 1 over 400 ms and alpha from 0 to 1 over 300 ms, all started
     * together. The set's interpolator replaces the interpolator of each of the three animators.
     */
    public static void animateScaleIn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
        scaleX.setDuration(400);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
        scaleY.setDuration(400);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alpha.setDuration(300);

        BezierInterpolator interpolator = new BezierInterpolator(0.110f, 1.600f, 0.550f, 1.000f);
        animatorSet.setInterpolator(interpolator);

        animatorSet.playTogether(Arrays.asList(scaleX, scaleY, alpha)); // parallel
        animatorSet.start();
    }

    /**
     * The only caller passes the same value as origin and position; horizontal cases use origin
     * and vertical cases use position. Each spring starts 30 px out on the nudge side and comes to
     * rest at that value.
     */
    private static void animateSpringSlide(View view, int direction, float origin, float position) {
        switch (direction) {
            case 0: { // left
                new Animer<>(view,
                        Animer.springRK4(700f, 25f),
                        Animer.TRANSLATION_X, origin - 30, origin).start();
                break;
            }
            case 2: { // right
                new Animer<>(view,
                        Animer.springRK4(700f, 25f),
                        Animer.TRANSLATION_X, origin + 30, origin).start();
                break;
            }
            case 1: { // up
                new Animer<>(view,
                        Animer.springRK4(700f, 25f),
                        Animer.TRANSLATION_Y, position - 30, position).start();
                break;
            }
            case 3: { // down
                new Animer<>(view,
                        Animer.springRK4(700f, 25f),
                        Animer.TRANSLATION_Y, position + 30, position).start();
                break;
            }
        }
    }

    /**
     * Scale and alpha are separate springs with their own parameters, started together, so the
     * view grows from half size while it fades in.
     */
    public static void animateSpringPop(View view) {
        new Animer<>(view,
                Animer.springRK4(450f, 30f),
                Animer.SCALE, 0.5f, 1).start();
        new Animer<>(view,
                Animer.springRK4(750f, 50f),
                Animer.ALPHA, 0, 1).start();
    }

    /**
     * xa moves the view 30 px out linearly in 100 ms, then xb brings it back over 300 ms along a
     * Bezier curve, 400 ms in all. For example, with direction 3 and position 0, translationY goes
     * from 0 to 30 and back to 0.
     */
    private static void animateSlidePreO(View view, int direction, int position) {
        if (view == null) return;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xa = null;
        ObjectAnimator xb = null;
        switch (direction) {
            case 0: { // left
                xa = ObjectAnimator.ofFloat(view, "translationX", position, position - 30);
                xb = ObjectAnimator.ofFloat(view, "translationX", position - 30, position);
                break;
            }
            case 2: { // right
                xa = ObjectAnimator.ofFloat(view, "translationX", position, position + 30);
                xb = ObjectAnimator.ofFloat(view, "translationX", position + 30, position);
                break;
            }
            case 1: { // up
                xa = ObjectAnimator.ofFloat(view, "translationY", position, position - 30);
                xb = ObjectAnimator.ofFloat(view, "translationY", position - 30, position);
                break;
            }
            case 3: { // down
                xa = ObjectAnimator.ofFloat(view, "translationY", position, position + 30);
                xb = ObjectAnimator.ofFloat(view, "translationY", position + 30, position);
                break;
            }
        }
        // An unknown direction leaves both animators null, so nothing runs.
        if (xa == null || xb == null) {
            return;
        }
        xa.setInterpolator(new LinearInterpolator());
        xb.setInterpolator(new BezierInterpolator(0.110f, 1.800f, 0.550f, 1.000f));
        xa.setDuration(100);
        xb.setDuration(300);
        animatorSet.play(xa).before(xb);
        animatorSet.start();
    }
}
