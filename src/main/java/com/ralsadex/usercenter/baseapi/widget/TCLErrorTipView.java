/*
 * Shows an error message as a row holding a red tip icon and a text of at most two lines, and can
 * hide itself after a delay. showNow and showAnimated make it visible, play a key sound and then
 * post one reusable HideRunnable that calls hideAnimated after autoHideDuration milliseconds.
 * hideNow and hideAnimated bring alpha to 0 and then set the view GONE, or INVISIBLE when
 * hideByInvisible is set. Every show and hide first removes the pending hide task, so repeated
 * calls restart the delay instead of stacking several. Attaching to a window re-posts the task and
 * detaching removes it.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.baseapi.R;

/**
 * 错误提示消息显示控件。
 *
 */

public class TCLErrorTipView extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    /**
     * 隐藏时是否使用 INVISIBLE 而不是 GONE。
     */
    private boolean hideByInvisible = false;
    /**
     * 标识本控件是否自动隐藏。
     *
     * @see #showNow()
     * @see #hideNow()
     */
    private boolean autoHide = true;
    /**
     * 标识自动隐藏的延迟时间。
     */
    private int autoHideDuration = 2000;
    /**
     * The single runnable reused for every delayed hide, so removeCallbacks can find the one that
     * was posted. cancelAutoHide keeps it while auto-hide can still fire and drops it once
     * autoHide is off or the duration is not positive.
     */
    private TCLErrorTipView.HideRunnable hideTask = null;

    public TCLErrorTipView(Context context) {
        this(context, null);
    }

    public TCLErrorTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLErrorTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The overrides of setGravity and setOrientation do nothing, so calling through super is
        // the only way to set them; this fixes the layout as a horizontal, vertically centered
        // row.
        super.setGravity(Gravity.CENTER_VERTICAL);
        super.setOrientation(HORIZONTAL);

        icon = new ImageView(context);
        // The text style reaches the TCLTextView through its context: the wrapper adds the style's
        // attributes to the theme that the view is built with.
        Context theme = new ContextThemeWrapper(context, R.style.Text_Small1_Medium_Normal);
        text = new TCLTextView(theme);
        // The icon is a square, using this dimension for both width and height.
        int w = resolveDimen(R.dimen.element_tips_icon_red);
        LayoutParams lp = new LayoutParams(w, w);
        lp.setMarginStart(0);
        // addViewInLayout adds the children without requesting a new layout pass while the view is
        // still being built.
        addViewInLayout(icon, getChildCount(), lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(resolveDimen(R.dimen.element_tips_text_distance));
        addViewInLayout(text, getChildCount(), lp);

        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(R.drawable.element_ic_icon_tips_red);
        text.setMaxLines(2);
        text.setTextColor(resolveColor(R.color.element_edit_error_tips_text_color));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLErrorTipView);
        autoHide = a.getBoolean(R.styleable.TCLErrorTipView_TCLErrorTipAutoHide, autoHide);
        hideByInvisible = a.getBoolean(R.styleable.TCLErrorTipView_TCLErrorTipHideByInvisible, hideByInvisible);
        autoHideDuration = a.getInteger(R.styleable.TCLErrorTipView_TCLErrorTipAutoHideDuration, autoHideDuration);
        // This local String shadows the text field until the end of the constructor.
        String text = a.getString(R.styleable.TCLErrorTipView_TCLErrorTipText);
        a.recycle();

        setTipText(text);
        // In the layout editor the tip is shown with a placeholder text so it can be seen in the
        // preview; at runtime it always starts hidden.
        if (isInEditMode()) {
            if (TextUtils.isEmpty(getTipText())) {
                setTipText("This is a error tip!");
            }
            showNow();
        } else {
            hideNow();
        }
    }

    /**
     * Ignored on purpose so callers cannot break the row set up in the constructor.
     */
    @Override
    public void setGravity(int gravity) {
    }

    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Checks only this view's own visibility flag, not its alpha or its ancestors. A view halfway
     * through hideAnimated is still VISIBLE and counts as visible.
     */
    public boolean isVisible() {
        return super.getVisibility() == VISIBLE;
    }

    /** 立刻显示本提示框。 */
    public void showNow() {
        // Removing the pending hide first means the full delay starts again. With a 2000 ms
        // duration, showing at t=0 and again at t=1500 hides at about t=3500 rather than t=2000.
        cancelAutoHide();
        super.setVisibility(VISIBLE);
        super.setAlpha(1);
        KeySoundPlayer.playSound(getContext(), 10);
        scheduleAutoHide();
    }

    /** 动画显示本提示框。 */
    public void showAnimated() {
        cancelAutoHide();
        // Already visible: no fade and no sound, only a restarted hide delay.
        if (isVisible()) {
            scheduleAutoHide();
            return;
        }
        // When the alpha is 1 on a hidden view, it is reset to 0 so the fade starts from
        // transparent. A partial alpha is kept, and the fade goes on from that value.
        if (getAlpha() == 1) {
            setAlpha(0);
        }
        animate()
                .alpha(1)
                .setDuration(200)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility and the sound are applied only when the fade actually starts.
                        TCLErrorTipView.super.setVisibility(VISIBLE);
                        KeySoundPlayer.playSound(getContext(), 10);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The hide delay is counted from the end of the 200 ms fade-in, not from
                        // the call.
                        scheduleAutoHide();
                    }
                })
                .start();
    }

    /** 立刻隐藏本窗口。 */
    public void hideNow() {
        cancelAutoHide();
        // The alpha is left at 0, which lets a later showAnimated fade in from transparent.
        super.setAlpha(0);
        super.setVisibility(hideByInvisible ? INVISIBLE : GONE);
    }

    /** 动画隐藏本窗口。 */
    public void hideAnimated() {
        cancelAutoHide();
        // The pending hide has already been removed even when this returns early.
        if (!isVisible()) {
            return;
        }
        animate()
                .alpha(0)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view stays VISIBLE, taking its place in the layout, until the
                        // fade-out ends.
                        TCLErrorTipView.super.setVisibility(hideByInvisible ? INVISIBLE : GONE);
                    }
                })
                .start();
    }

    public int getAutoHideDuration() {
        return autoHideDuration;
    }

    public CharSequence getTipText() {
        return text.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posting on attach restarts the full delay. Detaching removes the posted task so it
        // does not run while the view is off the window.
        cancelAutoHide();
        scheduleAutoHide();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAutoHide();
    }

    /**
     * 设置是否需要自动隐藏。
     *
     * @param autoHide 为 {@code true} 时自动隐藏
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // Turning auto-hide on posts a task only while the tip is visible; turning it off removes
        // the task and drops it.
        if (autoHide) {
            if (isVisible()) {
                cancelAutoHide();
                scheduleAutoHide();
            }
        } else {
            cancelAutoHide();
        }
    }

    /**
     * The new value is used at the next scheduling; a hide that is already posted keeps its old
     * delay.
     */
    public void setAutoHideDuration(int autoHideDuration) {
        this.autoHideDuration = autoHideDuration;
    }

    public void setTipText(int resId) {
        text.setText(resId);
    }

    public void setTipText(CharSequence text) {
        this.text.setText(text);
    }

    private void cancelAutoHide() {
        if (hideTask != null) {
            removeCallbacks(hideTask);
            if (!autoHide || autoHideDuration <= 0) {
                hideTask = null;
            }
        }
    }

    private void scheduleAutoHide() {
        // A duration of 0 or less disables auto-hide instead of hiding at once.
        if (!autoHide || autoHideDuration <= 0) {
            return;
        }
        if (hideTask == null) {
            hideTask = new HideRunnable();
        }
        postDelayed(hideTask, autoHideDuration);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            // Goes through the fade, which returns at once if the tip is already hidden.
            hideAnimated();
        }
    }

    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    private int resolveDimen(@DimenRes int resId) {
        return getContext().getResources().getDimensionPixelOffset(resId);
    }

    private int resolveColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
