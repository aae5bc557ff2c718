/*
 * Shows a three-column year, month and day picker that keeps one selected date clamped between a
 * minimum and a maximum date. Each column is a VerticalGridView backed by a NumericRangeAdapter.
 * updateRanges recomputes each column's integer range from minDate, maxDate and selectedDate, then
 * scrolls every column to the selected value. When a column's selection changes, updateSelection
 * rebuilds selectedDate from the three selected items, and updateRanges then narrows months and
 * days for the new year and month. Pressing the D-pad center key reports selectedDate to every
 * registered OnDatePickListener, and focus changes brighten the divider lines of the focused
 * column.
 */
package com.ralsadex.usercenter.date_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.leanbackrecyclerview.VerticalGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.ItemBridgeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DatePickerView extends FrameLayout {

    /**
     * These are the divider views above and below each column; updateLineAlpha sets them to full
     * opacity for the focused column and to 0.3 for the others.
     */
    private final View dayLineTop;

    private final View dayLineBottom;

    private final View monthLineTop;

    private final View monthLineBottom;

    private final View yearLineTop;

    private final View yearLineBottom;

    private final VerticalGridView yearGrid;

    private final VerticalGridView monthGrid;

    private final VerticalGridView dayGrid;

    /**
     * This is the inclusive lower bound of selectable dates; setMinDate and setMaxDate each refuse
     * a bound that would cross the other one.
     */
    private final Calendar minDate;

    private final Calendar maxDate;

    /**
     * This is the picked date; the public setters and updateSelection all keep it within minDate
     * and maxDate, and the columns are positioned from it.
     */
    private final Calendar selectedDate;

    /**
     * Scratch calendar that updateSelection fills from the three column selections before
     * clamping, so selectedDate is only written once, with a checked value.
     */
    private final Calendar tempDate;

    private final NumericRangeAdapter yearAdapter;

    private final NumericRangeAdapter monthAdapter;

    private final NumericRangeAdapter dayAdapter;

    /**
     * Called on any focus change in the window's view tree, not only inside this view; it is
     * registered only while the view is attached.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            updateLineAlpha();
        }
    };

    /**
     * Listeners are notified in insertion order, and add is unguarded, so a listener added twice
     * is called twice.
     */
    private final List<OnDatePickListener> datePickListeners = new ArrayList<>(1);

    public DatePickerView(Context context) {
        this(context, null);

    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float defaultItemWidth = context.getResources().getDimension(R.dimen.date_picker_item_width);
        float defaultItemHeight = context.getResources().getDimension(R.dimen.date_picker_item_height);
        float defaultItemSpacing = context.getResources().getDimension(R.dimen.date_picker_item_spacing);
        float defaultItemSpacingH = context.getResources().getDimension(R.dimen.date_picker_horizontal_spacing);

        // Three columns with two horizontal gaps: item width 100 and gap 20 give 340. onMeasure
        // falls back to these minimum sizes.
        setMinimumWidth((int) (defaultItemWidth * 3 + defaultItemSpacingH * 2));
        // Leaves room for three rows of items with two vertical gaps between them.
        setMinimumHeight((int) (defaultItemHeight * 3 + defaultItemSpacing * 2));

        View rootView = LayoutInflater.from(context).inflate(R.layout.date_picker_layout, this, true);
        dayLineTop = rootView.findViewById(R.id.date_picker_v_day_line_top);
        dayLineBottom = rootView.findViewById(R.id.date_picker_v_day_line_bottom);
        monthLineTop = rootView.findViewById(R.id.date_picker_v_month_line_top);
        monthLineBottom = rootView.findViewById(R.id.date_picker_v_month_line_bottom);
        yearLineTop = rootView.findViewById(R.id.date_picker_v_year_line_top);
        yearLineBottom = rootView.findViewById(R.id.date_picker_v_year_line_bottom);
        yearGrid = rootView.findViewById(R.id.date_picker_vgv_year);
        monthGrid = rootView.findViewById(R.id.date_picker_vgv_month);
        dayGrid = rootView.findViewById(R.id.date_picker_vgv_day);

        yearGrid.setVerticalFadingEdgeEnabled(true);
        yearGrid.setVerticalSpacing((int) defaultItemSpacing);
        // The fading edge is one item tall, so the rows beyond the centre item fade out.
        yearGrid.setFadingEdgeLength((int) defaultItemHeight);

        monthGrid.setVerticalFadingEdgeEnabled(true);
        monthGrid.setVerticalSpacing((int) defaultItemSpacing);
        monthGrid.setFadingEdgeLength((int) defaultItemHeight);

        dayGrid.setVerticalFadingEdgeEnabled(true);
        dayGrid.setVerticalSpacing((int) defaultItemSpacing);
        dayGrid.setFadingEdgeLength((int) defaultItemHeight);

        // With no item animator, the insert and remove notifications sent when ranges change take
        // effect at once.
        yearGrid.setItemAnimator(null);
        monthGrid.setItemAnimator(null);
        dayGrid.setItemAnimator(null);

        yearGrid.setWindowAlignment(0);
        // Keeps the selected item at 50% of the grid height, which is its vertical centre.
        yearGrid.setWindowAlignmentOffsetPercent(50f);

        monthGrid.setWindowAlignment(0);
        monthGrid.setWindowAlignmentOffsetPercent(50f);

        dayGrid.setWindowAlignment(0);
        dayGrid.setWindowAlignmentOffsetPercent(50f);

        yearAdapter = new NumericRangeAdapter(new YearAdapter());
        yearGrid.setAdapter(new ItemBridgeAdapter(yearAdapter));

        // Month items are 1-based (1 to 12) while Calendar months are 0-based, so every conversion
        // between the two adds or subtracts 1.
        monthAdapter = new NumericRangeAdapter(new MonthAdapter());
        monthGrid.setAdapter(new ItemBridgeAdapter(monthAdapter));

        dayAdapter = new NumericRangeAdapter(new DayAdapter());
        dayGrid.setAdapter(new ItemBridgeAdapter(dayAdapter));

        minDate = Calendar.getInstance(Locale.getDefault());
        minDate.clear();
        // The default lower bound is the start of year 1900 in the default time zone.
        minDate.set(1900, 0, 1);

        maxDate = Calendar.getInstance(Locale.getDefault());
        maxDate.clear();
        // The default upper bound is the current instant, including its time of day, so a
        // selection at midnight of the same day still counts as not after it.
        maxDate.setTime(new Date());

        selectedDate = Calendar.getInstance(Locale.getDefault());
        selectedDate.clear();
        // The default selection is the same month and day 18 years before maxDate; setDate clamps
        // the day, so 29 February becomes 28 February in a non-leap year.
        CalendarUtils.setDate(selectedDate, maxDate.get(Calendar.YEAR) - 18,
                maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));

        tempDate = Calendar.getInstance(Locale.getDefault());
        tempDate.clear();

        // This must run last, because it reaches updateRanges, which reads all three calendars and
        // all three adapters.
        setupPickers();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is checked for isAlive first, because calling a dead ViewTreeObserver
        // throws IllegalStateException.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        }
        // Syncs line opacity with whatever already holds focus when the view is attached.
        updateLineAlpha();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getViewTreeObserver().isAlive()) {
            // The listener is removed on detach so the window's tree stops calling back into this
            // view.
            getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED both become an exact minimum size, so wrap_content yields the
        // three-by-three size from the constructor even when more room is offered. EXACTLY specs
        // pass through unchanged.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = getMinimumWidth();
            widthMode = MeasureSpec.EXACTLY;

        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = getMinimumWidth();
            widthMode = MeasureSpec.EXACTLY;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = getMinimumHeight();
            heightMode = MeasureSpec.EXACTLY;

        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = getMinimumHeight();
            heightMode = MeasureSpec.EXACTLY;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    /**
     * 设置可选择的日期范围——最小日期
     *
     * @param minDate 最小日期
     */
    public void setMinDate(Calendar minDate) {
        // A bound after maxDate is silently ignored; an equal instant is accepted.
        if (minDate.after(this.maxDate)) {
            return;
        }

        // The bound is copied by time zone and millis, so later changes to the caller's calendar
        // do not move it.
        this.minDate.clear();
        this.minDate.setTimeZone(minDate.getTimeZone());
        this.minDate.setTimeInMillis(minDate.getTimeInMillis());

        // The selection is pulled up to the new bound so it stays in range.
        if (selectedDate.before(this.minDate)) {
            selectedDate.setTimeZone(this.minDate.getTimeZone());
            selectedDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }

        updateRanges();
    }

    /**
     * 设置可选择的日期范围——最大日期
     *
     * @param maxDate 最大日期
     */
    public void setMaxDate(Calendar maxDate) {
        // A bound before minDate is silently ignored; an equal instant is accepted.
        if (maxDate.before(this.minDate)) {
            return;
        }

        this.maxDate.clear();
        this.maxDate.setTimeZone(maxDate.getTimeZone());
        this.maxDate.setTimeInMillis(maxDate.getTimeInMillis());

        // The selection is pulled down to the new bound, including its time of day.
        if (selectedDate.after(this.maxDate)) {
            selectedDate.setTimeZone(this.maxDate.getTimeZone());
            selectedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }

        updateRanges();
    }

    /**
     * 获取选择的最小日期
     *
     * @return 日期
     */
    public Calendar getMinDate() {
        // Returns a clone, so callers cannot change the internal bound.
        return (Calendar) minDate.clone();
    }

    /**
     * 获取选择的最大日期
     *
     * @return 日期
     */
    public Calendar getMaxDate() {
        return (Calendar) maxDate.clone();
    }

    /**
     * 获取当前选中的日期
     *
     * @return 日期
     */
    public Calendar getSelectedDate() {
        // Returns a clone, unlike the listener callback, which receives selectedDate itself.
        return (Calendar) selectedDate.clone();
    }

    /**
     * 设置当前选中的日期
     *
     * @param date 日期
     */
    public void setSelectedDate(Calendar date) {
        // Takes the caller's instant and zone, then clamps to minDate and maxDate; a value already
        // in range keeps its time of day.
        selectedDate.clear();
        selectedDate.setTimeZone(date.getTimeZone());
        selectedDate.setTimeInMillis(date.getTimeInMillis());

        if (selectedDate.before(minDate)) {
            selectedDate.setTimeZone(minDate.getTimeZone());
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        }

        if (selectedDate.after(maxDate)) {
            selectedDate.setTimeZone(maxDate.getTimeZone());
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
        updateRanges();
    }

    /**
     * 添加日期选择事件监听器
     *
     * @param listener 监听器
     */
    public void addOnDatePickListener(OnDatePickListener listener) {
        datePickListeners.add(listener);
    }

    /**
     * 移除日期选择事件监听器
     *
     * @param listener 监听器
     */
    public void removeOnDatePickListener(OnDatePickListener listener) {
        datePickListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the center key notifies listeners and is consumed. Every other
        // event, including that key's ACTION_UP, goes to the default dispatch, which handles focus
        // and scrolling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (OnDatePickListener l : datePickListeners) {
                l.onDatePicked(selectedDate);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置年月日单个选择器
     */
    private void setupPickers() {
        // All three columns react the same way: the new item is highlighted, selectedDate is
        // rebuilt from all three selections, and the ranges are recomputed, because a new year or
        // month can change which months and days are allowed.
        yearGrid.addOnChildViewHolderSelectedListener(new ItemSelectionListener(getContext()) {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                updateSelection();
                updateRanges();
            }
        });

        monthGrid.addOnChildViewHolderSelectedListener(new ItemSelectionListener(getContext()) {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                updateSelection();
                updateRanges();
            }
        });

        dayGrid.addOnChildViewHolderSelectedListener(new ItemSelectionListener(getContext()) {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                updateSelection();
                updateRanges();
            }
        });

        // Sets the initial ranges and positions for the dates built in the constructor.
        updateRanges();
    }

    /**
     * 更新选择日历
     */
    private void updateSelection() {
        // clear() zeroes the time fields, so tempDate becomes midnight of the chosen day in
        // selectedDate's zone.
        tempDate.clear();
        tempDate.setTimeZone(selectedDate.getTimeZone());

        // getItem returns null for a position outside the range, such as -1 before any selection,
        // so each field then falls back to selectedDate's current value.
        Object temp = yearAdapter.getItem(yearGrid.getSelectedPosition());
        int year = temp instanceof Integer ? (int) temp : selectedDate.get(Calendar.YEAR);
        tempDate.set(Calendar.YEAR, year);

        temp = monthAdapter.getItem(monthGrid.getSelectedPosition());
        // The 1-based month item is converted to Calendar's 0-based month.
        int month = temp instanceof Integer ? (int) temp - 1 : selectedDate.get(Calendar.MONTH);
        tempDate.set(Calendar.MONTH, month);

        temp = dayAdapter.getItem(dayGrid.getSelectedPosition());
        int day = temp instanceof Integer ? (int) temp : selectedDate.get(Calendar.DAY_OF_MONTH);
        // The day is clamped to the new month's length before it is set, so a lenient calendar
        // cannot roll it forward. For example, day 31 with month index 1 in a non-leap year
        // becomes 28.
        day = Math.max(day, tempDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        day = Math.min(day, tempDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        tempDate.set(Calendar.DAY_OF_MONTH, day);

        // An out-of-range result snaps to the bound, including its time of day. An in-range result
        // copies only the instant, keeping selectedDate's zone, which tempDate already uses.
        if (tempDate.before(minDate)) {
            selectedDate.setTimeZone(minDate.getTimeZone());
            selectedDate.setTime(minDate.getTime());
        } else if (tempDate.after(maxDate)) {
            selectedDate.setTimeZone(maxDate.getTimeZone());
            selectedDate.setTime(maxDate.getTime());
        } else {
            selectedDate.setTime(tempDate.getTime());
        }
    }

    /**
     * 更新每个单个日期选择器的线条透明式
     */
    private void updateLineAlpha() {
        // The full or dimmed alpha is chosen by whether focus is inside each grid, not only on the
        // grid itself.
        yearLineTop.setAlpha(yearGrid.hasFocus() ? 1f : 0.3f);
        yearLineBottom.setAlpha(yearGrid.hasFocus() ? 1f : 0.3f);

        monthLineTop.setAlpha(monthGrid.hasFocus() ? 1f : 0.3f);
        monthLineBottom.setAlpha(monthGrid.hasFocus() ? 1f : 0.3f);

        dayLineTop.setAlpha(dayGrid.hasFocus() ? 1f : 0.3f);
        dayLineBottom.setAlpha(dayGrid.hasFocus() ? 1f : 0.3f);
    }

    /**
     * 更新年月日的可选范围，并同步各选择器的选中位置
     */
    private void updateRanges() {
        // Years run from minDate's year to maxDate's year inclusive.
        yearAdapter.setMinValue(minDate.get(Calendar.YEAR));
        yearAdapter.setMaxValue(maxDate.get(Calendar.YEAR));

        // Months are limited only in the boundary years. For example, when the selection is in
        // maxDate's year and maxDate's month index is 5, months run 1 to 6. The 0 and 11 limits
        // keep the values within Calendar's month range.
        int minMonth = selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR) ?
                Math.max(0, minDate.get(Calendar.MONTH)) : 0;
        int maxMonth = selectedDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) ?
                Math.min(11, maxDate.get(Calendar.MONTH)) : 11;
        monthAdapter.setMinValue(minMonth + 1);
        monthAdapter.setMaxValue(maxMonth + 1);

        // Days run from 1 to the selected month's length, tightened to minDate's or maxDate's day
        // only when the selection sits in that exact year and month. A selection in maxDate's
        // month with maxDate on day 15 gives 1 to 15.
        int maxDay = selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)
                && selectedDate.get(Calendar.MONTH) == minDate.get(Calendar.MONTH) ?
                Math.max(1, minDate.get(Calendar.DAY_OF_MONTH)) : 1;
        maxDay = selectedDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) &&
                selectedDate.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH) ?
                Math.min(maxDay, maxDate.get(Calendar.DAY_OF_MONTH)) : maxDay;
        // Min is set before max because NumericRangeAdapter computes the positions for max
        // notifications from the already updated min.
        dayAdapter.setMinValue(minDay);
        dayAdapter.setMaxValue(maxDay);

        // A position is the value minus the adapter's minimum, so it must be computed after the
        // ranges above are set.
        int position = yearAdapter.positionOf(selectedDate.get(Calendar.YEAR));
        yearGrid.setSelectedPositionSmooth(position);

        position = monthAdapter.positionOf(selectedDate.get(Calendar.MONTH) + 1);
        monthGrid.setSelectedPositionSmooth(position);

        position = dayAdapter.positionOf(selectedDate.get(Calendar.DAY_OF_MONTH));
        dayGrid.setSelectedPositionSmooth(position);
    }
}
