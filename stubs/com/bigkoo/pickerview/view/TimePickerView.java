/*
 * Stand-in for Android-PickerView's picker (com.bigkoo.pickerview.view.TimePickerView): a small
 * stand-in written from this app's callers. show() opens an android.app.DatePickerDialog; on OK
 * the chosen day (at 00:00, local time) goes to the OnTimeSelectListener with the DatePicker.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, Calendar shown, long min, long max) {
        dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            if (listener != null) listener.onTimeSelect(chosen.getTime(), view);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (min != Long.MIN_VALUE) dialog.getDatePicker().setMinDate(min);
        if (max != Long.MAX_VALUE) dialog.getDatePicker().setMaxDate(max);
    }

    public void show() {
        dialog.show();
    }
}
