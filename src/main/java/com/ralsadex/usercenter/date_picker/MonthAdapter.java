/*
 * Renders month items for the month column. Items are 1-based month numbers; getMonthName shifts
 * them to Calendar's 0-based constants and looks up a string resource. It falls back to the
 * locale's long month name and then to the plain number. Non-Integer items, such as the null
 * returned for a position outside the range, show as an invisible, empty placeholder, and
 * unbinding clears the text as well.
 */
package com.ralsadex.usercenter.date_picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;
import com.ralsadex.uicompat.TCLTextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择月的适配器
 */
public class MonthAdapter extends Presenter {

    /**
     * This calendar is created lazily, only when a month's string resource comes back empty, and
     * is reused afterwards.
     */
    private Calendar calendar;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_picker_item, parent, false);
        return new MonthViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item, int position) {
        super.onBindViewHolder(viewHolder, item, position);
        MonthViewHolder holder = (MonthViewHolder) viewHolder;

        if (item instanceof Integer) {
            int month = ((Integer) item).intValue();
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(getMonthName(holder.titleView.getContext(), month));

        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("");
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Clearing on unbind means a recycled holder never shows a stale month name before its
        // next bind.
        MonthViewHolder holder = (MonthViewHolder) viewHolder;
        holder.titleView.setVisibility(View.INVISIBLE);
        holder.titleView.setText("");
    }

    private String getMonthName(Context context, int month) {
        // Converts the 1-based item to Calendar's 0-based month, so 3 becomes Calendar.MARCH,
        // which is 2.
        month -= 1;
        String monthName = null;

        // A value outside 0 to 11 matches no case and leaves monthName null, so the fallbacks
        // below handle it.
        switch (month) {
            case Calendar.JANUARY:
                monthName = context.getString(R.string.january);
                break;

            case Calendar.FEBRUARY:
                monthName = context.getString(R.string.february);
                break;

            case Calendar.MARCH:
                monthName = context.getString(R.string.march);
                break;

            case Calendar.APRIL:
                monthName = context.getString(R.string.april);
                break;

            case Calendar.MAY:
                monthName = context.getString(R.string.may);
                break;

            case Calendar.JUNE:
                monthName = context.getString(R.string.june);
                break;

            case Calendar.JULY:
                monthName = context.getString(R.string.july);
                break;

            case Calendar.AUGUST:
                monthName = context.getString(R.string.august);
                break;

            case Calendar.SEPTEMBER:
                monthName = context.getString(R.string.september);
                break;

            case Calendar.OCTOBER:
                monthName = context.getString(R.string.october);
                break;

            case Calendar.NOVEMBER:
                monthName = context.getString(R.string.november);
                break;

            case Calendar.DECEMBER:
                monthName = context.getString(R.string.december);
                break;
        }

        // First fallback: a cleared calendar with only MONTH set supplies that month's long
        // display name in the default locale.
        if (monthName == null || monthName.isEmpty()) {
            if (calendar == null) {
                calendar = Calendar.getInstance(Locale.getDefault());
            }
            calendar.clear();
            calendar.set(Calendar.MONTH, month);
            monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        }

        // Last resort: the 1-based number is shown, so 3 displays as 3.
        if (monthName == null || monthName.isEmpty()) {
            monthName = String.valueOf(month + 1);
        }
        return monthName;
    }

    public static class MonthViewHolder extends Presenter.ViewHolder {

        private final TCLTextView titleView;

        public MonthViewHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.date_picker_tv_title);
        }
    }
}
