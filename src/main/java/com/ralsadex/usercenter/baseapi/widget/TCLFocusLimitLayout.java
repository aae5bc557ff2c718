/*
 * Steers D-pad focus into and out of this FrameLayout using four-bit direction masks, where 0x1 is
 * left, 0x2 is up, 0x4 is right and 0x8 is down. While focus is outside, addFocusables offers no
 * children for directions missing from enterDirection. For allowed directions it offers only a
 * preferred child when there is one: first the remembered last-focused view, then
 * focusChildDefault. While focus is inside, focusSearch keeps the search within this layout for
 * directions missing from leaveDirection. addFocusables also hides all children for directions in
 * forceLeaveDirection, so a search from the root cannot land back inside. requestChildFocus feeds
 * the remembered view when focusRemember is on.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.ralsadex.usercenter.baseapi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 对焦点的处理帮助容器。可指定从指定方向进入时聚焦的控件，可以指定的方向焦点不能离开。
 *
 */

public class TCLFocusLimitLayout extends FrameLayout {
    public TCLFocusLimitLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public TCLFocusLimitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TCLFocusLimitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * 指定允许焦点进入本窗口的方向。每一项都是一个位或的组合。
     */
    private int enterDirection = 0xF;
    /**
     * 指定各方向焦点离开窗口本身的可能。
     *
     * @see #enterDirection
     */
    private int leaveDirection = 0xF;
    /** 指定各方向强制向外移动焦点。 */
    private int forceLeaveDirection = 0x0;
    /**
     * 焦点从允许的方向进入本窗口时，默认聚焦的子窗口。
     */
    private int focusChildDefault = View.NO_ID;
    /**
     * 是否记住上次获得焦点的子窗口。
     */
    private boolean focusRemember = false;
    /**
     * 上次获得焦点的子窗口。
     */
    private WeakReference<View> focusedView = null;

    /**
     * Missing attributes keep the field defaults. The setters can change every value later, and
     * the new values take effect on the next focus search.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLFocusLimitLayout);
        focusChildDefault = a.getResourceId(R.styleable.TCLFocusLimitLayout_TCLFocusChildDefault, focusChildDefault);
        enterDirection = a.getInt(R.styleable.TCLFocusLimitLayout_TCLFocusEnterDirection, enterDirection);
        leaveDirection = a.getInt(R.styleable.TCLFocusLimitLayout_TCLFocusLeaveDirection, leaveDirection);
        forceLeaveDirection = a.getInt(R.styleable.TCLFocusLimitLayout_TCLFocusForceLeaveDirection, forceLeaveDirection);
        focusRemember = a.getBoolean(R.styleable.TCLFocusLimitLayout_TCLFocusRemember, focusRemember);
        a.recycle();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        boolean fallback = true;
        if (hasFocus()) {
            // 当前获得焦点
            switch (direction) {
                case View.FOCUS_LEFT:
                    // A set bit turns fallback off, so no children are offered and the search can
                    // only find views outside this layout. For example, with forceLeaveDirection
                    // 0x5, FOCUS_LEFT gives 0x5 & 0x1 = 1 and hides the children, while FOCUS_UP
                    // gives 0 and behaves normally. FOCUS_FORWARD and FOCUS_BACKWARD match no case
                    // and keep fallback true.
                    fallback = 1 != (forceLeaveDirection & 0x1);
                    break;
                case View.FOCUS_UP:
                    fallback = 2 != (forceLeaveDirection & 0x2);
                    break;
                case View.FOCUS_RIGHT:
                    fallback = 4 != (forceLeaveDirection & 0x4);
                    break;
                case View.FOCUS_DOWN:
                    fallback = 8 != (forceLeaveDirection & 0x8);
                    break;
            }
        } else {
            // 当前未获得焦点，即尝试获得焦点
            switch (direction) {
                case View.FOCUS_LEFT:
                    // A cleared enter bit adds nothing, so focus cannot enter from that side. A
                    // set bit goes on to look for a preferred child.
                    fallback = 1 == (enterDirection & 0x1);
                    break;
                case View.FOCUS_UP:
                    fallback = 2 == (enterDirection & 0x2);
                    break;
                case View.FOCUS_RIGHT:
                    fallback = 4 == (enterDirection & 0x4);
                    break;
                case View.FOCUS_DOWN:
                    fallback = 8 == (enterDirection & 0x8);
                    break;
            }
            if (fallback) {
                View preferFocusView = null;
                if (focusedView != null) {
                    View view = focusedView.get();
                    // The remembered view is used only if the weak reference still holds it, it is
                    // still inside this layout, and it is VISIBLE, enabled and focusable.
                    if (view != null && isDescendant(view) && view.getVisibility() == View.VISIBLE && view.isEnabled() && view.isFocusable()) {
                        preferFocusView = view;
                    }
                }
                if (preferFocusView == null && focusChildDefault != View.NO_ID) {
                    // findViewById searches this layout's whole subtree, including the layout
                    // itself.
                    View view = findViewById(focusChildDefault);
                    if (view != null && view.getVisibility() == View.VISIBLE && view.isEnabled() && view.isFocusable()) {
                        preferFocusView = view;
                    }
                }
                if (preferFocusView != null) {
                    // Returning with only this view means the finder has no other candidate from
                    // this layout. If neither candidate qualifies, the normal children are
                    // collected below.
                    views.add(preferFocusView);
                    return;
                }
            }
        }
        if (fallback) {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (!hasFocus()) {
            // With focus outside, leaveDirection does not apply.
            return super.focusSearch(focused, direction);
        }
        boolean fallback = true;
        View preferView = null;
        switch (direction) {
            case View.FOCUS_LEFT:
                fallback = 1 == (leaveDirection & 0x1);
                break;
            case View.FOCUS_UP:
                fallback = 2 == (leaveDirection & 0x2);
                break;
            case View.FOCUS_RIGHT:
                fallback = 4 == (leaveDirection & 0x4);
                break;
            case View.FOCUS_DOWN:
                fallback = 8 == (leaveDirection & 0x8);
                break;
        }
        if (!fallback) {
            // The search is rooted at this layout, so it can only move focus between its own
            // children. If nothing is found, focused is returned and focus stays. This is also the
            // result when the same direction is set in forceLeaveDirection, because addFocusables
            // then offers no children.
            preferView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        }
        if (preferView != null) {
            return preferView;
        }
        if (fallback) {
            return super.focusSearch(focused, direction);
        } else {
            return focused;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (focusRemember) {
            // This stores the deepest focused view, not the direct child. The reference is weak,
            // so a removed and collected view simply reads as null later.
            focusedView = new WeakReference<View>(focused);
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * Walks up the parent chain; returns false for a detached view or a view in another tree.
     */
    private boolean isDescendant(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public void setFocusChildDefault(@IdRes int focusChildDefault) {
        this.focusChildDefault = focusChildDefault;
    }

    public void setFocusEnterDirection(int enterDirection) {
        this.enterDirection = enterDirection;
    }

    public void setFocusForceLeaveDirection(int forceLeaveDirection) {
        this.forceLeaveDirection = forceLeaveDirection;
    }

    public void setFocusLeaveDirection(int leaveDirection) {
        this.leaveDirection = leaveDirection;
    }

    public void setFocusRemember(boolean focusRemember) {
        this.focusRemember = focusRemember;
        // Turning remembering off drops the stored view, so turning it back on starts with nothing
        // remembered.
        if (!focusRemember && focusedView != null) {
            focusedView.clear();
            focusedView = null;
        }
    }
}
