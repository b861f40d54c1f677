// Stand-in for TimePickerDialog (com.jzxiang.pickerview, not served): dialog that picks a date and time.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Bottom dialog with a title bar (cancel, title, sure) over wheels for year, month, day, hour and
 * minute, kept between the minimum and maximum time. Sure hands the picked time (seconds zeroed)
 * to the listener and closes; cancel only closes.
 */
public class TimePickerDialog extends DialogFragment {

    private String cancelText = "Cancel";
    private String sureText = "OK";
    private String titleText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds;
    private int themeColor = 0xFFE60012;
    /**
     * This stub stores the type but never reads it, so it always shows all five wheels, while the
     * library's dialog shows only the wheels that the type names.
     */
    private Type type = Type.ALL;
    private int wheelNormalColor = 0xFF999999;
    private int wheelSelectedColor = 0xFF404040;
    private int wheelTextSize = 12;
    private OnDateSetListener callBack;

    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public TimePickerDialog() {
        long now = System.currentTimeMillis();
        minMillseconds = now - 10L * 365 * 24 * 3600 * 1000;
        maxMillseconds = now + 10L * 365 * 24 * 3600 * 1000;
        currentMillseconds = now;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView(requireContext()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View buildView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = barText(context, cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(context, titleText);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, sureText);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, current.getTimeInMillis());
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure);
        root.addView(bar);

        min.setTimeInMillis(minMillseconds);
        max.setTimeInMillis(Math.max(minMillseconds, maxMillseconds));
        current.setTimeInMillis(Math.min(Math.max(currentMillseconds, min.getTimeInMillis()), max.getTimeInMillis()));
        for (Calendar c : new Calendar[]{min, max, current}) {
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(context, wheels, yearText);
        monthPicker = wheel(context, wheels, monthText);
        dayPicker = wheel(context, wheels, dayText);
        hourPicker = wheel(context, wheels, hourText);
        minutePicker = wheel(context, wheels, minuteText);
        root.addView(wheels);
        refreshWheels();
        return root;
    }

    private TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This stub applies text colour and size only from Android 10, where NumberPicker gains
        // these setters, so on older versions the wheels keep the platform's look; the library
        // draws its own wheels and uses these settings on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(wheelSelectedColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelTextSize + 4,
                    context.getResources().getDisplayMetrics()));
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                readWheels();
                refreshWheels();
            }
        });
        parent.addView(picker);
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        unitView.setTextColor(wheelNormalColor);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelTextSize);
        parent.addView(unitView);
        return picker;
    }

    /** Takes the wheels' values, fits the day into the month and the time into the allowed range. */
    private void readWheels() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int day = Math.min(dayPicker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH));
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, day,
                hourPicker.getValue(), minutePicker.getValue(), 0);
        long time = Math.min(Math.max(picked.getTimeInMillis(), min.getTimeInMillis()), max.getTimeInMillis());
        current.setTimeInMillis(time);
    }

    private void refreshWheels() {
        boolean minYear = current.get(Calendar.YEAR) == min.get(Calendar.YEAR);
        boolean maxYear = current.get(Calendar.YEAR) == max.get(Calendar.YEAR);
        boolean minMonth = minYear && current.get(Calendar.MONTH) == min.get(Calendar.MONTH);
        boolean maxMonth = maxYear && current.get(Calendar.MONTH) == max.get(Calendar.MONTH);
        boolean minDay = minMonth && current.get(Calendar.DAY_OF_MONTH) == min.get(Calendar.DAY_OF_MONTH);
        boolean maxDay = maxMonth && current.get(Calendar.DAY_OF_MONTH) == max.get(Calendar.DAY_OF_MONTH);
        boolean minHour = minDay && current.get(Calendar.HOUR_OF_DAY) == min.get(Calendar.HOUR_OF_DAY);
        boolean maxHour = maxDay && current.get(Calendar.HOUR_OF_DAY) == max.get(Calendar.HOUR_OF_DAY);
        setRange(yearPicker, min.get(Calendar.YEAR), max.get(Calendar.YEAR), current.get(Calendar.YEAR));
        setRange(monthPicker, minYear ? min.get(Calendar.MONTH) + 1 : 1,
                maxYear ? max.get(Calendar.MONTH) + 1 : 12, current.get(Calendar.MONTH) + 1);
        setRange(dayPicker, minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1,
                maxMonth ? max.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
                current.get(Calendar.DAY_OF_MONTH));
        setRange(hourPicker, minDay ? min.get(Calendar.HOUR_OF_DAY) : 0,
                maxDay ? max.get(Calendar.HOUR_OF_DAY) : 23, current.get(Calendar.HOUR_OF_DAY));
        setRange(minutePicker, minHour ? min.get(Calendar.MINUTE) : 0,
                maxHour ? max.get(Calendar.MINUTE) : 59, current.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int low, int high, int value) {
        if (low > picker.getMaxValue()) {
            picker.setMaxValue(high);
            picker.setMinValue(low);
        } else {
            picker.setMinValue(low);
            picker.setMaxValue(high);
        }
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.minuteText = text;
            return this;
        }

        /** Whether a wheel runs on from its last value back to its first. */
        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        /** Colour of the title bar. */
        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelSelectedColor = color;
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int size) {
            dialog.wheelTextSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
