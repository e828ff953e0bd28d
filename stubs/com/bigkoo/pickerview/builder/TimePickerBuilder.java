/*
 * Stand-in for Android-PickerView's builder (com.bigkoo.pickerview.builder.TimePickerBuilder): a
 * small stand-in written from this app's callers: the initially shown date and the allowed range
 * (either order) of a date picker that hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar rangeStart;
    private Calendar rangeEnd;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        rangeStart = startDate;
        rangeEnd = endDate;
        return this;
    }

    public TimePickerView build() {
        Calendar shown = date != null ? date : Calendar.getInstance();
        long min = Long.MIN_VALUE;
        long max = Long.MAX_VALUE;
        if (rangeStart != null && rangeEnd != null) {
            min = Math.min(rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis());
            max = Math.max(rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis());
        }
        return new TimePickerView(context, listener, shown, min, max);
    }
}
