package com.ralsadex.usercenter.activity.userdetails.meun;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.common.ImageLoader;
import com.ralsadex.usercenter.baseapi.widget.TCLRoundedImageView;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;

import java.util.List;

/**
 * Binds one MenuItemVO to the item_menu layout and supports two partial updates: image payloads
 * and BadgePayload.
 */
public class MenuItemPresenter extends LeanbackPresenter<MenuItemVO, MenuItemPresenter.MenuItemViewHolder> {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItemVO item);
    }

    public class MenuItemViewHolder extends LeanbackViewHolder {
        private final TCLRoundedImageView imageView;
        private final TextView titleView;
        private final ImageView badgeView;
        private final float cornerRadius;
        public MenuItemViewHolder(View itemView) {
            super(itemView);
            // Unfocused logos use this rounded radius. Gaining focus switches to square corners,
            // and losing focus restores the radius.
            cornerRadius = itemView.getContext().getResources().getDimension(R.dimen.uc_99px);
            this.imageView = itemView.findViewById(R.id.menu_item_logo);
            this.titleView = itemView.findViewById(R.id.menu_item_title);
            this.badgeView = itemView.findViewById(R.id.menu_item_badge);
            imageView.setRoundCornerRadius(cornerRadius);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                  @Override
                                                  public void onFocusChange(final View v, final boolean hasFocus) {
                                                      titleView.setSelected(hasFocus);
                                                      if (hasFocus) {
                                                          imageView.setRoundCornerRadius(0F);
                                                      } else {
                                                          imageView.setRoundCornerRadius(cornerRadius);
                                                      }

                                                  }
                                              }
            );

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener field is read at click time, so it may be set after holders
                    // exist. A holder with no bound item ignores the click.
                    if (listener != null) {
                        final MenuItemVO item = (MenuItemVO) getItem();
                        if (item != null) {
                            listener.onMenuItemClick(item);
                        }
                    }
                }
            });
        }
    }

    private OnMenuItemClickListener listener = null;
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_menu, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder vh, MenuItemVO item, final List<Object> payloads, int position) {
        super.onBindViewHolder(vh, item, payloads, position);
        // No payloads means a full bind. Otherwise only the part named by the payload is rebound,
        // and an unrecognised payload changes nothing.
        if (payloads == null || payloads.isEmpty()) {
            bindTitle(vh, item);
            bindIcon(vh, item);
            bindBadge(vh, item);
        } else if (isImagePayload(payloads)) {
            bindIcon(vh, item);
        } else if (isPayloadOf(payloads, BadgePayload.class)) {
            // Only the first payload is read. The flag is also written into the item, so a later
            // full bind shows the same badge.
            BadgePayload payload = (BadgePayload) payloads.get(0);
            item.setBadgeVisible(payload.badgeVisible);
            bindBadge(vh, item);
        }
    }

    @Override
    public void onUnbindViewHolder(final MenuItemViewHolder vh) {
        super.onUnbindViewHolder(vh);
        ImageLoader.of(vh.imageView).clear();
    }

    private void bindIcon(MenuItemViewHolder vh, final MenuItemVO item) {
        // With image loading disabled, every item shows menu_icon_about and the logo URL is never
        // requested.
        if(isImageLoadDisabled()){
            ImageLoader.of(vh.imageView).loadResource(R.drawable.menu_icon_about);
            return;
        }
        int errorPlaceHolderResId;
        switch (item.getType()) {
            case Legal:
                errorPlaceHolderResId = R.drawable.menu_icon_safe;
                break;
            case Subscribe:
                errorPlaceHolderResId = R.drawable.menu_icon_subscribtion;
                break;

            case SoftwareUpgrade:
                errorPlaceHolderResId = R.drawable.menu_icon_upgrade;
                break;
            default:
                errorPlaceHolderResId = R.drawable.menu_icon_default;
                break;
        }

        ImageLoader imageLoader = ImageLoader.of(vh.imageView);
        // menu_icon_about is the loading placeholder for every type. Only the error drawable
        // depends on the type, and Web, App and Unknown fall back to menu_icon_default.
        imageLoader.placeholder(R.drawable.menu_icon_about);
        imageLoader.error(errorPlaceHolderResId);
        imageLoader.loadUrl(item.getLogo());
    }



    private void bindBadge(MenuItemViewHolder vh, final MenuItemVO item) {
        if (item.isBadgeVisible()) {
            vh.badgeView.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so a hidden badge takes no layout space.
            vh.badgeView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(MenuItemViewHolder vh, final MenuItemVO item) {
        // A non-empty server name wins over the per-type fallback title.
        if (!TextUtils.isEmpty(item.getAppName())) {
            vh.titleView.setText(item.getAppName());
        } else {
            switch (item.getType()) {
                case Legal:
                    vh.titleView.setText(R.string.uc_title_legal_provision);
                    break;
                case Subscribe:
                    vh.titleView.setText(R.string.uc_title_privacy_subscribtion);
                    break;

                case SoftwareUpgrade:
                    vh.titleView.setText(R.string.uc_title_software_upgrade);
                    break;
                default:
                    // The text is cleared explicitly so a recycled view never keeps the previous
                    // item's title.
                    vh.titleView.setText("");
                    break;
            }
        }
    }
}
