// Stand-in for DoubleDatePicker, which is not served: a dialog with a begin and an end date picker between the bounds given.
package com.fantasy.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubleDateSelectDialog extends Dialog {
    public interface OnDateSelectFinished {
        void onSelectFinished(String beginDate, String endDate);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private OnDateSelectFinished onDateSelectFinished;

    /** Dates are "yyyy-MM-dd"; a bound that does not parse is left open, a default that does not parse is today. */
    public DoubleDateSelectDialog(Context context, String smallestDate, String biggestDate, String defaultDate) {
        super(context);
        setTitle("选择日期");
        format.setLenient(false);
        Date min = parse(smallestDate), max = parse(biggestDate), initial = parse(defaultDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker begin = addPicker(root, "开始日期", min, max, initial);
        final DatePicker end = addPicker(root, "结束日期", min, max, initial);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String b = text(begin), e = text(end);
            if (b.compareTo(e) > 0) {
                Toast.makeText(context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (onDateSelectFinished != null) {
                onDateSelectFinished.onSelectFinished(b, e);
            }
            dismiss();
        });
        root.addView(ok);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
    }

    public void setOnDateSelectFinished(OnDateSelectFinished listener) {
        onDateSelectFinished = listener;
    }

    private DatePicker addPicker(LinearLayout root, String title, Date min, Date max, Date initial) {
        TextView label = new TextView(getContext());
        label.setText(title);
        root.addView(label);
        DatePicker picker = new DatePicker(getContext());
        if (min != null) {
            picker.setMinDate(min.getTime());
        }
        if (max != null) {
            picker.setMaxDate(max.getTime());
        }
        Calendar c = Calendar.getInstance();
        if (initial != null) {
            c.setTime(initial);
        }
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        root.addView(picker);
        return picker;
    }

    private String text(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return format.format(c.getTime());
    }

    private Date parse(String text) {
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
