/*
 * Defines how items become views: onCreateViewHolder builds a ViewHolder, and the four-argument
 * onBindViewHolder routes each bind to the full or the partial overload. By default both overloads
 * fall through to the two-argument form. Presenter and ViewHolder each keep their own map of
 * facets keyed by class. The presenter also stores optional click and select listeners, which
 * callers read back through getters.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates item views and binds items to them for a bridge adapter. Presenters and their view
 * holders carry facets: objects kept under a class key.
 */
public abstract class Presenter {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, Object item);
    }

    public interface OnItemSelectListener {
        void onItemSelect(ViewHolder holder, Object item);
    }

    public static class ViewHolder {
        public final View view;
        /**
         * Holds one object per class key; setting the same key again replaces the earlier value,
         * and a missing key reads as null.
         */
        private final Map<Class<?>, Object> facets = new HashMap<>();

        public ViewHolder(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public Object getFacet(Class<?> facetClass) {
            return facets.get(facetClass);
        }

        public void setFacet(Class<?> facetClass, Object facet) {
            facets.put(facetClass, facet);
        }
    }

    /**
     * Presenter-wide facets, kept apart from those of each ViewHolder.
     */
    private final Map<Class<?>, Object> facets = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    private OnItemSelectListener onItemSelectListener;

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * The default does nothing, so a presenter that overrides no bind method leaves its views
     * untouched.
     */
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    public void onBindViewHolder(ViewHolder viewHolder, Object item, List<Object> payloads) {
        onBindViewHolder(viewHolder, item);
    }

    public void onBindViewHolder(ViewHolder viewHolder, Object item, int position) {
        onBindViewHolder(viewHolder, item);
    }

    /**
     * What the bridge adapter calls: without payloads a full bind, otherwise a partial one.
     */
    public void onBindViewHolder(ViewHolder viewHolder, Object item, List<Object> payloads, int position) {
        // A null payload list counts as empty. So a fresh bind with no payloads goes to the
        // position overload and then, unless that is overridden, to the two-argument bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(viewHolder, item, position);
        } else {
            onBindViewHolder(viewHolder, item, payloads);
        }
    }

    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    public Object getFacet(Class<?> facetClass) {
        return facets.get(facetClass);
    }

    /**
     * HashMap accepts a null facet as a value, so a later getFacet returns null just as it does
     * for an unset key.
     */
    public void setFacet(Class<?> facetClass, Object facet) {
        facets.put(facetClass, facet);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        onItemSelectListener = l;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    /**
     * Selections of this presenter's items are reported while a select listener is set.
     */
    public boolean isSelectionEnabled() {
        return onItemSelectListener != null;
    }
}
