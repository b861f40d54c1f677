/*
 * A text view that opens a date picker when tapped, starting at today's date, and shows the chosen
 * date as year-month-day with a two-digit month and day. Each constructor registers the view as
 * its own click listener, so setting another click listener replaces the picker.
 */
package com.renmevo.yunkan.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class DateTextView extends AppCompatTextView implements View.OnClickListener {
    public DateTextView(Context context) {
        super(context);
        this.setOnClickListener(this);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh calendar on each tap, so the picker always opens at the current date, not at the
        // date already shown.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this.getContext(), new DatePickerDialog.OnDateSetListener() {
                    // The picker's month is zero-based, hence the +1, and values below 10 get a
                    // leading zero, so month index 2 and day 5 produce "-03-05".
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // 以 yyyy-MM-dd 格式显示所选日期
                        DateTextView.this.setText(new StringBuilder()
                                .append(year)
                                .append("-")
                                .append(((monthOfYear + 1) > 9) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1)))
                                .append("-")
                                .append(((dayOfMonth) > 9) ? dayOfMonth : ("0" + dayOfMonth)).toString());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog is built from this view's context, which must be able to show a dialog, such
        // as an activity.
        datePickerDialog.show();
    }
}
