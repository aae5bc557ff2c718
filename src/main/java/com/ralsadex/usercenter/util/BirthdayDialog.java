/*
 * Full-screen dialog for choosing a birthday no later than a cutoff, which is today moved back by
 * a given number of years. Tapping the date text opens a DatePickerDialog; each pick goes through
 * setDate, which stores the date, shows it as MM/dd/yyyy and switches between the placeholder and
 * content views, and the change listener then receives the stored value. The sign-up button
 * dismisses the dialog and reports the date only when a date is set and it does not fall after the
 * cutoff; otherwise it shows an error toast and stays open.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsadex.ff.component.animer.feedback.ViewAnimations;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.dialog.BaseTCLDialog;
import com.ralsadex.usercenter.date_picker.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayDialog extends BaseTCLDialog {
    private final LinearLayout pickerContainer;

    private final TCLTextView dateText;

    private final View placeholderView;

    private final TCLTextView contentView;

    /**
     * Latest allowed birthday: today's month and day, maxAgeAllowedYears years back. A date equal
     * to it still passes isValidDate.
     */
    private final Calendar maxDate;

    /**
     * Set only through setDate, which the constructor calls with maxDate before returning.
     */
    private Calendar selectedDate = null;

    private OnBirthdayChangedListener birthdayChangedListener = null;

    private OnSignUpClickListener signUpListener = null;

    public BirthdayDialog(Context context, int maxAgeAllowedYears) {
        super(context);
        setContentView(R.layout.birthday_dialog);
        pickerContainer = findViewById(R.id.picker_group);
        dateText = findViewById(R.id.date_text);
        placeholderView = findViewById(R.id.date_format_text);
        contentView = findViewById(R.id.date_format_content_text);
        Button signUpBtn = (TCLButton) findViewById(R.id.sign_up_button);
        // Start with the placeholder shown; the setDate call at the end of the constructor then
        // sets the visibility from the initial date.
        updateDateVisibility(false);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first so isValidDate is never called without a date.
                if (selectedDate == null || !isValidDate(selectedDate)) {
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.input_date_error_tip));
                    return;
                }
                // The listener is optional; without one the button just closes the dialog.
                dismiss();
                if (signUpListener != null) {
                    signUpListener.onSignUpClick(selectedDate);
                }
            }
        });

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.clear();
        nowCalendar.setTime(new Date());
        maxDate = Calendar.getInstance();
        maxDate.clear();
        // Negative ages are clamped to 0, so the cutoff is never later than today. Example: with
        // current year Y and maxAgeAllowedYears 13, maxYear is Y-13; with -5 it is Y.
        int maxYear = nowCalendar.get(Calendar.YEAR) - Math.max(maxAgeAllowedYears, 0);
        CalendarUtils.setDate(maxDate, maxYear, nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
        // Seeds the dialog with the cutoff itself, which isValidDate accepts, so sign-up works
        // even if the user never opens the picker.
        setDate(maxDate);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        ViewAnimations.animatePop(pickerContainer);
    }

    public void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext());
        datePickerDialog.setOnDatePickedListener(new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePicked(Calendar date) {
                setDate(date);
                // The listener gets selectedDate as stored by setDate, not the Calendar passed in
                // by the picker.
                if (birthdayChangedListener != null && selectedDate != null) {
                    birthdayChangedListener.onBirthdayChanged(selectedDate);
                }
            }
        });
        // Opens the picker at the current choice when one is set.
        if (selectedDate != null) {
            datePickerDialog.setSelectedDate(selectedDate);
        }
        datePickerDialog.show();
    }

    public void setOnSelectedBirthdayChangedListener(OnBirthdayChangedListener listener) {
        birthdayChangedListener = listener;
    }

    public void setOnSignUpClickListener(OnSignUpClickListener listener) {
        signUpListener = listener;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private boolean isValidDate(Calendar date) {
        // Calendar.after is strict, so only dates later than the cutoff fail; the cutoff day
        // itself is accepted.
        return !date.after(maxDate);
    }

    private void updateDateVisibility(boolean visible) {
        if (visible) {
            placeholderView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    public void setDate(Calendar date) {
        // A null date falls back to the cutoff.
        selectedDate = CalendarUtils.copyOf(date != null ? date : maxDate);
        String dateFormat = "MM/dd/yyyy";
        // The pattern is fixed as month/day/year; only the digits and symbols follow the default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String dateStr = format.format(selectedDate.getTime());
        dateText.setText(dateStr);
        updateDateVisibility(isValidDate(selectedDate) == false);
    }

    public interface OnBirthdayChangedListener {

        void onBirthdayChanged(Calendar date);
    }

    public interface OnSignUpClickListener {

        void onSignUpClick(Calendar date);
    }
}
