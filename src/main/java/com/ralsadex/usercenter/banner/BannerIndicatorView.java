/*
 * Draws a row of page dots with a wider selected marker laid over it. The dots sit in a horizontal
 * LinearLayout, and the marker, added after the row in the same RelativeLayout, moves along it by
 * translationX rather than by relayout. setItemCount rebuilds the dots and returns the marker to
 * index 0, and moveIndicatorTo slides it. updateLayout reapplies dot size, spacing and padding
 * whenever a dimension setter changes a value or the configuration changes. The row is hidden
 * unless there are at least two items.
 */
package com.ralsadex.usercenter.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class BannerIndicatorView extends RelativeLayout {
    /**
     * 圆点的数量
     */
    private int itemCount;
    /**
     * 圆点的直径
     */
    private int indicatorSize;
    /**
     * 选中的指示器宽度
     */
    private int selectedSize;
    /**
     * 普通圆点之间的间距
     */
    private int normalSpace;
    /**
     * 指示器
     */
    private final LinearLayout indicatorContainer;
    /**
     * 被选中的指示器
     */
    private final View selectedView;


    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Each dot plus its gap takes indicatorSize + normalSpace pixels, so index 2 with 8 px dots
     * and 6 px gaps gives 28 px, or -28 in right-to-left layouts where the row runs the other way.
     */
    private float computeTranslation(int index) {
        final float translation = index * (indicatorSize + normalSpace);
        if (getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return -translation;
        }
        return translation;
    }
    public int getIndicatorSize() {
        return indicatorSize;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public int getNormalSpace() {
        return normalSpace;
    }

    /**
     * As with the other dimension setters, an unchanged value does no work; a new one goes through
     * updateLayout, which requests layout only when some size, margin or padding actually differs.
     */
    public void setSelectedSize(int selectedSize) {
        if (this.selectedSize != selectedSize) {
            this.selectedSize = selectedSize;
            updateLayout();
        }
    }

    public void setNormalSpace(int normalSpace) {
        if (this.normalSpace != normalSpace) {
            this.normalSpace = normalSpace;
            updateLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change of layout direction moves each dot's gap to the other side, so margins are
        // recomputed here.
        updateLayout();
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // With zero or one item the indicator is GONE, though a single dot is still built.
        setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
        rebuildDots();
        moveIndicatorTo(0);
    }

    public void setIndicatorSize(int indicatorSize) {
        if (this.indicatorSize != indicatorSize) {
            this.indicatorSize = indicatorSize;
            updateLayout();
        }
    }

    public void moveIndicatorTo(int index) {
        // Counts the dots actually built rather than reading the itemCount field; an index outside
        // 0 to count-1 is ignored and the marker stays where it is.
        final int itemCount = indicatorContainer.getChildCount();
        if (itemCount <= 0) {
            return;
        }
        if (index < itemCount && index >= 0) {
            final float translation = computeTranslation(index);
            // Animates over 200 ms once the view has been laid out; before that the translation is
            // set directly, so the marker starts in place without an animation.
            if (isLaidOut()) {
                selectedView.animate().translationX(translation).setDuration(200).start();
            } else {
                selectedView.setTranslationX(translation);
            }
        }
    }

    public BannerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dot row is added first so the marker, added second, is drawn on top of it.
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorContainer);

        selectedView = new View(context);
        selectedView.setBackgroundResource(R.drawable.element_indicator_select_view);
        addView(selectedView);

        selectedSize = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_select_size);
        indicatorSize = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_size);
        normalSpace = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_normal_view_space);

        // itemCount is still 0 here, so setItemCount hides the view and leaves the row empty until
        // a caller sets a real count.
        updateLayout();
        setItemCount(itemCount);
    }

    private void updateLayout() {
        final int childCount = indicatorContainer.getChildCount();
        boolean needRequestLayout = false;
        if (childCount > 0) {
            for (int index = 0; index < childCount; ++index) {
                final View child = indicatorContainer.getChildAt(index);
                if (child == null) {
                    continue;
                }
                final LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) child.getLayoutParams());
                if (layoutParams == null) {
                    continue;
                }
                if (layoutParams.width != indicatorSize || layoutParams.height != indicatorSize) {
                    layoutParams.height = layoutParams.width = indicatorSize;
                    needRequestLayout = true;
                }
                final int leftMargin;
                final int rightMargin;
                // The first dot gets no margin and each later one gets normalSpace on its leading
                // side (left in left-to-right, right in right-to-left), matching what rebuildDots
                // sets.
                if (index == 0) {
                    leftMargin = rightMargin = 0;
                } else if (getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    rightMargin = normalSpace;
                    leftMargin = 0;
                } else {
                    rightMargin = 0;
                    leftMargin = normalSpace;
                }
                if (layoutParams.leftMargin != leftMargin || layoutParams.rightMargin != rightMargin) {
                    layoutParams.rightMargin = rightMargin;
                    layoutParams.leftMargin = leftMargin;
                    child.requestLayout();
                    needRequestLayout = true;
                }
            }
        }

        // Padding the row by half the marker's extra width centres dot 0 under the marker at
        // translation 0. A 20 px marker over 8 px dots gives 6 px padding, so the dot spans 6 to
        // 14 inside the marker's 0 to 20. A marker narrower than a dot gets no padding.
        final int padding = Math.max(0, (selectedSize - indicatorSize) / 2);
        if (indicatorContainer.getPaddingLeft() != padding || indicatorContainer.getPaddingRight() != padding) {
            indicatorContainer.setPadding(padding, 0, padding, 0);
            needRequestLayout = true;
        }
        final LayoutParams layoutParams = (LayoutParams) selectedView.getLayoutParams();
        // The marker is selectedSize wide but only as tall as a dot.
        if (layoutParams.width != selectedSize || layoutParams.height != indicatorSize) {
            layoutParams.width = selectedSize;
            layoutParams.height = indicatorSize;
            needRequestLayout = true;
        }
        if (needRequestLayout) {
            requestLayout();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void rebuildDots() {
        indicatorContainer.removeAllViews();
        if (itemCount <= 0) {
            return;
        }
        // One Drawable instance is loaded and set as the background of every dot.
        final Drawable drawable = getResources().getDrawable(R.drawable.element_indicator_normal_view);

        for (int i = 0; i < itemCount; i++) {
            View imageView = new View(getContext());
            imageView.setBackground(drawable);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            if (i == 0) {
                layoutParams.rightMargin = layoutParams.leftMargin = 0;
            } else {
                if(getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    layoutParams.rightMargin = normalSpace;
                } else {
                    layoutParams.leftMargin = normalSpace;
                }
            }

            indicatorContainer.addView(imageView, layoutParams);
        }
    }
}
