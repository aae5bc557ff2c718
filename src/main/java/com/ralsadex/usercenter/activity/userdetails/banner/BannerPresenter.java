/*
 * Item presenter for the banner carousel that shows each banner's poster and plays its animated
 * cover only while the item is both activated and selected. Changes to either state on the item's
 * ListenableFrameLayout post delayedPlay after 500 ms, or cancel it and reset the cover.
 * delayedPlay waits for the carousel's RecyclerView to stop scrolling, through a scroll listener
 * that removes itself, before calling playCover. While an animation runs the carousel delay is set
 * to -1 and the earlier delay is restored on stop; a failed animation is reported as a state event
 * and moves to the next page. bind loads the poster, and recycle clears it along with the item
 * reference.
 */
package com.ralsadex.usercenter.activity.userdetails.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.animated_cover.AnimatedCover;
import com.ralsadex.usercenter.animated_cover.AnimatedCoverView;
import com.ralsadex.usercenter.banner.BannerHolder;
import com.ralsadex.usercenter.banner.BannerView;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.widget.ListenableFrameLayout;

public class BannerPresenter extends com.ralsadex.usercenter.banner.BannerPresenter {

    /**
     * The owning carousel, used to reach its RecyclerView and to change and restore its autoplay
     * delay.
     */
    private final BannerView bannerView;

    public BannerPresenter(final BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public BannerHolder createHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.banner_item, parent, false);
        // Created as an inner instance, so each holder uses this presenter's bannerView.
        return this.new BannerItemViewHolder(itemView);
    }

    public class BannerItemViewHolder extends BannerHolder {

        private final ListenableFrameLayout itemLayout;
        private final AnimatedCoverView coverView;
        /**
         * Item currently bound; null between recycle and bind, which playCover and the error
         * reporter both check for.
         */
        private BannerItemVO bannerItem;

        /**
         * Carousel delay saved when an animation starts and restored when it stops.
         */
        private int savedAutoPlayDelay;

        private final Runnable delayedPlay = new Runnable() {
            @Override public void run() {
                // State is checked again because this runs up to 500 ms after it was posted.
                if (itemLayout.isActivated() && itemLayout.isSelected()) {
                    final RecyclerView view = bannerView.getBannerRecyclerView();
                    // Removed first, so repeated runs during one scroll leave at most one
                    // registration.
                    view.removeOnScrollListener(scrollListener);
                    if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        view.addOnScrollListener(scrollListener);
                    } else {
                        playCover();
                    }
                }
            }
        };
        private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the listener removes itself and reposts delayedPlay with
                // no delay, which checks the state again before playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bannerView.getBannerRecyclerView().removeOnScrollListener(this);
                    coverView.postDelayed(delayedPlay, 0);
                }
            }
        };

        public BannerItemViewHolder(final View view) {
            super(view);
            itemLayout = (ListenableFrameLayout)view;
            coverView = view.findViewById(R.id.corner);

            bindListeners();
        }

        private void bindListeners() {
            // Both state listeners follow the same rule: playback needs activated and selected,
            // and losing either cancels the pending play, drops the scroll wait and resets the
            // cover.
            itemLayout.setOnActivatedStateChangedListener(
                    new ListenableFrameLayout.OnActivatedStateChangedListener() {
                        @Override public void onActivatedStateChanged(final boolean isActivated) {
                            if (itemLayout.isActivated() && itemLayout.isSelected()) {
                                // During the 500 ms wait, any loss of either state removes the
                                // callback, so passing quickly over an item starts no playback.
                                coverView.postDelayed(delayedPlay, 500);
                            } else {
                                bannerView.getBannerRecyclerView()
                                        .removeOnScrollListener(scrollListener);
                                coverView.removeCallbacks(delayedPlay);
                                stopCover();
                            }
                        }
                    }
            );
            itemLayout.setOnSelectedStateChangedListener(
                    new ListenableFrameLayout.OnSelectedStateChangedListener() {
                @Override public void onSelectedStateChanged(final boolean isSelected) {
                    if (itemLayout.isActivated() && itemLayout.isSelected()) {
                        coverView.postDelayed(delayedPlay, 500);
                    } else {
                        bannerView.getBannerRecyclerView().removeOnScrollListener(scrollListener);
                        coverView.removeCallbacks(delayedPlay);
                        stopCover();
                    }
                }
            });
            coverView.setOnErrorListener(
                    new AnimatedCover.ErrorListener() {
                        @Override public void onError(final Exception exception) {
                            final MixedCommonBI stateBI = CommonBIFactory.createStateBI();
                            stateBI.setColumnName("dynamic_cover");
                            stateBI.setBlockName("error");
                            stateBI.putExtra("colume_name", "banner");
                            // Fields fall back to 0 or empty text if the holder was recycled
                            // before the error arrived.
                            stateBI.putExtra("block_id", bannerItem != null ? bannerItem.getId() : 0);
                            stateBI.putExtra("block_name", bannerItem != null ? bannerItem.getBannerName() : "");
                            stateBI.putExtra("url", bannerItem != null ? bannerItem.getDynamicGraph() : "");
                            stateBI.putExtra("message", exception.getMessage());
                            stateBI.report();
                        }
                    }
            );
            coverView.setOnAnimationListener(
                    new AnimatedCover.AnimationListener() {
                        @Override public void onAnimationStart() {
                            savedAutoPlayDelay = bannerView.getAutoPlayDelay();
                            // The delay stays at -1, the same value used for banners without a
                            // duration, for as long as the cover animates.
                            bannerView.setAutoPlayDelay(-1);
                        }

                        @Override public void onAnimationStopped(final boolean error) {
                            // Restores only if the delay is still -1, so a value set since the
                            // animation started is not overwritten.
                            if (bannerView.getAutoPlayDelay() == -1) {
                                bannerView.setAutoPlayDelay(savedAutoPlayDelay);
                            }

                            // A failed animation moves the carousel on to the next banner.
                            if (error) {
                                bannerView.playNext();
                            }
                        }
                    }
            );

            // Covers play once rather than loop.
            coverView.setLooping(false);
        }

        /**
         * Does nothing without an item, without a dynamic path, or while a source is already
         * loaded; UNKNOWN formats fall through every branch and are not played.
         */
        private void playCover() {
            if (bannerItem == null) {
                return;
            }

            final String path = bannerItem.getDynamicGraph();
            if (path == null || path.isEmpty()) {
                return;
            }

            // Keeps a cover that is already loaded from restarting, for example when delayedPlay
            // runs twice.
            if (coverView.hasSource()) {
                return;
            }

            if (bannerItem.getFormat() == BannerItemVO.DynamicFormat.MP4) {
                coverView.play(AnimatedCoverView.AnimationType.MP4, path);
            } else if (bannerItem.getFormat() == BannerItemVO.DynamicFormat.GIF) {
                coverView.play(AnimatedCoverView.AnimationType.GIF, path);
            } else if (bannerItem.getFormat() == BannerItemVO.DynamicFormat.WEBP) {
                coverView.play(AnimatedCoverView.AnimationType.WEBP, path);
            }
        }

        private void stopCover() {
            // Resets only when a source is loaded, so stopping an idle cover does nothing.
            if (coverView.hasSource()) {
                coverView.reset();
            }
        }

        /**
         * With the item gone, a late delayedPlay skips playback and a late error report uses its
         * fallback values.
         */
        @Override public void recycle() {
            bannerItem = null;
            coverView.clearImage();
        }

        @Override public void bind(final Object object) {
            // The cast assumes the carousel holds BannerItemVO objects; the poster is loaded with
            // the default and error drawables as placeholders.
            bannerItem = (BannerItemVO) object;
            coverView.loadImage(bannerItem.getPoster(), R.drawable.banner_item_default,
                    R.drawable.banner_item_error);
        }
    }
}
