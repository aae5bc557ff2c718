/*
 * Presents a MyActivityHorizontalRow as a title above a horizontal grid whose cards come from a
 * nested MyActivityItemAdapter. A full bind hands the row's items to the grid's ItemObjectAdapter
 * with an id-based diff, passes in the row's own view state and attaches the row's exposure
 * listener. Recycling detaches the listener and state and clears the items, so a reused holder
 * keeps nothing from its last row. Item clicks travel from the nested presenter through each
 * holder to this presenter's listener.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.ItemObjectAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.RecyclerBridgeAdapter;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;
import com.ralsadex.usercenter.baseapi.widget.leanback.TCLHorizontalGridView;
import com.ralsadex.usercenter.baseapi.widget.leanback.TypefaceResolver;

import java.util.List;

public class MyActivityRowAdapter extends LeanbackPresenter<MyActivityHorizontalRow, MyActivityRowAdapter.MyActivityRowViewHolder> {
    /**
     * Read by every holder's forwarding listener at click time; null drops item clicks.
     */
    private OnMyActivityRowClickListener clickListener = null;
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public void setOnMyActivityClickListener(OnMyActivityRowClickListener listener) {
        this.clickListener = listener;
    }

    public MyActivityRowAdapter() {
        super();
    }

    @NonNull
    @Override
    public MyActivityRowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.fusion_item_my_activity_row, parent, false);
        return new MyActivityRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyActivityRowViewHolder holder, MyActivityHorizontalRow item, List<Object> payloads, int position) {
        super.onBindViewHolder(holder, item, payloads, position);
        // Payload-only binds change nothing at row level.
        if (payloads == null || payloads.isEmpty()) {
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.titleView.setVisibility(View.GONE);
                holder.titleView.setText("");
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getTitle());
            }

            // The diff matches by id only, so an item whose id is still present keeps its existing
            // card.
            holder.itemAdapter.setItems(item.getItems(), new MyActivityItemVO.ItemDiffCallback());
            // The state object belongs to the row, not to the holder, so it stays with the row
            // when the holder is recycled and rebound elsewhere.
            holder.gridView.setSelectionHelper(item.getViewState());

            // Each row brings its own listener, which reports the row's items by visible index.
            holder.gridView.setExposureListener(true, item.getExposureListener());
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyActivityRowViewHolder holder) {
        super.onViewRecycled(holder);
        // The listener and state are detached before the items are cleared, so the row being
        // released no longer reports through this holder.
        holder.gridView.setExposureListener(true, null);
        holder.gridView.setSelectionHelper((TypefaceResolver) null);
        holder.itemAdapter.clear();
    }

    @FunctionalInterface
    public interface OnMyActivityRowClickListener {
        void onItemClick(MyActivityItemVO item);
    }

    public class MyActivityRowViewHolder extends LeanbackPresenter.LeanbackViewHolder {
        private final TextView titleView;
        private final TCLHorizontalGridView gridView;
        private final ItemObjectAdapter itemAdapter;
        public MyActivityRowViewHolder(@NonNull View itemView) {
            super(itemView);
            this.gridView = itemView.findViewById(R.id.my_activity_row_items);
            this.titleView = itemView.findViewById(R.id.my_activity_row_title);
            this.gridView.setListenLongClickScroll(true);
            // The window offset is the negated end padding, e.g. -48 for 48 px of end padding,
            // used with 0 percent window and 100 percent item alignment.
            this.gridView.setWindowAlignmentOffset(-this.gridView.getPaddingEnd());
            this.gridView.setWindowAlignmentOffsetPercent(0f);
            this.gridView.setItemAlignmentOffsetPercent(100f);
            // Each row holder owns its own nested presenter and adapter. The click forwarder is
            // bound once here and reads this presenter's listener on every click.
            MyActivityItemAdapter adapter = new MyActivityItemAdapter();
            this.itemAdapter = new ItemObjectAdapter(adapter);
            this.gridView.setAdapter(new RecyclerBridgeAdapter(itemAdapter));
            adapter.setOnMyActivityItemClickListener(new MyActivityItemAdapter.OnMyActivityItemClickListener() {
                @Override
                public void onItemClick(MyActivityItemVO item) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
