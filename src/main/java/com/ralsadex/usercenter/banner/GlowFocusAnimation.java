/*
 * Scales a view up to a set factor on focus and back to 1.0 on loss of focus, each time starting
 * from the view's current scaleX. From Android O on, it uses ScaleAnimator's spring calls with
 * GlowParam.Poster's tension and friction. On older versions it uses scale animators prepared once
 * with a 400 ms duration and Poster's start value, end value and interpolator.
 */
package com.ralsadex.usercenter.banner;

import android.os.Build;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.animer.glow.view.anim.ScaleAnimator;

class GlowFocusAnimation implements FocusAnimation
{
    private final View view;
    private final ScaleAnimator glowAnimator = new ScaleAnimator();
    private final GlowParam glowParam;
    private float scale = 1.00f;
    public GlowFocusAnimation(View view, float scale)
    {
        this.view = view;
        this.scale = scale;
        this.glowParam = GlowParam.Poster;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            glowAnimator.animateScale(view, this.glowParam.mAnimerTension, this.glowParam.mAnimerFriction, null);
        }
        else
        {
            glowAnimator.prepareScaleAnimators(
                    view,
                    this.glowParam.mScaleAnimStartValue,
                    this.glowParam.mScaleAnimEndValue,
                    this.glowParam.mInterpolator,
                    400,
                    null);
        }
    }
    
    /**
     * 放大
     */
    private void scaleUp()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            glowAnimator.cancelSpring();
            // scaleDown sets its own tension and friction of 650 and 50, so Poster's values must
            // be put back before scaling up.
            if (this.glowParam != null)
            {
                //恢复动画参数
                glowAnimator.updateSpringRange(
                        this.glowParam.mAnimerTension,
                        this.glowParam.mAnimerFriction);
            }
            // Starting from the current scale keeps a focus change during an unfinished animation
            // from jumping.
            glowAnimator.setSpringValue(this.view.getScaleX());
            glowAnimator.setSpringPosition(scale);
        }
        else
        {
            glowAnimator.playScale(this.view.getScaleX(), scale);
        }
    }
    
    /**
     * 还原
     */
    private void scaleDown()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Cancelling first stops an unfinished scale-up before heading back to 1.0.
            glowAnimator.cancelSpring();
            glowAnimator.updateSpringRange(650.f, 50.f);
            glowAnimator.setSpringPosition(1.0f);
        }
        else
        {
            glowAnimator.playReverseScale(this.view.getScaleX(), 1.0f);
        }
    }
    
    @Override
    public void setFocused(boolean focused)
    {
        if (focused)
        {
            scaleUp();
        }
        else
        {
            scaleDown();
        }
    }
}
