// Replacement for org.feezu.liuli.timeselector.TimeSelector: picks a time between two bounds on
// Android's DatePickerDialog and, in mode YMDHM, then TimePickerDialog (24-hour). The bounds are
// read as "yyyy-MM-dd HH:mm" (anything after the minutes is ignored); the picker opens on now,
// kept inside them, and the picked time is kept inside them too. The handler gets
// "yyyy-MM-dd HH:mm"; in mode YMD the hour and minute are those of the opening time.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    public enum MODE {
        YMD,
        YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        final Calendar selected = Calendar.getInstance();
        selected.setTime(clamp(new Date()));
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected.set(year, month, dayOfMonth);
                if (mode == MODE.YMDHM) {
                    showTime(selected);
                } else {
                    deliver(selected);
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTime());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTime());
        }
        dialog.show();
    }

    private void showTime(final Calendar selected) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                deliver(selected);
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar selected) {
        Date time = clamp(selected.getTime());
        handler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(time));
    }

    private Date clamp(Date date) {
        if (start != null && date.before(start)) {
            return start;
        }
        if (end != null && date.after(end)) {
            return end;
        }
        return date;
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
