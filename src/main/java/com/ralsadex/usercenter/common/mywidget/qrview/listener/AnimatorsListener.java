/*
 * Moves keyboard focus to the given button when the animation it listens to ends; start, cancel
 * and repeat events do nothing.
 */
package com.ralsadex.usercenter.common.mywidget.qrview.listener;

import android.animation.Animator;
import android.widget.Button;

public class AnimatorsListener implements Animator.AnimatorListener
{
    private Button mButton;

    public AnimatorsListener(Button button)
    {
        this.mButton = button;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Android also calls onAnimationEnd after a cancel, so focus moves in that case too.
        mButton.requestFocus();
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

}
