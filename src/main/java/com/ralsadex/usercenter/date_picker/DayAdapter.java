/*
 * Renders day-of-month numbers for the day column. Each Integer item is formatted as a two-digit
 * day, while a null or other non-Integer item shows an invisible, empty placeholder. One Calendar
 * and one SimpleDateFormat are reused for every bind, so binding must stay on a single thread.
 */
package com.ralsadex.usercenter.date_picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;
import com.ralsadex.uicompat.TCLTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择日的适配器
 */
public class DayAdapter extends Presenter {

    private final Calendar calendar;

    private final SimpleDateFormat dayFormat;

    @SuppressLint("SimpleDateFormat")
    public DayAdapter() {
        calendar = Calendar.getInstance();
        calendar.clear();
        // This is only the initial value; onBindViewHolder clears and resets the calendar on every
        // bind.
        calendar.set(1900, 0, 1);

        // The dd pattern pads to two digits, so day 5 shows as 05.
        dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_picker_item, parent, false);
        return new DayViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item, int position) {
        super.onBindViewHolder(viewHolder, item, position);
        DayViewHolder holder = (DayViewHolder) viewHolder;

        if (item instanceof Integer) {
            int day = (int) item;
            holder.titleView.setVisibility(View.VISIBLE);
            calendar.clear();
            // January has 31 days, so any day from 1 to 31 formats as itself; a larger value would
            // roll leniently into February.
            calendar.set(1900, 0, day);
            String dayFmt = dayFormat.format(calendar.getTime());
            holder.titleView.setText(dayFmt);

        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("");
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        DayViewHolder holder = (DayViewHolder) viewHolder;
        // Clearing on unbind means a recycled holder never shows a stale day before its next bind.
        holder.titleView.setVisibility(View.INVISIBLE);
        holder.titleView.setText("");
    }

    public static class DayViewHolder extends Presenter.ViewHolder {

        private final TCLTextView titleView;

        public DayViewHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.date_picker_tv_title);
        }
    }
}
