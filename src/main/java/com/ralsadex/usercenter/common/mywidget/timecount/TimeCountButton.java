/*
 * A button that, when clicked, disables itself and shows a once-per-second resend countdown driven
 * by TimeCountTask, then restores its text, colour and clickability. performClick saves the
 * current text and colour and starts the task. When the count runs out, the task calls
 * restoreText, which also notifies the OnFinishListener. restoreText and onDetachedFromWindow both
 * stop a running task by setting its count to zero and interrupting it. isOver is false while a
 * countdown is running.
 */
package com.ralsadex.usercenter.common.mywidget.timecount;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.FontTextViewButton;
import com.ralsadex.usercenter.common.mywidget.timecount.listener.TimeCountTask;

public class TimeCountButton extends FontTextViewButton {

    private final String TAG = "UserCenter_OverSeas_"+TimeCountButton.class.getName();
    private final int DEFAULT_TIME = 6;
    private final boolean DEFAULT_IS_COUNT_DOWN = false;
    private static final boolean DEFAULT_FOCUSABLE_WHEN_COUNTING = false;

    //计时时是否可获得焦点
    private boolean mFocusableWhenCounting = DEFAULT_FOCUSABLE_WHEN_COUNTING;
    //默认次数
    private int mTime = DEFAULT_TIME;
    /**
     * The configured count, 6 by default; mTime is reset to it after each finished countdown.
     */
    private int setTimeCount = DEFAULT_TIME;
    //是否是倒计时信息
    private boolean isCountDown = DEFAULT_IS_COUNT_DOWN;
    //计时阶段下一个获得焦点的View，默认为自身
    private int mNextFocus;

    private CharSequence mButtonText;
    private TimeCountTask task;
    private int originalColor;
    private OnFinishListener mOnFinishListener;
    boolean isOver = true;
    int start ;
    public TimeCountButton(Context context) {
        super(context);
        init();
    }

    public TimeCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeCountButton);
        // Attributes are read by index, so indices 0 to 3 must match the attribute order of the
        // TimeCountButton styleable: count, isCountDown, focusable while counting, next focus id.
        setTimeCount = ta.getInt(0, DEFAULT_TIME);
        isCountDown = ta.getBoolean(1, DEFAULT_IS_COUNT_DOWN);
        mFocusableWhenCounting = ta.getBoolean(2, DEFAULT_FOCUSABLE_WHEN_COUNTING);
        // Without this attribute the button's own id is used; the one-argument constructor leaves
        // mNextFocus at 0.
        mNextFocus = ta.getResourceId(3, getId());
        ta.recycle();
        init();
    }

    private void init() {
        mTime = setTimeCount;
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean performClick() {
        setClickable(false);//设置不能够在点击呢
        isOver = false;
        // Saved so that restoreText can put it back after the counting colour.
        originalColor = getCurrentTextColor();
        setTextColor(getResources().getColor(R.color.verify_button_color));
        // When the button may not hold focus while counting, focus goes to the view with id
        // mNextFocus, found from the root view. If no such view is found, focus stays where it
        // was.
        if (!mFocusableWhenCounting) {
            setFocusable(false);


            Log.d(TAG,mNextFocus+" view");
            View nextFocusView = getRootView().findViewById(mNextFocus);
            if (nextFocusView != null) {
                nextFocusView.requestFocus();
            }
        }

        mButtonText = getText();//倒计时结束应该重新设回去的

        start = 0;

        // Each click starts a new task counting down from mTime; with 6 the button shows 6 down to
        // 1.
        task = new TimeCountTask(mTime,this);
        task.start();
        // The click listener still runs, after the countdown has started.
        return super.performClick();
    }

    public void restoreText() {
        if (task != null) {
            // The count is set to 0 before the interrupt so that the task's loop exits after the
            // interrupted sleep. The loop catches the interrupt and checks the count again.
            task.setTime(0);
            task.interrupt();
            task = null;
        }
        setClickable(true);
        setFocusable(true);
        // Only a countdown started by performClick has saved text. A call made before any click
        // therefore restores clickability and focus but leaves the text alone and does not notify
        // the listener.
        if (mButtonText != null) {
            Log.d(TAG, "temp String " + mButtonText);
            setText(mButtonText);
            // A saved colour of 0 is not reapplied.
            if (originalColor != 0) {
                setTextColor(originalColor);
            }
            mTime = setTimeCount;
            isOver = true;
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(this);
            }
        }


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer updates a button that has been detached.
        if (task != null) {
            task.setTime(0);
            task.interrupt();
            task = null;
        }
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOnFinishListener(OnFinishListener mOnFinishListener) {
        this.mOnFinishListener = mOnFinishListener;
    }
}
