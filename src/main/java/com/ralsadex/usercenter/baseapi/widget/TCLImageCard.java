/*
 * An ImageView card that clips its drawing to a rectangle, or to a rounded rectangle when
 * roundCorners is positive. When exactly one side is measured EXACTLY, it can also fix the other
 * side from a height-to-width ratio. Focus, attach, click, enabled, selected and visibility
 * changes are passed to a FocusDelegate. Activate-on-focused is set on that delegate before the
 * XML options are read.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ralsadex.usercenter.baseapi.R;

@SuppressLint("AppCompatCustomView")
public class TCLImageCard extends ImageView {
    private final FocusDelegate focusHelper = new FocusDelegate(this);
    /**
     * dimensionRatio is height divided by width, and only values above 0 are used. roundCorners is
     * in pixels, and 0 or less means square corners.
     */
    private float dimensionRatio = -1, roundCorners = 0;

    public TCLImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TCLImageCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // This option has no XML attribute in this class, so it is always on.
        focusHelper.setActivateOnFocused(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLImageCard);
        dimensionRatio = a.getFloat(R.styleable.TCLImageCard_TCLImageCardDimensionRatio, dimensionRatio);
        // getDimension keeps fractional pixels, unlike the pixel-offset reads used in the sibling
        // widgets.
        roundCorners = a.getDimension(R.styleable.TCLImageCard_TCLImageCardRoundCorners, roundCorners);
        focusHelper.setFocusBigger(a.getBoolean(R.styleable.TCLImageCard_ElementIsFocusBigger, false));
        focusHelper.setFocusBiggerFloat(a.getFloat(R.styleable.TCLImageCard_ElementFocusBiggerFloat, 1));
        focusHelper.setSelectFocus(a.getBoolean(R.styleable.TCLImageCard_ElementTCLSelectFocus, false));
        focusHelper.setSoundType(a.getInt(R.styleable.TCLImageCard_ElementSoundType, 0));
        a.recycle();

        // Clipping to the outline makes the shape from the provider below also clip the image.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int l = 0;
                int t = 0;
                int r = view.getWidth();
                int b = view.getHeight();
                if (roundCorners <= 0) {
                    outline.setRect(l, t, r, b);
                } else {
                    // The outline covers the full view bounds, ignoring padding. The radius is
                    // capped at the smaller side: a 100x60 view with roundCorners 80 gets radius
                    // 60.
                    outline.setRoundRect(l, t, r, b, Math.min(roundCorners, Math.min(r, b)));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusHelper.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusHelper.onFocusChanged(gainFocus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);

        // The ratio is height / width. With ratio 0.5, an exact width of 400 gives height 200,
        // and an exact height of 400 gives width 800. The cast truncates.
        if (dimensionRatio > 0) {
            // Only one exact side triggers the ratio, and the other side becomes EXACTLY even if
            // its spec was AT_MOST with a smaller limit. When both sides or neither are exact, the
            // specs pass through unchanged.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                heightMode = MeasureSpec.EXACTLY;
                heightValue = (int) (widthValue * dimensionRatio);
            } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                widthMode = MeasureSpec.EXACTLY;
                widthValue = (int) (heightValue / dimensionRatio);
            }
        }

        // The specs are rebuilt because their mode or size may have changed above.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthValue, widthMode),
                MeasureSpec.makeMeasureSpec(heightValue, heightMode));
    }

    @Override
    public boolean performClick() {
        focusHelper.onPerformClick();
        return super.performClick();
    }

    public void setDimensionRatio(float dimensionRatio) {
        // A new layout is requested only on a real change; any value of 0 or less turns the ratio
        // off.
        if (this.dimensionRatio != dimensionRatio) {
            this.dimensionRatio = dimensionRatio;
            requestLayout();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        focusHelper.onEnabledChanged(enabled);
    }

    public void setFocusBigger(boolean focusBigger) {
        focusHelper.setFocusBigger(focusBigger);
    }

    public void setFocusBiggerFloat(float focusBiggerFloat) {
        focusHelper.setFocusBiggerFloat(focusBiggerFloat);
    }

    public void setRoundCorners(float roundCorners) {
        this.roundCorners = roundCorners;
        // Only the outline is recomputed: the corners change the clip shape, not the size, so no
        // layout is requested.
        invalidateOutline();
    }

    public void setSelectFocus(boolean selectFocus) {
        focusHelper.setSelectFocus(selectFocus);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        focusHelper.onSelectedChanged(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        focusHelper.onVisibilityChanged(visibility);
    }
}
