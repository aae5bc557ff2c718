/*
 * Binds each MyActivitySingleRow to a card that shows an optional title, the poster of the row's
 * first item, that item's corner icon, and an animated cover that starts half a second after the
 * card's glow layout gains focus. A full bind with no payloads either shows the placeholder or
 * loads the poster and icon. A partial bind only acts when isStopLongClickScroll accepts the
 * payloads: it then reloads the images and schedules the animation. Clicks, playback and error
 * reports all resolve the first item of the holder's current row, so a row with an empty item list
 * produces no click callback and no animation.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.animated_cover.AnimatedCover;
import com.ralsadex.usercenter.animated_cover.AnimatedCoverView;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ImageLoader;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;

import java.util.List;

public class MyActivityAdapter extends LeanbackPresenter<MyActivitySingleRow, MyActivityAdapter.MyActivityViewHolder> {

    /**
     * Read by every holder at click time, so setting it after holders exist still takes effect;
     * while null, card clicks are ignored.
     */
    private OnMyActivityClickListener clickListener = null;

    @FunctionalInterface
    public interface OnMyActivityClickListener {
        /**
         * Receives the first element of the clicked row's item list.
         */
        void onItemClick(MyActivityItemVO item);
    }

    public void setOnMyActivityClickListener(OnMyActivityClickListener listener) {
        this.clickListener = listener;
    }


    public MyActivityAdapter() {
        super();
    }

    @NonNull
    @Override
    public MyActivityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only for layout params; the list attaches the view itself when it
        // places it.
        View view = inflater.inflate(R.layout.fusion_item_my_activity, parent, false);
        return new MyActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyActivityViewHolder holder, MyActivitySingleRow item, List<Object> payloads, int position) {
        super.onBindViewHolder(holder, item, payloads, position);
        // A null or empty payload list means a full rebind, which refreshes the title, cover and
        // corner icon.
        if (payloads == null || payloads.isEmpty()) {
            // A null or empty title hides the view and also blanks its text, so a reused holder
            // cannot show the previous row's title.
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.titleView.setVisibility(View.GONE);
                holder.titleView.setText("");
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getTitle());
            }


            // In placeholder mode only the placeholder drawable is set, no poster is loaded, and
            // the corner icon request is cleared before the view is hidden.
            if (shouldShowPlaceholder()) {
                holder.coverView.setPlaceholder(R.drawable.fusion_bg_pre_rec);
                ImageLoader.of(holder.imageView).clear();
                holder.imageView.setVisibility(View.GONE);
            } else {
                // Only the first item feeds the cover; an empty list skips all image loading.
                if (!item.getItems().isEmpty()) {
                    MyActivityItemVO coverItem = item.getItems().get(0);
                    holder.coverView.loadImage(coverItem.getPoster(),
                            R.drawable.fusion_bg_pre_rec,
                            2131230811);
                    // The icon is shown only for a non-empty URL; otherwise it is cleared before
                    // hiding, so a reused view cannot keep another row's icon.
                    if (!TextUtils.isEmpty(coverItem.getCornerIcon())) {
                        ImageLoader.of(holder.imageView).loadUrl(coverItem.getCornerIcon());
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader.of(holder.imageView).clear();
                        holder.imageView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Other payloads leave the card as it is. The long-click-scroll stop reloads the same
            // images as a full bind without touching the title, then asks scheduleCover to start
            // the animation if the card already has focus.
            if (isStopLongClickScroll(payloads)) {
                if (!item.getItems().isEmpty()) {
                    MyActivityItemVO coverItem = item.getItems().get(0);
                    holder.coverView.loadImage(coverItem.getPoster(),
                            R.drawable.fusion_bg_pre_rec,
                            2131230811);
                    if (!TextUtils.isEmpty(coverItem.getCornerIcon())) {
                        ImageLoader.of(holder.imageView).loadUrl(coverItem.getCornerIcon());
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader.of(holder.imageView).clear();
                        holder.imageView.setVisibility(View.GONE);
                    }
                }
                holder.scheduleCover();
            }
        }
    }


    @Override
    public void onViewRecycled(@NonNull MyActivityViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the cover image before the holder is reused for another row.
        holder.coverView.clearImage();
    }

    /**
     * Inner rather than static so it can read the presenter's click listener and
     * shouldShowPlaceholder(). Its single focusDelayRunnable is posted both by the focus listener
     * and by scheduleCover, so removeCallbacks on focus loss cancels either pending start.
     */
    public class MyActivityViewHolder extends LeanbackViewHolder {
        private final TextView titleView;
        public final ImageView imageView;
        public final AnimatedCoverView coverView;

        private final AllCellsGlowLayout glowLayout;

        public MyActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            // The glow layout, not the item root, carries both the focus listener and the click
            // listener.
            glowLayout = itemView.findViewById(R.id.glow_container_layout);
            titleView = itemView.findViewById(R.id.my_activity_row_title);
            imageView = itemView.findViewById(R.id.my_activity_corner_icon);
            coverView = itemView.findViewById(R.id.my_activity_cover);
            // bindListeners can post focusDelayRunnable here although that field is declared
            // further down, because Java runs field initializers right after super(itemView) and
            // before the rest of this body.
            bindListeners();
            glowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The row is read at click time, so the callback gets the row currently
                        // bound, not the one bound when the holder was created.
                        MyActivitySingleRow row = (MyActivitySingleRow) getItem();
                        if (row != null && !row.getItems().isEmpty()) {
                            MyActivityItemVO myActivityItemVO = row.getItems().get(0);
                            clickListener.onItemClick(myActivityItemVO);
                        }
                    }
                }
            });
        }

        /**
         * Runs 500 ms after being posted; the focus check drops the start if focus left in
         * between, e.g. when the user moves past the card in under half a second.
         */
        private final Runnable focusDelayRunnable = new Runnable() {
            @Override
            public void run() {
                if (getItemView().hasFocus()) {
                    playCover();
                }
            }
        };

        /**
         * Plays the first item's dynamic graph as a looping cover. It returns without playing when
         * there is no dynamic graph URL, when the cover already has a source (a second queued run
         * then does nothing), or when the format is UNKNOWN, since only MP4, GIF and WEBP map to
         * an animation type.
         */
        private void playCover() {
            MyActivitySingleRow row = (MyActivitySingleRow) getItem();
            if (row == null || row.getItems().isEmpty()) return;
            MyActivityItemVO item = row.getItems().get(0);
            if (item.getDynamicGraph() == null || item.getDynamicGraph().isEmpty()) {
                return;
            }

            if (coverView.hasSource()) return;

            if (item.getFormat() == MyActivityItemVO.DynamicFormat.MP4) {
                coverView.play(AnimatedCoverView.AnimationType.MP4, item.getDynamicGraph());
            } else if (item.getFormat() == MyActivityItemVO.DynamicFormat.GIF) {
                coverView.play(AnimatedCoverView.AnimationType.GIF, item.getDynamicGraph());
            } else if (item.getFormat() == MyActivityItemVO.DynamicFormat.WEBP) {
                coverView.play(AnimatedCoverView.AnimationType.WEBP, item.getDynamicGraph());
            }
        }

        /**
         * Resets the cover only when an animation could have started: the first item must have a
         * dynamic graph URL and the cover must currently hold a source.
         */
        private void stopCover() {
            MyActivitySingleRow row = (MyActivitySingleRow) getItem();
            if (row == null || row.getItems().isEmpty()) return;

            MyActivityItemVO item = row.getItems().get(0);
            if (item.getDynamicGraph() == null || item.getDynamicGraph().isEmpty()) {
                return;
            }

            if (coverView.hasSource()) {
                coverView.reset();
            }
        }

        /**
         * Installs the focus, error and animation listeners once per holder and enables looping on
         * the cover.
         */
        private void bindListeners() {
            glowLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus){
                    // On focus gain the start is deferred 500 ms unless placeholders are shown. On
                    // focus loss the pending start is removed first and then any running animation
                    // is reset, so a card that loses focus stops playing and cannot start later
                    // from the queued runnable.
                    if (hasFocus) {
                        if (!shouldShowPlaceholder()) {
                            coverView.postDelayed(focusDelayRunnable, 500);
                        }
                    } else {
                        coverView.removeCallbacks(focusDelayRunnable);
                        stopCover();
                    }
                }
            });

            coverView.setOnErrorListener(new AnimatedCover.ErrorListener() {
                @Override
                public void onError(@NonNull Exception e) {
                    // Playback errors are reported as a state event carrying the first item's id,
                    // banner name and dynamic graph URL; without an item, 0 and empty strings are
                    // sent so the report still goes out.
                    MyActivitySingleRow row = (MyActivitySingleRow) getItem();
                    MyActivityItemVO dataBean = null;
                    if (row != null && !row.getItems().isEmpty()) {
                        dataBean = row.getItems().get(0);
                    }


                    MixedCommonBI bi = CommonBIFactory.createStateBI();
                    bi.setColumnName("dynamic_cover");
                    bi.setBlockName("error");
                    bi.putExtra("colume_name", "activity");
                    bi.putExtra("block_id", dataBean != null ? dataBean.getId() : 0);
                    bi.putExtra("block_name", dataBean != null ? dataBean.getBannerName() : "");
                    bi.putExtra("url", dataBean != null ? dataBean.getDynamicGraph() : "");
                    bi.putExtra("message", e.getMessage());
                    bi.report();
                }
            });

            coverView.setOnAnimationListener(new AnimatedCover.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationStopped(boolean b) {

                }
            });

            coverView.setLooping(true);

        }

        /**
         * Called after a partial bind: no focus change will arrive for a card that already has
         * focus, so this posts the same delayed start directly, and only when the item view has
         * focus.
         */
        public void scheduleCover() {
            if (getItemView().hasFocus()) {
                coverView.postDelayed(focusDelayRunnable, 500);
            }
        }
    }
}
