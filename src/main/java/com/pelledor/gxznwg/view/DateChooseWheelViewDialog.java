/*
 * showDateChooseDialog builds a new AlertDialog on each call from the title and timePickerGone
 * values held at that moment, so the setters must run before it. Confirming passes the formatted
 * text to getDateTime with false as the second argument. Cancelling only closes the dialog.
 */
package com.pelledor.gxznwg.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog with hour and minute wheels that reports "HH:mm"; with the time wheels gone it shows a
 * date picker and reports "yyyy-MM-dd".
 */
public class DateChooseWheelViewDialog {
    private Context context;
    private DateChooseInterface dateChooseInterface;
    private String title = "";
    /**
     * False by default, so the hour and minute wheels appear unless this is set.
     */
    private boolean timePickerGone;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        this.context = context;
        this.dateChooseInterface = dateChooseInterface;
    }

    public void setDateDialogTitle(String title) {
        this.title = title;
    }

    public void setTimePickerGone(boolean timePickerGone) {
        this.timePickerGone = timePickerGone;
    }

    public void showDateChooseDialog() {
        Calendar now = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setNegativeButton("取消", null);
        if (timePickerGone) {
            final DatePicker datePicker = new DatePicker(context);
            // DatePicker months are zero-based, hence the +1: month index 2 is written as 03.
            builder.setView(datePicker).setPositiveButton("确定", (d, which) -> dateChooseInterface.getDateTime(
                    String.format(Locale.CHINA, "%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth()), false));
        } else {
            // Both wheels start at the current hour and minute, read when the dialog is built.
            final NumberPicker hour = wheel(23, now.get(Calendar.HOUR_OF_DAY));
            final NumberPicker minute = wheel(59, now.get(Calendar.MINUTE));
            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            wheels.addView(hour);
            wheels.addView(minute);
            builder.setView(wheels).setPositiveButton("确定", (d, which) -> dateChooseInterface.getDateTime(
                    String.format(Locale.CHINA, "%02d:%02d", hour.getValue(), minute.getValue()), false));
        }
        builder.show();
    }

    /**
     * Builds a wheel from 0 to max that shows every value with two digits (7 as 07), matching the
     * %02d in the result text.
     */
    private NumberPicker wheel(int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(v -> String.format(Locale.CHINA, "%02d", v));
        return picker;
    }

    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }
}
