/*
 * Stand-in for Android-PickerView's listener (com.bigkoo.pickerview.listener.OnTimeSelectListener):
 * a small stand-in written from this app's callers; receives the chosen date and the picker view.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
