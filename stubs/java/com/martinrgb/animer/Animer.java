package com.martinrgb.animer;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Stand-in for MartinRGB's Animer spring animator (com.martinrgb.animer:animer, served only from
 * JitPack). It keeps the members that ViewAnimations and ScaleAnimator call and hands the spring
 * motion on to androidx.dynamicanimation's SpringAnimation.
 */
public class Animer<T> {

    /** The view properties the spring drives: dynamicanimation's own, and both scales together. */
    public static final FloatPropertyCompat<View> TRANSLATION_X = DynamicAnimation.TRANSLATION_X;
    public static final FloatPropertyCompat<View> TRANSLATION_Y = DynamicAnimation.TRANSLATION_Y;
    public static final FloatPropertyCompat<View> ALPHA = DynamicAnimation.ALPHA;

    /** Scales both axes together; reads back scaleX. */
    public static final FloatPropertyCompat<View> SCALE = new FloatPropertyCompat<View>("scale") {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    };

    /**
     * Spring constants in SpringForce's terms.
     */
    public static class AnimerSolver {
        final float stiffness;
        final float dampingRatio;

        AnimerSolver(float stiffness, float dampingRatio) {
            this.stiffness = stiffness;
            this.dampingRatio = dampingRatio;
        }
    }

    /**
     * A spring given as tension and friction (acceleration = tension * distance - friction *
     * velocity, unit mass): stiffness is the tension and the damping ratio is
     * friction / (2 * sqrt(tension)). Example: 700 and 25 give stiffness 700 and ratio 0.47.
     */
    public static AnimerSolver springRK4(float tension, float friction) {
        return new AnimerSolver(tension, (float) (friction / (2 * Math.sqrt(tension))));
    }

    public interface UpdateListener {
        void onUpdate(float value, float velocity, float progress);
    }

    public interface EndListener {
        void onEnd(float value, float velocity, boolean canceled);
    }

    private final View target;
    private final FloatPropertyCompat<View> property;
    private final SpringAnimation spring;
    private float start;
    private float end;
    private UpdateListener updateListener;
    private EndListener endListener;

    /**
     * Starts and ends at the property's current value until setCurrentValue or setEndvalue moves
     * it.
     */
    public Animer(T target, AnimerSolver solver, FloatPropertyCompat<View> property) {
        this(target, solver, property, property.getValue((View) target), property.getValue((View) target));
    }

    public Animer(T target, AnimerSolver solver, FloatPropertyCompat<View> property, float start, float end) {
        this.target = (View) target;
        this.property = property;
        this.start = start;
        this.end = end;
        spring = new SpringAnimation(this.target, property);
        spring.setSpring(new SpringForce(end));
        applySolver(solver);
        spring.addUpdateListener((animation, value, velocity) -> {
            if (updateListener != null) {
                updateListener.onUpdate(value, velocity, this.end == this.start ? 1f : (value - this.start) / (this.end - this.start));
            }
        });
        spring.addEndListener((animation, canceled, value, velocity) -> {
            if (endListener != null) {
                endListener.onEnd(value, velocity, canceled);
            }
        });
    }

    private void applySolver(AnimerSolver solver) {
        spring.getSpring().setStiffness(solver.stiffness);
        spring.getSpring().setDampingRatio(solver.dampingRatio);
    }

    /** Runs from the start value to the end value. */
    public void start() {
        spring.cancel();
        property.setValue(target, start);
        spring.setStartValue(start);
        spring.animateToFinalPosition(end);
    }

    /** Springs from where the property is now to value. */
    public void setEndvalue(float value) {
        end = value;
        spring.animateToFinalPosition(value);
    }

    /** Puts the property at value, the point the next motion starts from. */
    public void setCurrentValue(float value) {
        start = value;
        property.setValue(target, value);
        spring.setStartValue(value);
    }

    /** Stops any motion and takes the new spring constants. */
    public void setSolver(AnimerSolver solver) {
        cancel();
        applySolver(solver);
    }

    public boolean isRunning() {
        return spring.isRunning();
    }

    public void cancel() {
        if (spring.isRunning()) {
            spring.cancel();
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setEndListener(EndListener listener) {
        endListener = listener;
    }
}
