/*
 * Drives a view's scaleX and scaleY in two ways: a spring held in springAnimer, or a forward and a
 * reverse ObjectAnimator set built by prepareScaleAnimators. prepareScaleAnimators must run before
 * playScale or playReverseScale, which do nothing while the sets are null. cancelAnimators nulls
 * every ObjectAnimator, so playing again needs another prepare. The spring methods act only on the
 * Animer made by the latest animateScale call. addValueListener hooks the spring on API 26 and up,
 * and the scaleX ObjectAnimators below that.
 */
package com.ralsadex.ff.component.animer.glow.view.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.martinrgb.animer.Animer;

public class ScaleAnimator {

    private static final String TAG = "e";

    /**
     * One static instance serves every ScaleAnimator, so its saved lastIndex search position is
     * shared by all of them.
     */
    public static final BezierInterpolator INTERPOLATOR = new BezierInterpolator(0.22F, 1.0F, 0.36F, 1.0F);
    private AnimatorSet animatorSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    /**
     * The reverse set always runs for 250 ms with INTERPOLATOR, whatever the time and interpolator
     * given to prepareScaleAnimators.
     */
    private AnimatorSet reverseAnimatorSet;
    private ObjectAnimator reverseScaleXAnimator;
    private ObjectAnimator reverseScaleYAnimator;
    /**
     * Replaced on each animateScale call; every spring method skips its work while this is null.
     */
    @TargetApi(26)
    private Animer springAnimer;

    /**
     * 用于弹性动画，每次创建会生成新的动画器。
     * @param view 执行动画的view
     * @param startScale 起始缩放值
     * @param endScale 结束缩放值
     * @param listener 动画监听器
     */
    @TargetApi(26)
    public void animateScale(View view, float startScale, float endScale, EndListener listener) {
        // A fresh Animer replaces the field. Update listeners added earlier stay on the old
        // instance, so addValueListener must be called after this.
        springAnimer = new Animer(view, Animer.springRK4(startScale, endScale), Animer.SCALE);
        if (listener != null) {
            springAnimer.setEndListener((value, velocity, finished) -> {
                if (listener != null) {
                    listener.onEnd();
                }
            });
        }
    }

    /**
     * 用于修改弹性动画货动画已达到的位置.
     * @param pos 设置位置 start and end 之间相应的的位置值。
     */
    @TargetApi(26)
    public void setSpringPosition(float pos) {
        if (springAnimer != null) {
            // Moves the spring's target to pos, which should lie inside the range of the current
            // solver.
            springAnimer.setEndvalue(pos);
        }
    }

    /**
     * 用于修改弹性动画的移动区间范围.
     * @param start 变化范围的起始值
     * @param end 变化范围的结束值
     */
    @TargetApi(26)
    public void updateSpringRange(float start, float end) {
        if (springAnimer != null) {
            // Keeps the same Animer but gives it a new solver for the range start to end.
            springAnimer.setSolver(Animer.springRK4(start, end));
        }
    }

    /**
     * 用于弹性动画，缩小动画.
     */
    @TargetApi(26)
    public void setSpringValue(float value) {
        if (springAnimer != null) {
            springAnimer.setCurrentValue(value);
        }
    }

    /**
     * 用于弹性动画：停止正在执行的动画；setSpringPosition 再开始执行.
     */
    @TargetApi(26)
    public void cancelSpring() {
        if (springAnimer != null && springAnimer.isRunning()) {
            springAnimer.cancel();
        }
    }

    /**
     * 初始化 缩放的动画组件，
     * @param view 执行动画的view
     * @param startScale 起始缩放值
     * @param endScale 结束缩放值
     * @param bezierInterpolator 动画的速率插值器
     * @param time 动画执行时间
     * @param listener 动画监听器
     */
    public void prepareScaleAnimators(View view, float startScale,
                                      float endScale, BezierInterpolator bezierInterpolator, int time, EndListener listener) {
        // ObjectAnimator resolves the names scaleX and scaleY to the View's setScaleX and
        // setScaleY setters by reflection.
        scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale);
        scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(time);
        animatorSet.setInterpolator(bezierInterpolator);
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                // An AnimatorSet calls onAnimationEnd after a cancel too, so the cancels in
                // playScale and cancelAnimators also fire onEnd.
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.onEnd();
                    }
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        }

        // These start values only hold until playReverseScale overwrites them with its own
        // arguments.
        reverseScaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", endScale, startScale);
        reverseScaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", endScale, startScale);
        reverseAnimatorSet = new AnimatorSet();
        reverseAnimatorSet.playTogether(reverseScaleXAnimator, reverseScaleYAnimator);
        reverseAnimatorSet.setDuration(250L);
        reverseAnimatorSet.setInterpolator(INTERPOLATOR);
    }

    /**
     * After this, playScale and playReverseScale do nothing until prepareScaleAnimators runs
     * again; the spring is left untouched.
     */
    public void cancelAnimators() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }

        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }

        if (reverseAnimatorSet != null) {
            reverseAnimatorSet.cancel();
            reverseAnimatorSet = null;
        }

        if (reverseScaleXAnimator != null) {
            reverseScaleXAnimator.cancel();
            reverseScaleXAnimator = null;
        }

        if (reverseScaleYAnimator != null) {
            reverseScaleYAnimator.cancel();
            reverseScaleYAnimator = null;
        }
    }
    /***
     * 设置初始，结束缩放的值， 执行动画
     * @param startScale 开始缩放的值
     * @param endScale  结束缩放的值
     */
    public void playScale(float startScale, float endScale) {
        // Both sets are cancelled first, so the forward and reverse sets never drive the same
        // properties at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (reverseAnimatorSet != null && reverseAnimatorSet.isRunning()) {
            reverseAnimatorSet.cancel();
        }

        // Equal scales are logged and skipped, but the cancels above still happen, so the view
        // stays wherever it stopped.
        if (startScale == endScale) {
            LogUtil.log(TAG, "startScale == endScale\uff0c\u4e0d\u8fdb\u884c\u7f29\u653e\u52a8\u753b\uff01");
        } else {
            if (animatorSet != null && scaleXAnimator != null && scaleYAnimator != null) {
                // Only the range changes; duration, interpolator and end listener stay as
                // prepared. For example, playScale(1f, 0.9f) shrinks both axes from 1 to 0.9.
                scaleXAnimator.setFloatValues(startScale, endScale);
                scaleYAnimator.setFloatValues(startScale, endScale);
                animatorSet.start();
            }

        }
    }


    /**
     *  动画执行过程中数值变化的回调
     */
    public interface ValueListener {
        void onValue(Object val);
    }

    /**
     * Fired by the forward set and by the spring; the reverse set has no end listener.
     */
    public interface EndListener {
        void onEnd();
    }

    /**
     * 添加动画的监听，返回执行动画后返回当前值
      * @param listener 监听接口回调
     */
    public void addValueListener(ValueListener listener) {
        // Only the scaleX animators are hooked, since both axes get the same values; this reports
        // once per frame. Below API 26, val is a Float from ofFloat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (springAnimer != null) {
                springAnimer.setUpdateListener((value, velocity, finished) -> {
                    if (listener != null) {
                        listener.onValue(value);
                    }
                });
            }
        } else {
            // prepareScaleAnimators builds new animators, so listeners added before it are lost
            // and must be added again.
            if (scaleXAnimator != null) {
                scaleXAnimator.addUpdateListener(animator -> {
                    if (listener != null) {
                        listener.onValue(animator.getAnimatedValue());
                    }
                });
            }

            if (reverseScaleXAnimator != null) {
                reverseScaleXAnimator.addUpdateListener(animator -> {
                    if (listener != null) {
                        listener.onValue(animator.getAnimatedValue());
                    }
                });
            }
        }
    }

    /***
     * 设置初始，结束缩放值，执行反向动画
     * @param startScale 开始缩放的值
     * @param endScale  结束缩放的值
     */
    public void playReverseScale(float startScale, float endScale) {
        // Mirrors playScale on the reverse set: it cancels both sets, skips equal values, and
        // gives no end callback.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (reverseAnimatorSet != null && reverseAnimatorSet.isRunning()) {
            reverseAnimatorSet.cancel();
        }

        if (startScale == endScale) {
            LogUtil.log(TAG, "startScale == endScale\uff0c\u4e0d\u8fdb\u884c\u7f29\u653e\u52a8\u753b\uff01");
        } else {
            if (reverseAnimatorSet != null && reverseScaleXAnimator != null && reverseScaleYAnimator != null) {
                reverseScaleXAnimator.setFloatValues(startScale, endScale);
                reverseScaleYAnimator.setFloatValues(startScale, endScale);
                reverseAnimatorSet.start();
            }

        }
    }
}
