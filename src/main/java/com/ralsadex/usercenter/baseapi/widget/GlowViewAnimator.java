/*
 * Drives a focus scale animation on one View through ScaleAnimator, bound to the Button preset at
 * construction. animate(true) scales from the current scale to the value given by setScale, and
 * animate(false) returns to 1.0, using a spring from Android O and prepared animators before.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.os.Build;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.animer.glow.view.anim.ScaleAnimator;

/**
 * 这是一个辅助类，实现焦点按钮或控件缩放效果
 * <p>
 * 实现支持: 可设置scale值的缩放动画，所有View可使用
 */

public class GlowViewAnimator {

    private final View view;
    private final ScaleAnimator animer;

    private GlowParam glowParam = null;
    /**
     * Focus target scale; at 1.0 until setScale is called, so focusing shows no growth before
     * then.
     */
    private float scale = 1.0f;

    public GlowViewAnimator(View view) {
        this.view = view;
        animer = new ScaleAnimator();
        setGlowParam(GlowParam.Button);
    }

    private void resetScale() {
        // Returns to 1.0; from Android O with fixed spring range values rather than the preset's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            animer.cancelSpring();
            animer.updateSpringRange(650, 50);
            animer.setSpringPosition(1.0f);
        } else {
            animer.playReverseScale(view.getScaleX(), 1.0f);
        }
    }

    public void setGlowParam(GlowParam glowParam) {
        this.glowParam = glowParam;

        // Rebinds the animator to the view; below Android O the preset's start and end values are
        // prepared, though animateFocused plays from the current scale to scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.animer.animateScale(this.view, glowParam.mAnimerTension,
                    glowParam.mAnimerFriction, null);
        } else {
            this.animer.prepareScaleAnimators(
                    this.view,
                    glowParam.mScaleAnimStartValue, glowParam.mScaleAnimEndValue,
                    glowParam.mInterpolator,
                    400,
                    null);
        }
    }

    public void setScale(float value) {
        scale =  value;
    }

    public void animate(boolean focused) {
        if (focused) {
            animateFocused();
        } else {
            resetScale();
        }
    }

    private void animateFocused() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            animer.cancelSpring();
            if (glowParam != null) {
                animer.updateSpringRange(glowParam.mAnimerTension,
                        glowParam.mAnimerFriction);
            }
            // Starting from the view's current scale lets an interrupted animation continue
            // without a jump.
            animer.setSpringValue(view.getScaleX());
            animer.setSpringPosition(scale);
        } else {
            animer.playScale(view.getScaleX(), scale);
        }
    }
}
