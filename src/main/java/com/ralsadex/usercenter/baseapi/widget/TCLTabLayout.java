/*
 * Turns the direct children of a LinearLayout into a row or column of tabs, where at most one
 * child is meant to be selected, and keeps an optional TCLPageLayout showing the page for that
 * tab. The selection follows focus: the global focus listener added in onAttachedToWindow finds
 * which child holds the new focus and passes it to setSelectedView. setSelectedView changes the
 * selected flags, notifies the selected-change listeners and syncs the page index. The focus
 * overrides send focus that comes from outside to the selected tab. selectedIndex is first loaded
 * from XML, then applied in onFinishInflate, and applied again whenever the selected child
 * disappears.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.baseapi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TCLTabLayout treats its direct children as tabs.
 *
 * A TCLTabLayout has such features:
 * 1. On focus change, select its focused sub view child as TAB item, and dispatch focus change events.
 * 2. The selected tab index is passed to a bound TCLPageLayout.
 *
 * <p>When the layout has no focus, focus entering it goes to the selected tab.</p>
 */
public class TCLTabLayout extends LinearLayout {

    public TCLTabLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    /**
     * Called from setSelectedView once for each child that loses selection; when no child was
     * selected before, it is called once with a null unselected tab and index -1.
     */
    public interface TabSelectedChangeListener {
        /**
         *
         * @param selectedTab The selected tab.
         * @param unSelectedTab The tab that was unselected.
         * @param selectedTabIndex The index of the new selected tab.
         * @param unSelectedTabIndex The index of the unselected tab.
         */
        void onTabSelected(View selectedTab, View unSelectedTab, int selectedTabIndex, int unSelectedTabIndex);
    }

    /**
     * Called from the global focus listener whenever the old or the new focus lies inside a tab;
     * either argument can be null.
     */
    public interface TabFocusChangeListener {
        /**
         *
         * @param currentFocusTab The tab which tab is focused currently
         * @param previousFocusTab The tab which had focus before.
         */
        void onTabFocusChanged(View currentFocusTab, View previousFocusTab);
    }

    /**
     * Id of a TCLPageLayout to look up from the root view on attach; -1 means none.
     */
    private int pageResId = -1;
    /**
     * Index to apply when no child is selected. It is loaded from XML, then overwritten by every
     * real change in setSelectedView, so it can become -1.
     */
    private int selectedIndex = 0;
    /**
     * If true, a focus search along the layout orientation stays inside this TCLTabLayout:
     * when no next view is found, the currently focused view is kept.
     */
    private boolean focusOutsideLimit = false;
    /**
     * Stays false until onFinishInflate, so children added during inflation do not trigger
     * selection one by one.
     */
    private boolean finishedInflate = false;
    /**
     * When set, the layout's activated state mirrors whether focus is inside it.
     */
    private boolean activateOnFocus = false;

    private class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

        /**
         * windowHasFocus is ignored; hasFocus() is used instead, so activation tracks focus inside
         * this layout rather than the window's own state.
         */
        @Override
        public void onWindowFocusChanged(boolean windowHasFocus) {
            if (activateOnFocus) {
                TCLTabLayout.this.setActivated(hasFocus());
            }
        }
    }

    private class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (activateOnFocus) {
                TCLTabLayout.this.setActivated(hasFocus());
            }

            View unSelectedTab = null;
            View selectedTab = null;

            // find old and new focus tab item.
            int childCount = getChildCount();
            // Because of the else-if, a child that holds both the old and the new focus is only
            // recorded as the unselected tab, so moving focus within one tab does not change the
            // selection.
            for (int i = 0; i < childCount; i++) {
                View tabChild = getChildAt(i);
                if (containsView(tabChild, oldFocus)) {
                    unSelectedTab = tabChild;
                } else if (containsView(tabChild, newFocus)) {
                    selectedTab = tabChild;
                }
            }

            if (unSelectedTab != null || selectedTab != null) {
                // dispatch focus changed with new and old selected views.
                dispatchTabFocusChanged(selectedTab, unSelectedTab);
            }
            // Selection only follows focus into a tab; when focus leaves the layout the last tab
            // stays selected.
            if (selectedTab !=null) {
                setSelectedView(selectedTab);
            }

        }
    }

    private List<TabSelectedChangeListener> tabSelectedListeners = null;
    private List<TabFocusChangeListener> tabFocusListeners = null;
    private WindowFocusListener windowFocusListener = null;
    private GlobalFocusListener globalFocusListener = null;
    private TCLPageLayout pageLayout = null;

    public TCLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TCLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * When focus is outside, only the selected tab is offered as a target, so a directional search
     * from elsewhere can only land on it. Once focus is inside, every focusable child takes part
     * as usual.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (views == null)
            return;

        if (!hasFocus()) {
            final View selectedView = getSelectedView();
            if (selectedView != null) {
                views.add(selectedView);
                return;
            }
        }

        super.addFocusables(views, direction, focusableMode);

    }

    @Override
    public View focusSearch(View focused, int direction) {
        FocusFinder focusFinder = FocusFinder.getInstance();
        if (!hasFocus()) {
            View selectedView = getSelectedView();
            if (selectedView != null) {
                // For a group tab, the search runs inside the tab from the outside view, so focus
                // lands on a descendant of the selected tab.
                if (selectedView instanceof ViewGroup)
                    return focusFinder.findNextFocus((ViewGroup)selectedView, focused, direction);
                else
                    return selectedView;
            }
        } else {
            // Only moves along the orientation are kept inside the layout; for example, FOCUS_UP
            // in a horizontal layout drops through to super and can leave it.
            if (focusOutsideLimit) {
                if (getOrientation() == HORIZONTAL) {
                    switch (direction) {
                        case View.FOCUS_LEFT:
                        case View.FOCUS_RIGHT:
                            View nextFocus = focusFinder.findNextFocus(this, focused, direction);
                            if (nextFocus != null)
                                return nextFocus;
                            return focused;
                    }
                } else if (getOrientation() == VERTICAL) {
                    switch (direction) {
                        case View.FOCUS_UP:
                        case View.FOCUS_DOWN:
                            View nextFocus = focusFinder.findNextFocus(this, focused, direction);
                            if (nextFocus != null)
                                return nextFocus;
                            return focused;
                    }
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * Returns the first selected child, or -1 when none is; it reads the children's state rather
     * than the selectedIndex field.
     */
    public int getSelectedIndex() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected())
                return i;
        }
        return -1;
    }

    public View getSelectedView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected())
                return child;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing before adding keeps repeated attaches from registering the same listener twice
        // on the observer.
        if (getViewTreeObserver().isAlive()) {
            if (windowFocusListener == null) {
                windowFocusListener = new WindowFocusListener();
            }
            getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

            if (globalFocusListener == null) {
                globalFocusListener = new GlobalFocusListener();
            }
            getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
            getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
        }

        if (pageLayout == null && pageResId != -1) {
            // Looked up from the root view, so the page can sit anywhere in the same hierarchy,
            // not only under this layout.
            pageLayout = getRootView().findViewById(pageResId);
        }
        if (pageLayout != null) {
            // Pushes the current selection to the page right away, so the page matches the tab
            // before any focus change.
            setupWithPage(pageLayout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getViewTreeObserver().isAlive()) {
            if (globalFocusListener != null) {
                getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
                // The references are cleared, so the next attach creates and registers fresh
                // listeners.
                globalFocusListener = null;
            }
            if (windowFocusListener != null) {
                getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
                windowFocusListener = null;
            }

        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishedInflate = true;

        // Applies the XML index only when no child came out of inflation already selected; an
        // out-of-range index is ignored by setSelectedIndex.
        if (getSelectedView() == null)
            setSelectedIndex(selectedIndex);
        View selectedView = getSelectedView();
        if (selectedView != null)
            selectedView.requestFocus();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // If the selected tab was just removed, the stored index is applied again. For example,
        // with tabs A, B, C and B selected, removing B leaves selectedIndex at 1, which now
        // selects C.
        if (finishedInflate) {
            if (getSelectedView() == null)
                setSelectedIndex(selectedIndex);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (finishedInflate) {
            if (getSelectedView() == null)
                setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice. Adding or removing listeners
     * from inside a callback would make the dispatch loop throw ConcurrentModificationException.
     */
    public void registerOnTabFocusChangeListener(TabFocusChangeListener tabFocusListener) {
        if (tabFocusListeners == null)
            tabFocusListeners = new ArrayList<>(1);
        tabFocusListeners.add(tabFocusListener);
    }

    public void registerOnTabSelectedChangeListener(TabSelectedChangeListener tabSelectedListener) {
        if (tabSelectedListeners == null)
            tabSelectedListeners = new ArrayList<>(1);
        tabSelectedListeners.add(tabSelectedListener);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View selectedTab = getSelectedView();
        if (selectedTab != null) {
            // Tries the selected tab itself first. If it refuses, FocusFinder with a null start
            // picks a focusable descendant in that direction, and only after that does the
            // layout's default handling run.
            if (selectedTab.requestFocus(direction, previouslyFocusedRect))
                return true;
            View nextChild = selectedTab;
            if (selectedTab instanceof ViewGroup) {
                FocusFinder focusFinder = FocusFinder.getInstance();
                nextChild = focusFinder.findNextFocus(((ViewGroup)selectedTab), null, direction);
            }
            if (nextChild != null)
                return nextChild.requestFocus(direction, previouslyFocusedRect);
        }


        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Indexes outside 0..childCount-1 are ignored without any effect.
     */
    public void setSelectedIndex(int index) {
        int childCount = getChildCount();
        if (index >= 0 && index < childCount) {
            setSelectedView(getChildAt(index));
        }
    }

    /**
     * Selects the direct child that is or contains target. A null or unrelated target deselects
     * every child and reports index -1 to the listeners and the page. For example, with tabs A, B,
     * C, B selected and target inside C: C is selected, B is cleared, listeners get (C, B, 2, 1),
     * and the page is set to 2.
     */
    public void setSelectedView(View target) {
        int childCount = getChildCount();
        View prevSelected = null;
        View newSelected = null;
        int newSelectedIndex = -1;

        // find the previously selected child and the child containing the target
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                prevSelected = child;
            }

            if (target != null && containsView(child, target)) {
                newSelectedIndex = i;
                newSelected = child;
            }
        }
        // Also returns early when nothing was selected and target matches no child, so no event
        // fires.
        if (prevSelected == newSelected)
            return; // no need to change.

        if (newSelected != null) {
            newSelected.setSelected(true);
        }

        // Only a real change reaches this point, so selectedIndex always records the latest
        // selection, including -1.
        selectedIndex = newSelectedIndex;

        boolean hasDispatchedTabSelected = false;

        // unset all not included views to be unselected
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != newSelected) {
                if (child.isSelected()) {
                    child.setSelected(false);
                    dispatchTabSelected(newSelected, child, newSelectedIndex, i);
                    hasDispatchedTabSelected = true;
                }
            }
        }

        // Ensures listeners still hear about a selection when no tab was selected before.
        if (!hasDispatchedTabSelected)
            dispatchTabSelected(newSelected, null, newSelectedIndex, -1);

        syncPageIndex(newSelectedIndex);

    }

    /**
     * Replaces any page found through the XML id on attach.
     */
    public void setupWithPage(TCLPageLayout tabPage) {
        this.pageLayout = tabPage;
        syncPageIndex(getSelectedIndex());
    }

    public void unregisterOnTabFocusChangeListener(TabFocusChangeListener tabFocusListener) {
        if (tabFocusListeners != null)
            tabFocusListeners.remove(tabFocusListener);
    }

    public void unregisterOnTabSelectedChangeListener(TabSelectedChangeListener tabSelectedListener) {
        if (tabSelectedListeners != null)
            tabSelectedListeners.remove(tabSelectedListener);
    }

    private void dispatchTabFocusChanged(View currentFocusTab, View preTabFocusTab) {
        if (tabFocusListeners != null) {
            for (TabFocusChangeListener listener : tabFocusListeners) {
                listener.onTabFocusChanged(currentFocusTab, preTabFocusTab);
            }
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Defaults: index 0, no page, focus not kept inside, and activation not tied to focus.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLTabLayout);
        selectedIndex = typedArray.getInteger(R.styleable.TCLTabLayout_TCLTabSelectedIndex, 0);
        pageResId = typedArray.getResourceId(R.styleable.TCLTabLayout_TCLTabSetupWithPage, -1);
        focusOutsideLimit = typedArray.getBoolean(R.styleable.TCLTabLayout_TCLTabFocusOutsideLimit, false);
        activateOnFocus = typedArray.getBoolean(R.styleable.TCLTabLayout_ActivateOnHasFocus, false);
        typedArray.recycle();
    }

    /**
     * Checks whether a view is the tested view or one of its descendants.
     * @param tested the view to search in
     * @param parent the view to look for
     * @return true if {@code parent} is {@code tested} or is contained in it, false if not related.
     */
    private boolean containsView(View tested, View parent) {
        // Recursive depth-first search over the whole subtree; cost grows with the number of
        // descendants, and it runs for every child on each global focus change.
        if (tested == parent) {
            return true;
        } else if (tested instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) tested;
            int childCount = parentViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parentViewGroup.getChildAt(i);
                if (containsView(child, parent)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatchTabSelected(View newSelected, View prevSelected, int newSelectedIndex, int prevSelectedIndex) {
        if (tabSelectedListeners != null) {
            for (TabSelectedChangeListener listener : tabSelectedListeners) {
                listener.onTabSelected(newSelected, prevSelected, newSelectedIndex, prevSelectedIndex);
            }
        }
    }

    private void syncPageIndex(int newSelectedIndex) {
        if (pageLayout != null) {
            pageLayout.setCurrentIndex(newSelectedIndex);
        }
    }

}
