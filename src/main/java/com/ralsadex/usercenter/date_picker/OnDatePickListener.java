package com.ralsadex.usercenter.date_picker;

import java.util.Calendar;

/**
 * 日期选择事件监听
 */
public interface OnDatePickListener {

    /**
     * 日期被选择
     *
     * @param date 选择的日期
     */
    void onDatePicked(Calendar date);
}
