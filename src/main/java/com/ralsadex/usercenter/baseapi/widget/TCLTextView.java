/*
 * Lets a TCLTextView move a focus highlight between the ClickableSpans in its text with the D-pad
 * and fire the highlighted span's click. selectedSpanIndex holds the highlighted position.
 * onFocusChanged picks a start span from the direction focus came from, onKeyDown steps through
 * the spans with selectSpan, and performClick calls the highlighted span. Every change redraws by
 * passing the text back through setText. setText clears the old FocusHighlightSpans and puts a new
 * one over each clickable span, so only the selected span looks focused while the view has focus.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;
import com.ralsadex.usercenter.baseapi.R;

public class TCLTextView extends com.ralsadex.uicompat.TCLTextView {
    /**
     * Position in the ClickableSpan array returned by getSpans. -1 means no span is selected, but
     * setText turns any out-of-range value into 0 for Spannable text.
     */
    private int selectedSpanIndex = -1;

    public TCLTextView(Context context) {
        this(context, null);
    }

    public TCLTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getTotalFocusableSpanCount() {
        CharSequence text = getText();
        int total = 0;
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            total = spannable.getSpans(0, spannable.length(), ClickableSpan.class).length;
        }
        return total;
    }

    /**
     * Returns false and leaves the index as it is when index falls outside the spans, so callers
     * can fall back to normal key handling at either end. The text is set again only to rebuild
     * the highlight spans.
     */
    public boolean selectSpan(int index) {
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            ClickableSpan[] clickableSpans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
            if (clickableSpans.length > 0) {
                if (index < 0 || index > clickableSpans.length - 1)
                    return false;
                this.selectedSpanIndex = index;
                setText(getText(), BufferType.SPANNABLE);
                return true;
            }
        }
        // Text without clickable spans clears the selection.
        this.selectedSpanIndex = -1;
        return false;
    }

    /**
     * Moves to the next span: with 3 spans and index 1, it selects 2; at index 2, selectSpan(3)
     * fails and returns false.
     */
    public boolean initState() {
        return selectSpan(selectedSpanIndex + 1);
    }

    public boolean selectPreviousSpan() {
        return selectSpan(selectedSpanIndex - 1);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus arriving from a side starts at the nearest span. For example, with 3 spans and
        // FOCUS_LEFT in a left-to-right layout, focus comes from the right, so index 2 is chosen.
        // Other directions give -1, which setText turns into 0 for Spannable text.
        if (focused) {
            int total = getTotalFocusableSpanCount();
            if (total > 0) {
                switch (direction) {
                    case View.FOCUS_LEFT:
                        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                            selectedSpanIndex = total - 1;
                        } else {
                            selectedSpanIndex = 0;
                        }
                        break;
                    case View.FOCUS_UP:
                        selectedSpanIndex = total - 1;
                        break;
                    case View.FOCUS_RIGHT:
                        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                            selectedSpanIndex = 0;
                        } else {
                            selectedSpanIndex = total - 1;
                        }
                        break;
                    case View.FOCUS_DOWN:
                        selectedSpanIndex = 0;
                        break;
                    default:
                        selectedSpanIndex = -1;
                }
            } else {
                selectedSpanIndex = -1;
            }
        }
        // Runs on both gain and loss, so the highlight disappears once isFocused() turns false.
        setText(getText(), BufferType.SPANNABLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                        if (selectPreviousSpan()) {
                            KeySoundPlayer.playKeyEventSound(getContext(), event);
                            return true;
                        }
                    } else {
                        if (initState()) {
                            KeySoundPlayer.playKeyEventSound(getContext(), event);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (selectPreviousSpan()) {
                        KeySoundPlayer.playKeyEventSound(getContext(), event);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                        if (initState()) {
                            KeySoundPlayer.playKeyEventSound(getContext(), event);
                            return true;
                        }
                    } else {
                        if (selectPreviousSpan()) {
                            KeySoundPlayer.playKeyEventSound(getContext(), event);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (initState()) {
                        KeySoundPlayer.playKeyEventSound(getContext(), event);
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean performClick() {
        CharSequence charSequence = getText();
        if (charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            ClickableSpan[] clickableSpans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
            // Without a selected span in range, the click goes to the default handling of the
            // view.
            if (selectedSpanIndex >= 0 && selectedSpanIndex <= clickableSpans.length - 1) {
                ClickableSpan clickableSpan = clickableSpans[selectedSpanIndex];
                playSoundEffect(SoundEffectConstants.CLICK);
                clickableSpan.onClick(this);
                return true;
            }
        }
        return super.performClick();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain text cannot hold spans, so the selection is reset.
        if (!(text instanceof Spannable)) {
            this.selectedSpanIndex = -1;
            super.setText(text, type);
            return;
        }
        Spannable spannable = (Spannable) text;
        // Stale highlight spans from an earlier call are removed first; because the same Spannable
        // is passed back in on each redraw, they would otherwise pile up over the same ranges.
        FocusHighlightSpan[] focusHighlightSpans = spannable.getSpans(0, spannable.length(), FocusHighlightSpan.class);
        for (FocusHighlightSpan span : focusHighlightSpans) {
            spannable.removeSpan(span);
        }

        ClickableSpan[] clickableSpans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
        if (selectedSpanIndex < 0 || selectedSpanIndex > clickableSpans.length - 1) {
            selectedSpanIndex = 0;
        }
        int focusTextColor = getContext().getResources().getColor(R.color.element_text_color_focus);
        int focusBackgroundColor = getContext().getResources().getColor(R.color.element_text_color_ui5_focus);
        int underlineColor = getContext().getResources().getColor(R.color.element_primary_white_60);
        float cornerRadius = getContext().getResources().getDimension(R.dimen.element_corners_size_ui5);
        float hPadding = getContext().getResources().getDimension(R.dimen.element_text_button_padding_left);
        for (int i = 0; i < clickableSpans.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            int start = spannable.getSpanStart(clickableSpan);
            int end = spannable.getSpanEnd(clickableSpan);
            FocusHighlightSpan focusHighlightSpan = new FocusHighlightSpan();
            // 文本内部多选的情况，有且只有选中的span获得焦点时，才显示焦点背景
            focusHighlightSpan.setFocused(isFocused() && selectedSpanIndex == i);
            focusHighlightSpan.setFocusedBackgroundColor(focusBackgroundColor);
            focusHighlightSpan.setFocusedTextColor(focusTextColor);
            // 初始化时，背景色即非焦点背景色
            focusHighlightSpan.setBackgroundColor(0);
            // 初始化时,下划线即非焦点下划线颜色
            focusHighlightSpan.setUnderlineColor(underlineColor);
            focusHighlightSpan.setCornerRadius(cornerRadius);
            focusHighlightSpan.setHorizontalPadding(hPadding);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a span from being pulled into
            // its highlight.
            spannable.setSpan(focusHighlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Draws a clickable range in its own way: a rounded background with the focus text color when
     * focused, and the underline color with an underline when not. The width is padded on both
     * sides.
     */
    private static class FocusHighlightSpan extends ReplacementSpan {

        private boolean focused = false;

        /**
         * The defaults only hold until setText applies resource values.
         */
        private float horizontalPadding = 5.0f;
        private float cornerRadius = 5.0f;
        private int focusedTextColor = Color.BLACK;
        private int focusedBackgroundColor = 0;
        private int underlineColor = Color.BLACK;
        private int backgroundColor = 0;
        private float underlineThickness = 2.0f;

        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        public void setHorizontalPadding(float horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
        }

        public void setUnderlineColor(int underlineColor) {
            this.underlineColor = underlineColor;
        }

        public void setFocusedTextColor(int focusedTextColor) {
            this.focusedTextColor = focusedTextColor;
        }

        private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int originalColor = paint.getColor();
            paint.getFontMetricsInt(this.fontMetrics);
            int bgColor = focused ? focusedBackgroundColor : backgroundColor;
            if (bgColor != 0) {
                paint.setColor(bgColor);
                canvas.drawRoundRect(x, (y + fontMetrics.ascent), (x + paint.measureText(text, start, end) + 2 * horizontalPadding), (y + fontMetrics.descent), cornerRadius, cornerRadius, paint);
            }
            int drawColor = focused ? focusedTextColor : underlineColor;
            paint.setColor(drawColor);
            canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
            if (!focused) {
                paint.setColor(drawColor);
                // The underline starts 2 px below the baseline and is underlineThickness tall,
                // covering only the text width without padding.
                canvas.drawRect(x + horizontalPadding, y + 2, x + horizontalPadding + paint.measureText(text, start, end), y + 2 + underlineThickness, paint);
            }
            paint.setColor(originalColor);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // 计算有效区域，即文本的水平区域 + 水平内间距 * 2
            return (int) (paint.measureText(text, start, end) + 2 * horizontalPadding);
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setFocusedBackgroundColor(int focusedBackgroundColor) {
            this.focusedBackgroundColor = focusedBackgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }
}
