/*
 * CheckBox that sets the activated state of other views to match its own focus. Target ids come
 * from two attributes read at construction, a single view reference and a comma-separated list of
 * id names. On attach they are looked up from the root view and held as weak references; on focus
 * change each still-living target is activated or deactivated, and on detach the list is emptied.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.usercenter.baseapi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TCLCheckBox extends com.ralsadex.uicompat.TCLCheckBox {

    /**
     * Ids are collected once at construction; views are resolved from them again on every attach.
     */
    private final List<Integer> activeViewIds = new ArrayList<Integer>();

    /**
     * 获得焦点时，激活的View
     */
    private final List<WeakReference<View>> activeViews = new ArrayList<WeakReference<View>>();

    public TCLCheckBox(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TCLCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLCheckBox);
        // -1 marks an absent single reference and is skipped in addActiveViewIds.
        int activeViewId = ta.getResourceId(R.styleable.TCLCheckBox_TCLActiveViewWhenFoucs, -1);
        String activeViewIdsStr = ta.getString(R.styleable.TCLCheckBox_TCLActiveViewsWhenFoucs);
        ta.recycle();
        addActiveViewIds(context, activeViewId, activeViewIdsStr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 清空激活的View
        clearActiveViews();

        // 查找View
        final View root = getRootView();
        // The search starts at the root so targets can sit anywhere in the hierarchy, not only
        // under this view; views added after attach are not found.
        if (root != null) {
            View view = null;
            for (int id : activeViewIds) {
                view = root.findViewById(id);
                if (view != null) {
                    activeViews.add(new WeakReference<View>(view));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearActiveViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        for (WeakReference<View> view : activeViews) {
            // Weak references let the targets be collected; cleared ones are skipped.
            if (view != null && view.get() != null) {
                view.get().setActivated(gainFocus);
            }
        }
    }

    private void addActiveViewIds(Context context, int activeViewId, String activeViewIdsStr) {
        if (activeViewId != -1) {
            activeViewIds.add(activeViewId);
        }

        if (!TextUtils.isEmpty(activeViewIdsStr)) {
            // Pieces are used as they are, without trimming; e.g. "a,b" gives the names a and b.
            final String[] split = activeViewIdsStr.split(",");
            if (split != null) {
                final Resources resources = context.getResources();
                final String packageName = context.getPackageName();
                for (String s : split) {
                    // A failing lookup is swallowed per name, so the remaining names are still
                    // tried.
                    try {
                        final int idInt = resources.getIdentifier(s, "id", packageName);
                        if (idInt != -1) {
                            activeViewIds.add(idInt);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * Also called at the start of onAttachedToWindow, so reattaching does not add the same targets
     * twice.
     */
    public void clearActiveViews() {
        for (WeakReference<View> view : activeViews) {
            if (view != null) {
                view.clear();
            }
        }
        activeViews.clear();
    }
}
