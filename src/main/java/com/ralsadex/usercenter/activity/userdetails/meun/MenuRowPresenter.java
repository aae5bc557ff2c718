/*
 * Presents a menu row as a nested horizontal grid whose items are drawn by a MenuItemPresenter.
 * Each holder builds its own item adapter once, and item clicks are relayed to the listener set by
 * setOnMenuClickListener. A full bind loads the row's items into the adapter through the diff
 * callback, and attaches the row's view state and exposure listener to the grid. Unbinding
 * detaches both and empties the adapter.
 */
package com.ralsadex.usercenter.activity.userdetails.meun;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.ff.component.leanbackrecyclerview.ItemBridgeAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.ObjectAdapter;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;
import com.ralsadex.usercenter.baseapi.widget.leanback.TCLHorizontalGridView;
import com.ralsadex.usercenter.baseapi.widget.leanback.TypefaceResolver;

import java.util.List;

public class MenuRowPresenter extends LeanbackPresenter<MenuRow, MenuRowPresenter.MenuRowViewHolder> {
    public interface OnMenuClickListener {
        void onMenuClick(MenuItemVO menu);
    }

    /**
     * The grid, its adapter and its item presenter are created once per holder and reused for
     * whichever row is bound.
     */
    public class MenuRowViewHolder extends LeanbackViewHolder {
        private final ObjectAdapter itemAdapter;
        private final TCLHorizontalGridView gridView;
        public MenuRowViewHolder(final View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.menu_list);
            gridView.setListenLongClickScroll(true);
            gridView.setWindowAlignmentOffset(-gridView.getPaddingEnd());
            gridView.setWindowAlignmentOffsetPercent(0f);
            gridView.setItemAlignmentOffsetPercent(100f);
            final MenuItemPresenter presenter = new MenuItemPresenter();
            itemAdapter = new ObjectAdapter(presenter);
            gridView.setAdapter(new ItemBridgeAdapter(itemAdapter));
            // The row-level listener is read at click time; while it is null, item clicks are
            // dropped.
            presenter.setOnMenuItemClickListener(new MenuItemPresenter.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(MenuItemVO item) {
                    if (listener != null) {
                        listener.onMenuClick(item);
                    }
                }
            });
        }
    }

    private OnMenuClickListener listener = null;
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuRowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_menu_row, parent, false);
        return new MenuRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuRowViewHolder vh, MenuRow item, final List<Object> payloads, int position) {
        super.onBindViewHolder(vh, item, payloads, position);
        // Only a full bind updates the row. Any payload bind leaves the items, the view state and
        // the listener as they are.
        if (payloads == null || payloads.isEmpty()) {
            // The diff callback lets the adapter compare the old and new lists using the item ids
            // and their equals method.
            vh.itemAdapter.setItems(item.getItems(), new MenuItemVO.MenuItemDiffCallback());
            vh.gridView.setSelectionHelper(item.getViewState());
            vh.gridView.setExposureListener(true, item.getExposureListener());
        }
    }

    @Override
    public void onUnbindViewHolder(final MenuRowViewHolder vh) {
        // This runs before reuse so the recycled grid stops reporting exposures and stops using
        // the old row's view state. The cast sets the parameter type for the null argument.
        super.onUnbindViewHolder(vh);
        vh.gridView.setExposureListener(true, null);
        vh.gridView.setSelectionHelper((TypefaceResolver) null);
        vh.itemAdapter.clear();
    }
}
