/*
 * Static helpers for Calendar: copying one by time zone and instant, and setting a year, month and
 * day with the day clamped to that month's length.
 */
package com.ralsadex.usercenter.date_picker;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * 复制日历数据
     *
     * @param source 原数据日历
     * @return 复制的数据日历
     */
    public static Calendar copyOf(Calendar source) {
        Calendar result = Calendar.getInstance();
        // The new instance comes from the default locale; only the time zone and the instant are
        // taken from source.
        result.clear();
        result.setTimeZone(source.getTimeZone());
        result.setTime(source.getTime());
        return result;
    }

    /**
     * 设置年月日
     *
     * @param calendar 待设置的日历
     * @param year     年
     * @param month    月
     * @param day      日
     */
    public static void setDate(Calendar calendar, int year, int month, int day) {
        // The day is reset to 1 before the 0-based month is set, so the month cannot overflow. For
        // example, a calendar on day 31 set to month index 3 would otherwise roll into the next
        // month; day 31 is then clamped to 30 below.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        day = Math.max(day, minDay);
        day = Math.min(day, maxDay);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }
}
