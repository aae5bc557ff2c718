/*
 * A focusable, clickable FrameLayout with a centered loading indicator that holds keyboard focus
 * while it is attached to a window. On attach it calls f on the indicator and registers two tree
 * listeners: a one-shot layout listener that takes focus after the first layout, and a focus
 * listener that takes focus back whenever it leaves. focusSearch keeps directional moves inside
 * this view. On detach both listeners are removed and a is called on the indicator.
 */
package com.ralsadex.usercenter.baseapi.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.ralsadex.uicompat.TCLLoading;

/**
 * A loading indicator that keeps the focus while it is attached.
 */
public class LoadingView extends FrameLayout {
    private TCLLoading loadingView;

    /**
     * Created lazily on attach and set back to null on detach, so each attach registers a new pair
     * of listeners.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = null;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Activity getActivity() {
        return findActivity(getContext());
    }

    private void init(Context context) {
        setFocusable(true);
        setClickable(true);
        loadingView = new TCLLoading(context);
        loadingView.setElementType(2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // addViewInLayout adds the child without calling requestLayout; it runs from the
        // constructors, before the view is attached.
        addViewInLayout(loadingView, getChildCount(), lp);
    }


    private FrameLayout getDecorViewOf(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return (FrameLayout) window.getDecorView();
    }

    private FrameLayout getDecorView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return getDecorViewOf(activity);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // While focus is inside this view, the search uses this view as its root, so key moves can
        // only land on its own focusable descendants; if none lies in that direction, the
        // currently focused view keeps focus.
        if (hasFocus()) {
            View ret = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (ret != null) {
                return ret;
            }
            return focused;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean isShown() {
        // Unlike View.isShown, which checks visibility up the hierarchy, this is true only when
        // the direct parent is the decor view of the activity found from the context, and false
        // when no activity or window is found.
        FrameLayout decorView = getDecorView();
        if (decorView == null) {
            return false;
        }
        return getParent() == decorView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The indicator's f call on attach pairs with its a call in onDetachedFromWindow.
        if (loadingView != null) {
            loadingView.f();
        }
        // Listeners are added only to a live ViewTreeObserver, since adding to a dead one throws
        // IllegalStateException.
        if (getViewTreeObserver().isAlive()) {
            if (focusChangeListener == null) {
                focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        // Any focus change that leaves this view and its descendants calls
                        // requestFocus, so no other view keeps focus while the loader is attached.
                        if (!hasFocus()) {
                            requestFocus();
                        }
                    }
                };
            }
            getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once: it unregisters itself before requesting focus, so focus is
                        // taken after the first layout and later layout passes do not repeat it.
                        if (getViewTreeObserver().isAlive()) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        requestFocus();
                    }
                };
            }
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingView != null) {
            loadingView.a();
        }
        // The fields are cleared so that the next attach builds and registers new listeners.
        if (getViewTreeObserver().isAlive()) {
            if (focusChangeListener != null) {
                getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
                focusChangeListener = null;
            }

            if (layoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null for a non-wrapper context, for a null base, or for a wrapper whose base is
     * itself, which would otherwise recurse forever.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != context) {
                return findActivity(baseContext);
            }
        }

        return null;
    }
}
