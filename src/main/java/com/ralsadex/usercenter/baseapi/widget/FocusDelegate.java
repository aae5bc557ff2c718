package com.ralsadex.usercenter.baseapi.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;

/**
 * Ties focus to one view's behaviour: the scale animation, activated and selected state, and a
 * custom click sound.
 */
public class FocusDelegate {

    private final GlowViewAnimator scaleHelper;
    private final View view;
    private FocusChangeListener focusListener = null;
    private boolean activateOnFocus;
    private boolean selectOnFocus;
    private boolean focusScaled;
    private boolean scaleEnabled;
    private boolean activatable;
    private boolean selectable;
    private boolean selectFocus;
    private float focusScale;
    private int soundEffectResId;

    public FocusDelegate(View view) {
        this.view = view;
        scaleHelper = new GlowViewAnimator(view);
        focusScaled = false;
        scaleEnabled = false;
        focusScale = 1.0f;
        soundEffectResId = 0;
    }

    private void animateFocus(boolean focused) {
        scaleHelper.animate(focused);
    }

    public void animateScaleIfEnabled(boolean focused) {
        if (scaleEnabled) {
            animateFocus(focused);
        }
    }

    public void setActivateOnFocused(boolean activatable) {
        this.activatable = activatable;
    }

    public void setActivateOnHasFocus(boolean activateOnFocus) {
        this.activateOnFocus = activateOnFocus;
        // The global focus listener is registered only while the view is attached and at least one
        // focus flag is set. Before attach, onAttachedToWindow has to repeat this step.
        if (view.isAttachedToWindow() && (this.activateOnFocus || this.selectOnFocus)) {
            addFocusListener();
        }
    }


    public void setFocusBigger(boolean focusScaled) {
        this.focusScaled = focusScaled;
        // While scaling is off the helper is reset to 1.0, so focusScale only takes effect once
        // focusScaled is true.
        scaleHelper.setScale(this.focusScaled ? focusScale : 1.0f);
    }

    public void setFocusableAndClickable(boolean focusable) {
        view.setFocusable(focusable);
        view.setClickable(focusable);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setSelectOnFocused(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectOnHasFocus(boolean selectOnFocus) {
        this.selectOnFocus = selectOnFocus;
        // Mirrors setActivateOnHasFocus: the listener is removed once the view is detached or neither
        // flag is set.
        if (!view.isAttachedToWindow() || (!this.activateOnFocus && !this.selectOnFocus)) {
            removeFocusListener();
        } else {
            addFocusListener();
        }
    }

    private void removeFocusListener() {
        // Calling a ViewTreeObserver after it is no longer alive throws, so removal is skipped in
        // that case.
        if (focusListener != null && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        }
    }

    public void onAttachedToWindow() {
        if (activateOnFocus || selectOnFocus) {
            addFocusListener();
        }
    }

    public void onDetachedFromWindow() {
        removeFocusListener();
    }

    /**
     * Sets activated and selected directly from the argument, but only when setActivateOnFocused or
     * setSelectOnFocused enabled them. This does not wait for the focus listener.
     */
    public void onFocusChanged(boolean focusedState) {
        animateFocus(focusedState);
        if (selectFocus) {
            view.setSelected(view.hasFocus());
        }
        if (activatable) {
            view.setActivated(focusedState);
        }
        if (selectable) {
            view.setSelected(focusedState);
        }
    }

    private void addFocusListener() {
        if (view.getViewTreeObserver().isAlive()) {
            if (focusListener == null) {
                // Created once and reused so the same instance can later be removed.
                focusListener = this.new FocusChangeListener();
            }
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
            view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        }
    }

    public void onEnabledChanged(boolean enabled) {
        // Only descendants change; the view keeps its own enabled state.
        setChildrenEnabled(view, enabled);
        // On enable, the scale is restored only if the view still holds focus. On disable it
        // always animates back.
        if (enabled) {
            if (view.isFocused()) {
                animateFocus(true);
            }
        } else {
            animateFocus(false);
        }
    }

    /**
     * Depth-first over the whole subtree; null views and null children are skipped.
     */
    private void setChildrenEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            final int size = vg.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                    setChildrenEnabled(child, enabled);
                }
            }
        }
    }

    /**
     * Play the click sound effect set via {@link #setSoundType(int)},
     * only if the view has a click listener.
     */
    public void onPerformClick() {
        if (!view.hasOnClickListeners()) {
            return;
        }
        // With system sound effects enabled the view plays its own click sound,
        // so the custom sound is only played when they are disabled
        if (!view.isSoundEffectsEnabled() && soundEffectResId != 0) {
            KeySoundPlayer.playSound(view.getContext(), soundEffectResId);
        }
    }

    public void setFocusBiggerFloat(float focusScale) {
        this.focusScale = focusScale;
        // Same rule as setFocusBigger: the new scale applies only while focusScaled is true.
        scaleHelper.setScale(this.focusScaled ? focusScale : 1.0f);
    }

    public void setSoundType(int soundEffectResId) {
        this.soundEffectResId = soundEffectResId;
        // the system click sound is only kept when no custom sound is set
        view.setSoundEffectsEnabled(soundEffectResId == 0);
    }

    /**
     * With selectFocus on, each focus change sets the view selected while it has focus.
     */
    public void setSelectFocus(boolean selectFocus) {
        this.selectFocus = selectFocus;
    }

    public void onSelectedChanged(boolean selected) {

    }

    public void onActivatedChanged(boolean activated) {

    }

    public void onVisibilityChanged(int visibility) {

    }

    public void onScaleChanged(boolean scaledOnFocus) {

    }

    public void onSoundEffectChanged(int soundEffectResId) {

    }

    private class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // hasFocus is true when the view or any descendant holds focus, so a focused child
            // also activates or selects this view.
            boolean hasFocus = view.hasFocus();
            if (activateOnFocus) {
                view.setActivated(hasFocus);
            }

            if (selectOnFocus) {
                view.setSelected(hasFocus);
            }
        }
    }
}
