/*
 * Presents single MyActivityItemVO entries inside a horizontal row. Each one appears as a card
 * with a poster, an optional corner icon and an animated cover that starts half a second after the
 * card's glow layout gains focus. Binding follows the single-row presenter but uses the bound item
 * itself instead of a row's first item. A full bind shows either the placeholder or the poster and
 * icon. A partial bind only reloads the images and schedules the animation when
 * isStopLongClickScroll accepts the payloads. Clicks, playback and error reports all read the
 * holder's current item through getItem().
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class MyActivityItemAdapter extends LeanbackPresenter<MyActivityItemVO, MyActivityItemAdapter.MyActivityItemViewHolder> {

    /**
     * Read by each holder at click time; MyActivityRowAdapter installs one that forwards to its
     * own listener. While it is null, item clicks are ignored.
     */
    private OnMyActivityItemClickListener onClickListener = null;

    public interface OnMyActivityItemClickListener {
        void onItemClick(MyActivityItemVO item);
    }

    public void setOnMyActivityItemClickListener(OnMyActivityItemClickListener listener) {
        this.onClickListener = listener;
    }

    public MyActivityItemAdapter() {
        super();
    }

    @NonNull
    @Override
    public MyActivityItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.fusion_item_my_activity_item, parent, false);
        return new MyActivityItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyActivityItemViewHolder holder, MyActivityItemVO item, List<Object> payloads, int position) {
        super.onBindViewHolder(holder, item, payloads, position);


        // An item card has no title, so a full bind only chooses between the placeholder and the
        // images.
        if (payloads == null || payloads.isEmpty()) {

            // In placeholder mode no poster is loaded, and the corner icon request is cleared
            // before the view is hidden.
            if (shouldShowPlaceholder()) {
                holder.coverView.setPlaceholder(R.drawable.fusion_bg_pre_rec);
                ImageLoader.of(holder.imageView).clear();
                holder.imageView.setVisibility(View.GONE);
            } else {
                // The item is its own cover source, so there is no empty-list check as in the
                // single-row presenter.
                holder.coverView.loadImage(item.getPoster(),
                        R.drawable.fusion_bg_pre_rec,
                        2131230811);
                // Clearing before hiding keeps a reused card from showing another item's icon.
                if (!TextUtils.isEmpty(item.getCornerIcon())){
                    ImageLoader.of(holder.imageView).loadUrl(item.getCornerIcon());
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.of(holder.imageView).clear();
                    holder.imageView.setVisibility(View.GONE);
                }
            }
        } else {
            // Other payloads leave the card as it is. The long-click-scroll stop reloads the
            // poster and icon, then schedules the animation for a card that already holds focus.
            if (isStopLongClickScroll(payloads)) {
                holder.coverView.loadImage(item.getPoster(),
                        R.drawable.fusion_bg_pre_rec,
                        2131230811);
                if (!TextUtils.isEmpty(item.getCornerIcon())){
                    ImageLoader.of(holder.imageView).loadUrl(item.getCornerIcon());
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.of(holder.imageView).clear();
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.scheduleCover();
            }
        }
    }


    @Override
    public void onViewRecycled(@NonNull MyActivityItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the cover image before the holder is bound to another item.
        holder.coverView.clearImage();
    }

    /**
     * Inner rather than static so it can read the presenter's click listener and
     * shouldShowPlaceholder(). One focusDelayRunnable is shared by the focus listener and
     * scheduleCover, so removeCallbacks on focus loss cancels a start queued by either.
     */
    public class MyActivityItemViewHolder extends LeanbackViewHolder {

        public final ImageView imageView;
        public final AnimatedCoverView coverView;

        private final AllCellsGlowLayout glowLayout;

        public MyActivityItemViewHolder(@NonNull View itemView) {
            super(itemView);
            glowLayout = itemView.findViewById(R.id.glow_container_layout);
            imageView = itemView.findViewById(R.id.my_activity_corner_icon);
            coverView = itemView.findViewById(R.id.my_activity_cover);
            // focusDelayRunnable is already set here despite being declared further down, because
            // field initializers run right after super(itemView).
            bindListeners();
            // The click listener sits on the item root, while focus is tracked on the glow layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // Read at click time so the callback receives the item currently bound; a
                        // null item sends nothing.
                        MyActivityItemVO item = (MyActivityItemVO) getItem();
                        if (item != null)
                            onClickListener.onItemClick(item);
                    }
                }
            });
        }


        /**
         * Installs the focus, error and animation listeners once per holder and enables looping on
         * the cover.
         */
        private void bindListeners() {
            glowLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus){
                    // Focus gain defers the start by 500 ms unless placeholders are shown. Focus
                    // loss removes the pending start before resetting playback, so the queued
                    // runnable cannot restart it.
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
                    // The failing item is whatever is bound when the error arrives; without one,
                    // the report still goes out with 0 and empty strings.
                    MyActivityItemVO dataBean = (MyActivityItemVO) getItem();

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
         * Posted with a 500 ms delay; the focus check on run drops the start if the card lost
         * focus in the meantime.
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
         * Plays the item's dynamic graph. It returns without playing when there is no URL, when
         * the cover already has a source (a second queued run then does nothing), or when the
         * format is UNKNOWN, since only MP4, GIF and WEBP are mapped.
         */
        private void playCover() {
            MyActivityItemVO item = (MyActivityItemVO) getItem();
            if (item == null) return;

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
         * Resets the cover only for an item with a dynamic graph URL and only while the cover
         * holds a source.
         */
        private void stopCover() {
            MyActivityItemVO item = (MyActivityItemVO) getItem();
            if (item == null) return;

            if (item.getDynamicGraph() == null || item.getDynamicGraph().isEmpty()) {
                return;
            }

            if (coverView.hasSource()) {
                coverView.reset();
            }
        }

        /**
         * Called after a partial bind: a card that already has focus gets no focus-change event,
         * so the delayed start is posted here, and only when the item view has focus.
         */
        public void scheduleCover() {
            if (getItemView().hasFocus()) {
                coverView.postDelayed(focusDelayRunnable, 500);
            }
        }
    }

}
