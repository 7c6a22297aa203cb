/*
 * Lets the user pick a deadline in two steps on one shared Calendar. showPicker opens a date
 * dialog seeded from it, onDateSet writes the date and opens a time dialog seeded with the same
 * calendar's hour and minute, and onTimeSet writes the time and hands the moment in milliseconds
 * to the listener.
 */
package com.ellerio.xiaokanban.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择截止时间：先选日期，再选时间，然后把所选时刻（毫秒）交给监听器。
 */
public class DeadlinePickerDialog implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private final Context context;
    private final OnDeadlineListener listener;
    private final Calendar calendar = Calendar.getInstance();

    public DeadlinePickerDialog(Context context, long initialMillis, OnDeadlineListener listener) {
        this.context = context;
        this.listener = listener;
        calendar.setTimeInMillis(initialMillis);
    }

    public void showPicker() {
        new DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Month is zero-based here as in DatePickerDialog, and hour and minute stay as they were,
        // so the time dialog opens on the initial time.
        calendar.set(year, month, dayOfMonth);
        new TimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context)).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared so the result is a whole minute, e.g. 17:30 gives
        // 17:30:00.000 on the picked day.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        listener.onDeadlineSet(view, calendar.getTimeInMillis());
    }
}
