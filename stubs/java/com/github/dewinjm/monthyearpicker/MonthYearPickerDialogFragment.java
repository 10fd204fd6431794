/*
 * Stand-in for the month/year picker library's MonthYearPickerDialogFragment (not served by any
 * registry): a DialogFragment showing a MonthYearPickerDialog for the given month, year and date
 * limits; the listener may be set after show().
 */
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private static final String MONTH = "month";
    private static final String YEAR = "year";
    private static final String MIN_DATE = "minDate";
    private static final String MAX_DATE = "maxDate";

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate) {
        Bundle args = new Bundle();
        args.putInt(MONTH, month);
        args.putInt(YEAR, year);
        args.putLong(MIN_DATE, minDate);
        args.putLong(MAX_DATE, maxDate);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new MonthYearPickerDialog(requireContext(), args.getInt(MONTH), args.getInt(YEAR),
                args.getLong(MIN_DATE), args.getLong(MAX_DATE), (year, monthOfYear) -> {
                    if (onDateSetListener != null) {
                        onDateSetListener.onDateSet(year, monthOfYear);
                    }
                });
    }
}
