/*
 * Bridges an ObjectAdapter to RecyclerView. getItemViewType maps each item's presenter to a view
 * type, and onCreateViewHolder asks that presenter for a view and wraps it. Binding stores the
 * item on the holder and hands it to the presenter, and recycling unbinds. The ObjectAdapter's
 * change events are forwarded as RecyclerView notifications, and BaseRecyclerGridView calls
 * onSelected on the selected holder.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the items of an {@link ObjectAdapter} in a RecyclerView: each item is created and bound by
 * its presenter (the adapter's own, or the selector's choice for the item).
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClicked(ViewHolder itemViewHolder);
    }

    /**
     * Holds the presenter's view holder and the item bound to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Presenter presenter;
        private final Presenter.ViewHolder holder;
        /**
         * The item currently bound, set in onBindViewHolder and cleared on recycling, so click and
         * selection callbacks report the live item.
         */
        private Object item;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public Presenter getPresenter() {
            return presenter;
        }

        void onSelected() {
            // The listener is read from the presenter at each selection, so one set after the
            // holder was made still applies.
            Presenter.OnItemSelectListener listener = presenter.getOnItemSelectListener();
            if (listener != null) {
                listener.onItemSelect(holder, item);
            }
        }
    }

    private final ObjectAdapter adapter;
    private final BasePresenterSelector presenterSelector;
    /**
     * The presenters met so far; a presenter's index is its view type.
     */
    private final List<Presenter> presenters = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        this(adapter, null);
    }

    public ItemBridgeAdapter(ObjectAdapter adapter, BasePresenterSelector presenterSelector) {
        this.adapter = adapter;
        this.presenterSelector = presenterSelector;
        // The observer forwards the ObjectAdapter's changes one to one, so its positions must
        // match this adapter's positions.
        adapter.registerObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * Told of each holder as it is made: a row's own items take the clicks (a click listener on the
     * row's view would make it focusable and take the focus from them), so the owner hands the
     * row's presenter its item listeners here.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return adapter.size();
    }

    @Override
    public int getItemViewType(int position) {
        Presenter presenter = presenterSelector != null
                ? presenterSelector.getPresenter(adapter.getItem(position)) : adapter.getPresenter();
        // indexOf compares with equals, so equal presenters share a type. E.g. items using
        // presenters A, B, A get types 0, 1, 0, and B keeps index 1 for the adapter's life since
        // the list never shrinks.
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView asks getItemViewType before creating a holder of that type, so the
        // presenter for viewType is already in the list.
        Presenter presenter = presenters.get(viewType);
        final ViewHolder holder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        // The click listener is attached only when the presenter has one at the time the holder is
        // made. Because it is read again at click time, replacing it later takes effect, but
        // adding one later does not reach existing holders.
        if (presenter.getOnItemClickListener() != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Presenter.OnItemClickListener listener = holder.presenter.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(holder.holder, holder.item);
                    }
                }
            });
        }
        if (onItemClickListener != null) {
            // Runs once per created holder, before its first bind, not on each bind.
            onItemClickListener.onItemClicked(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Routes to the payload variant with an empty list so that presenters have a single
        // binding entry point.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        holder.item = adapter.getItem(position);
        holder.presenter.onBindViewHolder(holder.holder, holder.item, payloads, position);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.presenter.onUnbindViewHolder(holder.holder);
        // Dropping the item keeps a pooled holder from holding on to it until it is bound again.
        holder.item = null;
    }
}
