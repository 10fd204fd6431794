/*
 * Stand-in for the month/year picker library's MonthYearPickerDialog (not served by any registry):
 * an AlertDialog with a month and a year NumberPicker, limited to the months between the minimum
 * and maximum dates; OK hands the chosen year and month (0-11) to the listener.
 */
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();

    MonthYearPickerDialog(Context context, int month, int year, long minDate, long maxDate,
                          OnDateSetListener listener) {
        super(context);
        min.setTimeInMillis(minDate);
        max.setTimeInMillis(maxDate);
        monthPicker = new NumberPicker(context);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setValue(year);
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> limitMonths());
        limitMonths();
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), month)));
        LinearLayout layout = new LinearLayout(context);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onDateSet(yearPicker.getValue(), monthPicker.getValue()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> { });
    }

    private void limitMonths() {
        int year = yearPicker.getValue();
        int from = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) : 0;
        int to = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) : 11;
        String[] names = new DateFormatSymbols().getShortMonths();
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(from);
        monthPicker.setMaxValue(to);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(names, from, to + 1));
    }
}
