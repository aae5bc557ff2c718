/*
 * Shows a full-width date picker anchored to the bottom of the screen, which slides up once its
 * content is ready and passes the chosen date to an OnDatePickedListener. The constructor inflates
 * the layout and wires the DatePickerView's pick event, so a pick both dismisses the dialog and
 * forwards the Calendar. setSelectedDate presets the picker, and the listener can be set at any
 * point before the user picks.
 */
package com.ralsadex.usercenter.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.ff.component.animer.glow.view.anim.BezierInterpolator;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.dialog.BaseTCLDialog;
import com.ralsadex.usercenter.date_picker.DatePickerView;
import com.ralsadex.usercenter.date_picker.OnDatePickListener;

import java.util.Calendar;

public class DatePickerDialog extends BaseTCLDialog {
    private final DatePickerView mDatePicker;
    private OnDatePickedListener pickListener = null;
    private final LinearLayout mContainer;
    public DatePickerDialog(Context context) {
        super(context);

        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.profile_date_picker);
        mContainer = (LinearLayout) findViewById(R.id.up_container);

        mDatePicker = (DatePickerView) findViewById(R.id.up_datepicker);
        mDatePicker.addOnDatePickListener(new OnDatePickListener() {
            @Override
            public void onDatePicked(Calendar calendar) {
                // The dialog is dismissed before the listener runs. With no listener set, a pick
                // only closes the dialog.
                DatePickerDialog.this.dismiss();
                if (pickListener != null) {
                    pickListener.onDatePicked(calendar);
                }
            }
        });
    }

    // Slides the picker container up from its own height.
    @Override
    protected void onContentReady() {
        super.onContentReady();
        AnimatorSet setAnim = new AnimatorSet();
        // getHeight is 0 if the container has not been laid out yet; in that case the animation
        // starts at its final position.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mContainer, "translationY", mContainer.getHeight(), 0f);
        // Starts fast and eases out, over 350 ms.
        translationY.setInterpolator(new BezierInterpolator(0.16f,1f,0.3f,1f));
        translationY.setDuration(350L);
        setAnim.play(translationY);
        setAnim.start();
    }

    public interface OnDatePickedListener {
        void onDatePicked(Calendar calendar);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.pickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Clears the dimming behind the dialog, so the screen underneath keeps its full
            // brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setSelectedDate(Calendar calendar) {
        mDatePicker.setSelectedDate(calendar);
    }
}
