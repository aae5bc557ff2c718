/*
 * Renders year items for the year column by formatting each Integer year with the yyyy pattern in
 * the default locale. Non-Integer items show an invisible, empty placeholder, and unbinding clears
 * the text. The calendar and the formatter are shared by all binds.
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

/*
 * 日期选择年的适配器
 */
public class YearAdapter extends Presenter {

    private final Calendar calendar;

    private final SimpleDateFormat yearFormat;

    @SuppressLint("SimpleDateFormat")
    public YearAdapter() {
        calendar = Calendar.getInstance();
        calendar.clear();
        // This is a placeholder value; every bind clears the calendar and sets it again.
        calendar.set(1900, 0, 1);

        // The yyyy pattern prints at least four digits with zero padding, so year 987 shows as
        // 0987.
        yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_picker_item, parent, false);
        return new YearViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item, int position) {
        super.onBindViewHolder(viewHolder, item, position);
        YearViewHolder holder = (YearViewHolder) viewHolder;

        if (item instanceof Integer) {
            int year = ((Integer) item).intValue();
            holder.titleView.setVisibility(View.VISIBLE);
            // Clearing first drops the fields left over from the previous bind; day 1 of January
            // is a valid date in every year.
            calendar.clear();
            calendar.set(year, 0, 1);
            String fmtYear = yearFormat.format(calendar.getTime());
            holder.titleView.setText(fmtYear);

        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("");
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        YearViewHolder holder = (YearViewHolder) viewHolder;
        // Clearing on unbind means a recycled holder never shows a stale year before its next
        // bind.
        holder.titleView.setVisibility(View.INVISIBLE);
        holder.titleView.setText("");
    }

    public static class YearViewHolder extends Presenter.ViewHolder {

        private final TCLTextView titleView;

        public YearViewHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.date_picker_tv_title);
        }
    }

}
