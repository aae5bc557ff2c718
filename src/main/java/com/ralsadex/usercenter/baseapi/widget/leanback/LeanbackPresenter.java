package com.ralsadex.usercenter.baseapi.widget.leanback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.ItemFacet;
import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;
import com.ralsadex.ff.component.leanbackrecyclerview.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A root {@link Presenter} class that provides generic bindPayload methods and overrides
 * final lifecycle callbacks in the {@link Presenter}. Subclasses should implement
 * the lifecycle method in terms of {@link LeanbackViewHolder}
 * {@link LeanbackViewHolder#getItemAdapter()} is used to trace presenter
 * in corresponding viewholder; {@link LeanbackViewHolder#getItemView()} returns view root
 * in row.
 *
 * @param <T>  row model
 * @param <VH> corresponding viewholder
 */
public abstract class LeanbackPresenter<T, VH extends LeanbackPresenter.LeanbackViewHolder> extends Presenter {

    /**
     * These overrides only mark the listeners deprecated; behaviour stays the superclass's.
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(Presenter.OnItemClickListener l) {
        super.setOnItemClickListener(l);
    }

    @Override
    @Deprecated
    public void setOnItemSelectListener(Presenter.OnItemSelectListener l) {
        super.setOnItemSelectListener(l);
    }

    /**
     * The grid the view holders are created for
     */
    private ViewGroup grid = null;

    /**
     * Handles the payloads known to this class; empty or null payloads are ignored
     */
    public void onBindViewHolder(VH holder, T item, List<Object> pParamList, int rowPosition) {
        if (pParamList == null || pParamList.isEmpty()) {
            return;
        }

        // Only the first payload is examined. The stop flag is checked before ItemRange, so it
        // wins if both could match.
        if (isStopLongClickScroll(pParamList)) {
            // Forward the payload to the grid views inside the row
            holder.notifyGridViews(pParamList.get(0));
        } else if (isFirstPayloadInstanceOf(pParamList, ItemRange.class)) {
            holder.applyRangeToGrids((ItemRange<?>) pParamList.get(0));
        }
    }

    @Deprecated
    @Override
    public LeanbackViewHolder onCreateViewHolder(ViewGroup parent) {
        grid = parent;
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * An abstract method that subclasses need to implement to build item view
     *
     * @param inflater means to create view
     * @param grid     the viewholder will attached to
     * @return viewholder
     * @see #onCreateViewHolder(ViewGroup)
     */
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup grid);

    /**
     * Stores the facet, this presenter and the item on the holder, sends the position
     * to the item and then binds it through {@link #onBindViewHolder(LeanbackViewHolder, Object, List, int)}
     */
    @Deprecated
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, int position) {
        final LeanbackViewHolder holder = (LeanbackViewHolder) viewHolder;
        holder.setFacet(ItemFacet.class, this.getFacet(ItemFacet.class));
        holder.setFacet(LeanbackPresenter.class, this);
        if (item instanceof PositionCallback) {
            ((PositionCallback) item).onPositionChanged(position);
        }
        // ItemTag is a private key, so the bound item is reachable only through getItemTag.
        holder.setFacet(ItemTag.class, item);
        super.onBindViewHolder(viewHolder, item, position);
        // A full bind passes null payloads, which the base typed onBindViewHolder ignores. Subclass
        // overrides must accept a null list.
        onBindViewHolder((VH) holder, (T) item, null, position);
    }

    /**
     * Data bindings are processed by subclasses, SO this method serves to relay the call
     *
     * @see #onBindViewHolder(Presenter.ViewHolder, Object, int)
     */
    @Deprecated
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads, int position) {
        // A non-empty list skips the facets, the position callback and super, and runs only
        // the typed onBindViewHolder.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(viewHolder, item, position);
        } else {
            onBindViewHolder((VH) viewHolder, (T) item, payloads, position);
        }
    }

    /**
     * Subclass should not override this method, instead
     * {@link #onUnbindViewHolder(LeanbackViewHolder)}
     */
    @Deprecated
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        final LeanbackViewHolder holder = (LeanbackViewHolder) viewHolder;
        // The subclass unbind runs first, while the facets and item tag are still set, so
        // getItemTag and getItemAdapter still work there.
        onUnbindViewHolder((VH) holder);
        onViewRecycled((VH) holder);
        holder.setFacet(ItemFacet.class, null);
        holder.setFacet(LeanbackPresenter.class, null);
        final Object tag = holder.getItemTag();
        // The item receives -1 when unbound, as PositionCallback documents.
        if (tag instanceof PositionCallback) {
            ((PositionCallback) tag).onPositionChanged(-1);
        }

        holder.setFacet(ItemTag.class, null);
    }

    public void onUnbindViewHolder(VH holder) {

    }

    /**
     * Called after {@link #onUnbindViewHolder(LeanbackViewHolder)}, when the grid recycles the view
     */
    public void onViewRecycled(VH holder) {

    }

    /**
     * While a held key scrolls the grid (or a grid around it), images and playback wait for the
     * "stopLongClickScroll" refresh sent once it settles
     */
    protected boolean shouldShowPlaceholder() {
        for (ViewParent parent = grid; parent != null; parent = parent.getParent()) {
            if (parent instanceof VerticalGridView && ((VerticalGridView) parent).isLongPressed()) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
    }


    @Deprecated
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, item, payloads);
    }

    public static class LeanbackViewHolder extends Presenter.ViewHolder {
        private List<BaseRecyclerGridView> gridViews = null;

        public LeanbackViewHolder(final View itemView) {
            super(itemView);
            // Grids are collected once, at construction. Grids added to the item view later are
            // never notified.
            collectGridViews(itemView);
        }

        /**
         * Recursively collects the grid views under the item view,
         * without descending into a grid view itself
         */
        private void collectGridViews(View itemView) {
            // The search stops at a grid, so grids nested inside it are not collected.
            if (itemView instanceof BaseRecyclerGridView) {
                if (gridViews == null) {
                    gridViews = new ArrayList<>(1);
                }
                gridViews.add((BaseRecyclerGridView) itemView);
            } else if (itemView instanceof ViewGroup) {
                final int childCount = ((ViewGroup) itemView).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    collectGridViews(((ViewGroup) itemView).getChildAt(i));
                }
            }
        }

        @SuppressWarnings("unchecked")
        public <
                T extends LeanbackPresenter<?, ?>> T getItemAdapter() {
            Object adapter = this.getFacet(LeanbackPresenter.class);
            if (adapter == null) return null;

            try {
                return (T) adapter;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }

        public View getItemView() {
            return view;
        }

        public Object getItem() {
            return getItemTag();
        }

        public boolean isSelectionEnabled() {
            final LeanbackPresenter<?, ?> adapter = getItemAdapter();
            // With no presenter bound, selection counts as disabled.
            if (adapter == null) {
                return false;
            }
            return adapter.isSelectionEnabled();
        }

        void notifyGridViews(Object payload) {
            if (gridViews == null || gridViews.isEmpty()) {
                return;
            }

            for (BaseRecyclerGridView gridView : gridViews) {
                // Only the two TCL grid types are refreshed; other BaseRecyclerGridView types in
                // the row are skipped.
                if (gridView instanceof TCLHorizontalGridView) {
                    ((TCLHorizontalGridView) gridView).notifyVisibleRangeChanged(payload);
                } else if (gridView instanceof TCLVerticalGridView) {
                    ((TCLVerticalGridView) gridView).notifyVisibleRangeChanged(payload);
                }
            }
        }

        /**
         * The receiving method for {@link LeanbackPresenter#onBindViewHolder(LeanbackViewHolder, Object, List, int)}
         */
        void applyRangeToGrids(ItemRange<?> range) {
            if (gridViews == null || gridViews.isEmpty()) {
                return;
            }
            for (BaseRecyclerGridView gridView : gridViews) {
                RecyclerView.Adapter<?> adapter = gridView.getAdapter();
                if (adapter == null) {
                    continue;
                }
                // The same range goes to every grid with an adapter, and each grid checks it
                // against its own item count.
                range.notifyItemRange(adapter);
            }
        }

        @SuppressWarnings("unchecked")
        public <T> T getItemTag() {
            Object tag = getFacet(ItemTag.class);
            return tag == null ? null : (T) tag;
        }

    }

    /**
     * Whether the first payload is the stop-long-click-scroll flag
     */
    protected boolean isStopLongClickScroll(List<Object> pParamList) {
        // Matches any first payload equal to this string literal.
        return isFirstPayloadEqual(pParamList, "stopLongClickScroll");
    }

    /**
     * @return true represents the FIRST param in params holder is a instance of inputParam
     * @see #isStopLongClickScroll(List)
     */
    protected boolean isFirstPayloadInstanceOf(List<Object> pParams, Class<?> param) {
        return pParams != null && !pParams.isEmpty() && param.isInstance(pParams.get(0));
    }

    /**
     * @return true represents the FIRST param in params holder is equal to the input param
     */
    protected boolean isFirstPayloadEqual(List<Object> pParams, Object pParam) {
        if (pParams == null || pParams.isEmpty()) {
            return false;
        }
        // pParam is dereferenced here, so it must not be null.
        return pParam.equals(pParams.get(0));
    }

    /**
     * Key under which the bound item is stored on the view holder
     */
    private static final class ItemTag {

    }
}
