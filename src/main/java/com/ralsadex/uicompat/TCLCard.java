/*
 * Provides a glowing card container whose content and behaviour come from one of three delegates
 * chosen by styled attributes. Card size 0 gives the large card; otherwise the orientation picks
 * small vertical or small horizontal. The delegate inflates its layout into the card and binds
 * icon, title and description from the same typed array. It then receives the card's focus and
 * selection changes and its public setters. The border radius is set to one and a half times the
 * themed corner size.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.util.DimenUtils;

public class TCLCard extends AllCellsGlowLayout {

    private CardDelegate delegate;

    public TCLCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLCard);
        int cardSize = typedArray.getInt(R.styleable.TCLCard_CardSize, 1);
        int cardOrientation = typedArray.getInt(R.styleable.TCLCard_CardOrientation, 1);

        // size 0 is the large card; orientation 1 is vertical
        if (cardSize == 0) {
            delegate = new LargeCardDelegate(this);
        } else {
            if (cardOrientation == 1) {
                delegate = new SmallVerticalCardDelegate(this);
            } else {
                delegate = new SmallHorizontalCardDelegate(this);
            }

        }
        // Must run before recycle, because each delegate reads icon, title and description from
        // the typed array.
        delegate.bindAttributes(typedArray);
        typedArray.recycle();

        int val = DimenUtils.resolveAttrDimen(getContext(), R.attr.element_tcl_corners_size, 4);
        // Integer division: a corner size of 4 gives 6, and 5 gives 7.
        int largerVal = val + val / 2;
        setBorderCircleRadius(largerVal);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Runs after the superclass handles focus, so the delegate sees the card's updated state.
        delegate.setFocusedState(gainFocus);
    }

    public void setDescText(CharSequence descText) {
        delegate.setDescText2(descText);
    }

    public void setIcon(Drawable iconDrawable) {
        delegate.setIcon(iconDrawable);
    }

    public void setIcon(int resId) {
        delegate.setIcon(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        delegate.setSelectedState(selected);
    }

    public void setTitleText(CharSequence titleText) {
        delegate.setTitleText2(titleText);
    }

    /**
     * Contract shared by the card's layout variants; the card forwards each state change and
     * setter here.
     */
    interface CardDelegate {
        void setFocusedState(boolean focused);

        void setSelectedState(boolean selected);

        void bindAttributes(TypedArray typedArray);

        void setIcon(int resId);

        void setIcon(Drawable drawable);

        void setTitleText2(CharSequence title);

        void setDescText2(CharSequence desc);

    }

    /**
     * Inflates the variant's layout, then caches its icon and title views; focus, selection and
     * description handling do nothing unless a subclass overrides them.
     */
    abstract class BaseCardDelegate implements CardDelegate {
        TCLCard card;
        ImageView iconView;
        TCLTextView titleView;

        public BaseCardDelegate(TCLCard card) {
            this.card = card;
        }

        @Override
        public void setFocusedState(boolean focused) {
            // override while is useful
        }

        @Override
        public void setSelectedState(boolean selected) {

        }

        @Override
        public void bindAttributes(TypedArray typedArray) {
            // Attaches the layout to the card before the lookups, so getIconView and getTitleView
            // can find their views.
            LayoutInflater.from(card.getContext()).inflate(getLayoutResId(), card, true);
            this.iconView = getIconView();
            this.titleView = getTitleView();

            Drawable iconDrawable = typedArray.getDrawable(R.styleable.TCLCard_CardIcon);
            String titleText = typedArray.getString(R.styleable.TCLCard_CardTitle);

            // These calls dispatch to subclass overrides, which run here with iconView and
            // titleView already set; missing attributes pass null through.
            setIcon(iconDrawable);
            setTitleText2(titleText);
        }

        @Override
        public void setIcon(int resId) {
            iconView.setImageResource(resId);
        }

        @Override
        public void setIcon(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }

        @Override
        public void setTitleText2(CharSequence title) {
            titleView.setText(title);
        }

        @Override
        public void setDescText2(CharSequence desc) {
            // override while is useful
        }

        abstract ImageView getIconView();

        abstract TCLTextView getTitleView();

        abstract int getLayoutResId();
    }

    class SmallVerticalCardDelegate extends BaseCardDelegate {

        public SmallVerticalCardDelegate(TCLCard card) {
            super(card);
        }

        @Override
        ImageView getIconView() {
            return (ImageView) card.findViewById(R.id.iv_icon_small_vertical);
        }

        @Override
        TCLTextView getTitleView() {
            return (TCLTextView) card.findViewById(R.id.tv_title_small_vertical);
        }

        @Override
        int getLayoutResId() {
            return R.layout.element_layout_card_small_vertical;
        }

        @Override
        public void setFocusedState(boolean focused) {
            super.setFocusedState(focused);
            // The title's selected state follows focus.
            titleView.setSelected(focused);
        }
    }

    class SmallHorizontalCardDelegate extends BaseCardDelegate {
        /**
         * Found only after the base class has inflated the layout; setDescText2 depends on it
         * being non-null.
         */
        TCLTextView descView;

        public SmallHorizontalCardDelegate(TCLCard card) {
            super(card);
        }


        @Override
        public void bindAttributes(TypedArray typedArray) {
            super.bindAttributes(typedArray); //inflate layout and setup iconView/titleView
            String desc = typedArray.getString(R.styleable.TCLCard_CardDesc);

            // Must come after super.bindAttributes, because the description view exists only once
            // the layout is inflated.
            descView = (TCLTextView) TCLCard.this.findViewById(R.id.tv_desc_small_horizontal);
            setDescText2(desc);
        }

        @Override
        ImageView getIconView() {
            return (ImageView) card.findViewById(R.id.iv_icon_small_horizontal);
        }

        @Override
        TCLTextView getTitleView() {
            return (TCLTextView) card.findViewById(R.id.tv_title_small_horizontal);
        }

        @Override
        int getLayoutResId() {
            return R.layout.element_layout_card_small_horizontal;
        }

        @Override
        public void setFocusedState(boolean focused) {
            super.setFocusedState(focused);
            titleView.setSelected(focused);
        }

        @Override
        public void setDescText2(CharSequence desc) {
            descView.setText(desc);
        }
    }

    /**
     * Dims or brightens the icon with focus and selection, adds the description view lazily on
     * first non-empty text, and shifts the icon's top margin depending on whether a description
     * shows.
     */
    class LargeCardDelegate extends BaseCardDelegate {
        /**
         * Cached pixel sizes where 0 means not yet loaded, so a resource value of 0 is read again
         * on every call.
         */
        private int iconMarginTop;
        private int iconMarginTopNoDesc;
        TCLTextView descView;

        public LargeCardDelegate(TCLCard card) {
            super(card);
        }

        private int getIconMarginTop() {
            if (iconMarginTop == 0) {
                Resources resources = card.getResources();
                iconMarginTop = resources.getDimensionPixelSize(R.dimen.element_tcl_card_large_size_icon_margin_top);
            }
            return iconMarginTop;
        }

        private int getIconMarginTopNoDesc() {
            if (iconMarginTopNoDesc == 0) {
                Resources resources = card.getResources();
                iconMarginTopNoDesc = resources.getDimensionPixelSize(R.dimen.element_tcl_card_large_size_icon_margin_top_no_desc);
            }
            return iconMarginTopNoDesc;
        }

        /**
         * Alpha is 0.9 while the card is selected or focused, 0.5 otherwise; the icon setters and
         * state changes all refresh it.
         */
        private void updateIconAlpha() {
            float alpha = 0.5F;
            if (card.isSelected() || card.isFocused()) {
                alpha = 0.9F;
            }
            iconView.setAlpha(alpha);
        }

        @Override
        ImageView getIconView() {
            return card.findViewById(R.id.iv_icon_large);
        }

        @Override
        TCLTextView getTitleView() {
            return card.findViewById(R.id.tv_title_large);
        }

        @Override
        int getLayoutResId() {
            return R.layout.element_layout_card_large;
        }

        @Override
        public void setIcon(int resId) {
            super.setIcon(resId);
            updateIconAlpha();
        }

        private void applyIconMargin(boolean showDesc) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            // Changes the existing layout params in place rather than assigning new ones.
            params.topMargin = showDesc ? getIconMarginTop() : getIconMarginTopNoDesc();
        }

        @Override
        public void bindAttributes(TypedArray typedArray) {
            super.bindAttributes(typedArray);
            String desc = typedArray.getString(R.styleable.TCLCard_CardDesc);
            setDescText2(desc);
        }

        @Override
        public void setFocusedState(boolean focused) {
            super.setFocusedState(focused);
            updateIconAlpha();
            titleView.setSelected(focused);
        }

        @Override
        public void setIcon(Drawable drawable) {
            super.setIcon(drawable);
            updateIconAlpha();
        }

        /**
         * Empty text hides an existing description and applies the no-description margin; if no
         * view was ever created, nothing changes. The first non-empty text inflates the
         * description, positions it below the title and centred, and adds it to the card. Later
         * text reuses and re-shows it, and the description margin is applied in both cases.
         */
        @Override
        public void setDescText2(CharSequence desc) {
            super.setDescText2(desc);
            if (TextUtils.isEmpty(desc)) {
                if (descView != null) {
                    descView.setVisibility(GONE);
                    applyIconMargin(false);
                }
            } else {
                if (descView == null) {
                    View descView = LayoutInflater.from(card.getContext())
                            .inflate(R.layout.element_layout_card_large_desc, card, false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
                    // Anchoring below the title needs the title view to have an id.
                    layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    this.descView = (TCLTextView) descView.findViewById(R.id.tv_desc_large);
                    this.descView.setText(desc);
                    card.addView(this.descView);
                } else {
                    descView.setText(desc);
                    descView.setVisibility(VISIBLE);
                }
                applyIconMargin(true);
            }
        }

        @Override
        public void setSelectedState(boolean selected) {
            super.setSelectedState(selected);
            updateIconAlpha();
        }
    }
}
