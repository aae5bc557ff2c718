/*
 * Draws a filled speech-balloon shape behind an inflated text child inside a frame layout. Styled
 * attributes set the text, fill colour, corner radius, pointer width and depth, the edge carrying
 * the pointer, and a maximum width that caps the text after padding. When the size changes, or the
 * edge changes through setPosition, updatePath rebuilds one closed path. onDraw fills that path
 * with the shared paint, and the normal view draw order puts the children on top of it.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class TCLBalloon extends FrameLayout {

    private Paint paint;
    private Path path;
    /**
     * Fill colour read once from attributes; it reaches the paint only in the constructor.
     */
    private int color;
    private int cornerRadius;
    /**
     * Width in pixels of the pointer's base along the edge it sits on; the attribute default is 24
     * raw pixels, not dp.
     */
    private int indicatorWidth;
    /**
     * How far in pixels the pointer sticks out; the rounded body is inset by this amount on the
     * pointer's side.
     */
    private int indicatorHeight;
    /**
     * Edge carrying the pointer: 0 right, 1 bottom, 2 left, 3 top; any other value yields an empty
     * path, so no balloon is drawn.
     */
    private int position;
    private TCLTextView textView;

    public TCLBalloon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLBalloon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLBalloon);
        String text = typedArray.getString(R.styleable.TCLBalloon_BalloonText);
        position = typedArray.getInt(R.styleable.TCLBalloon_BalloonPosition, 0);
        // The fallback values given to getDimensionPixelOffset are used as plain pixel counts.
        indicatorWidth = typedArray.getDimensionPixelOffset(R.styleable.TCLBalloon_BalloonIndicatorWidth, 24);
        indicatorHeight = typedArray.getDimensionPixelOffset(R.styleable.TCLBalloon_BalloonIndicatorHeight, 16);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.TCLBalloon_BalloonRoundedCornerSize, 4);
        color = typedArray.getColor(R.styleable.TCLBalloon_BalloonColor, Color.BLACK);
        int maxWidth = typedArray.getDimensionPixelOffset(R.styleable.TCLBalloon_BalloonMaxWidth, 556);

        // All values are read before recycling, because the typed array must not be touched
        // afterwards.
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 0x1
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // inflate child
        View view = LayoutInflater.from(getContext()).inflate(R.layout.element_layout_balloon, this, true);
        this.textView = (TCLTextView) view.findViewById(R.id.tv_text);
        // Padding is subtracted so the text plus padding stays within maxWidth; with the default
        // 556 and 20 px padding on each side, the text is capped at 516.
        int maxWidthOfText = maxWidth - getPaddingLeft() - getPaddingRight();
        textView.setMaxWidth(maxWidthOfText);
        setText(text);

        // Frame layouts skip onDraw by default; clearing this flag lets onDraw run and paint the
        // balloon.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    /**
     * Rebuilds the balloon outline for the given size. Each case starts at the pointer tip, runs
     * down one side of the pointer, follows the body edges and four quarter-circle corners (each
     * arc box is 2 × cornerRadius square), returns to the pointer's other base point and closes.
     */
    private void updatePath(int width, int height) {
        if (width <= 0 && height <= 0) {
            return;
        }
        // A fresh path is stored before the switch, so an unknown position replaces the previous
        // shape with an empty one.
        Path path = new Path();
        this.path = path;
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int halfIndicatorWidth = indicatorWidth / 2;

        switch (position) {
            // Example with width 200, height 60, indicatorHeight 16, indicatorWidth 24: the tip is
            // at (200, 30), the pointer base runs from (184, 18) to (184, 42), and the body spans
            // x 0 to 184.
            case 0: { // indicator on the right edge
                path.moveTo(width, halfHeight);
                path.lineTo(width - indicatorHeight, halfHeight + halfIndicatorWidth);
                path.lineTo(width - indicatorHeight, height - cornerRadius);
                // Angles start at 3 o'clock and sweep clockwise, so 0 to 90 traces the
                // bottom-right corner from the right side onto the bottom edge.
                path.arcTo(new RectF(width - indicatorHeight - 2 * cornerRadius, height - cornerRadius * 2, width - indicatorHeight, height), 0, 90);
                path.lineTo(cornerRadius, height);
                path.arcTo(new RectF(0, height - 2 * cornerRadius, 2 * cornerRadius, height), 90, 90);
                path.lineTo(0, cornerRadius);
                path.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), 180, 90);
                path.lineTo(width - indicatorHeight - cornerRadius, 0);
                path.arcTo(new RectF(width - indicatorHeight - 2 * cornerRadius, 0, width - indicatorHeight, 2 * cornerRadius), 270, 90);
                path.lineTo(width - indicatorHeight, halfHeight - halfIndicatorWidth);
                path.close();
                break;
            }
            // The body takes height minus indicatorHeight; with width 200 and indicatorWidth 24,
            // the tip is at (100, height) and the base spans x 88 to 112.
            case 1: { // indicator on the bottom edge
                path.moveTo(halfWidth, height);
                path.lineTo(halfWidth - halfIndicatorWidth, height - indicatorHeight);
                path.lineTo(cornerRadius, height - indicatorHeight);
                path.arcTo(new RectF(0, height - indicatorHeight - cornerRadius * 2, cornerRadius * 2, height - indicatorHeight), 90, 90);
                path.lineTo(0, cornerRadius);
                path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), 180, 90);
                path.lineTo(width - cornerRadius, 0);
                path.arcTo(new RectF(width - 2 * cornerRadius, 0, width, cornerRadius * 2), 270, 90);
                path.lineTo(width, height - indicatorHeight - cornerRadius);
                path.arcTo(new RectF(width - cornerRadius * 2, height - indicatorHeight - 2 * cornerRadius, width, height - indicatorHeight), 0, 90);
                path.lineTo(halfWidth + halfIndicatorWidth, height - indicatorHeight);
                path.close();
                break;
            }
            // Mirrors the right-edge case: the body begins at x = indicatorHeight and the tip
            // touches x = 0 at mid-height.
            case 2: { // indicator on the left edge
                path.moveTo(0, halfHeight);
                path.lineTo(indicatorHeight, halfHeight - halfIndicatorWidth);
                path.lineTo(indicatorHeight, cornerRadius);
                path.arcTo(new RectF(indicatorHeight, 0, indicatorHeight + 2 * cornerRadius, cornerRadius * 2), 180, 90);
                path.lineTo(width - cornerRadius, 0);
                path.arcTo(new RectF(width - 2 * cornerRadius, 0, width, cornerRadius * 2), 270, 90);
                path.lineTo(width, height - cornerRadius);
                path.arcTo(new RectF(width - cornerRadius * 2, height - 2 * cornerRadius, width, height), 0, 90);
                path.lineTo(indicatorHeight + cornerRadius, height);
                path.arcTo(new RectF(indicatorHeight, height - cornerRadius * 2, indicatorHeight + 2 * cornerRadius, height), 90, 90);
                path.lineTo(indicatorHeight, halfHeight + halfIndicatorWidth);
                path.close();
                break;
            }
            // The body begins at y = indicatorHeight, and the tip touches the top edge at
            // mid-width.
            case 3: { // indicator on the top edge
                path.moveTo(halfWidth, 0);
                path.lineTo(halfWidth + halfIndicatorWidth, indicatorHeight);
                path.lineTo(width - cornerRadius, indicatorHeight);
                path.arcTo(new RectF(width - cornerRadius * 2, indicatorHeight, width, indicatorHeight + 2 * cornerRadius), 270, 90);
                path.lineTo(width, height - cornerRadius);
                path.arcTo(new RectF(width - 2 * cornerRadius, height - cornerRadius * 2, width, height), 0, 90);
                path.lineTo(0 - cornerRadius, height);
                path.arcTo(new RectF(0, height - cornerRadius * 2, cornerRadius * 2, height), 90, 90);
                path.lineTo(0, indicatorHeight + cornerRadius);
                path.arcTo(new RectF(0, indicatorHeight, cornerRadius * 2, indicatorHeight + 2 * cornerRadius), 180, 90);
                path.lineTo(halfWidth - halfIndicatorWidth, indicatorHeight);
                path.close();
                break;
            }
            default: {
            }
        }
    }

    /**
     * Rebuilds the path at the current size; before layout, both sizes are 0 and updatePath
     * returns without building anything.
     */
    public void setPosition(int position) {
        this.position = position;
        updatePath(getWidth(), getHeight());
    }

    /**
     * Forwards to the inflated text child; a missing text attribute arrives here as null from the
     * constructor.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

}
