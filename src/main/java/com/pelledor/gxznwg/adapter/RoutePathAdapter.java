/*
 * Shows the stops of a route, each row with a city name, a travel date and a delete icon, and lets
 * the user change both. Tapping delete removes the stop from the shared list, refreshes the list
 * and reports the removal to an OnPathChangeListener. Tapping the date opens a picker limited to a
 * range from today to six days ahead, and the chosen date replaces the stop with a copy holding
 * the new date. switchPathMoreHide toggles whether rows are drawn at all. clearPath empties the
 * list by clicking each first row's delete icon in turn, so the listener hears of every removal.
 */
package com.pelledor.gxznwg.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.RoutePath;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoutePathAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller and edited in place by deletes, date changes and clearPath.
     */
    private List<RoutePath> pathlist;

    private OnPathChangeListener onPathChangeListener;


    /**
     * When false, getView hands back blank views instead of stop rows; switchPathMoreHide flips
     * it.
     */
    private boolean isShowPathMore = true;
    private boolean isfirstAdd = true;

    public RoutePathAdapter(Context c, List<RoutePath> list) {
        pathlist = list;
        context = c;
        inflater = LayoutInflater.from(c);
    }


    @Override
    public int getCount() {
        return pathlist.size();
    }

    @Override
    public Object getItem(int position) {
        return pathlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call rather than reusing convertView, so each row gets
        // its own listeners tied to this position.
        View view = inflater.inflate(R.layout.layout_path_item, null);

        // With rows hidden, an empty plain View stands in for each item, so the item count is kept
        // but nothing shows.
        if (isShowPathMore == false) {
            return new View(context);
        }

        final RoutePath p = (RoutePath) getItem(position);

        final TextView cityNameText = (TextView) view.findViewById(R.id.city_name_text);
        final TextView time_text = (TextView) view.findViewById(R.id.time_item);
        final ImageView deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        LinearLayout time_ly = (LinearLayout) view.findViewById(R.id.time_ly);
        cityNameText.setText(pathlist.get(position).getCityName());
        time_text.setText(pathlist.get(position).getTime());

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stop at the position captured when the row was drawn. The refresh
                // then redraws the remaining rows at their shifted positions, and after that the
                // listener receives the removed stop.
                RoutePath p = pathlist.remove(position);
                notifyDataSetChanged();
                if (onPathChangeListener != null) {
                    onPathChangeListener.onRemove(position, p);
                }
            }
        });

        time_ly.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date. Its date listener is null, so the positive
                // button handler below is the only place the chosen date is read.
                final DatePickerDialog datePicker = new DatePickerDialog(context, null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Moving the calendar six days ahead after building the picker gives the upper
                // bound. On the 28th of a 30-day month, day 34 rolls over to the 4th of the next
                // month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 6);
                Date myDate = c.getTime();


                datePicker.setCancelable(true);
                datePicker.setCanceledOnTouchOutside(true);
                // The minimum is the current instant, so days before today can't be picked.
                datePicker.getDatePicker().setMinDate(new Date().getTime());
                datePicker.getDatePicker().setMaxDate(myDate.getTime());

                datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker dp = datePicker.getDatePicker();
                        int year = dp.getYear();
                        int monthOfYear = dp.getMonth();
                        int dayOfMonth = dp.getDayOfMonth();

                        // DatePicker counts months from 0, hence the +1; March 15 is shown as
                        // 3月15日.
                        time_text.setText((monthOfYear + 1) + "月" + dayOfMonth + "日");


                        // A new RoutePath copies the city name and path points from the old stop,
                        // takes the new date text, and replaces the old stop at the same position.
                        // The row's text is already updated directly above.
                        RoutePath p = new RoutePath();
                        p.setTime((monthOfYear + 1) + "月" + dayOfMonth + "日");
                        p.setCityName(pathlist.get(position).getCityName());
                        p.setPathPointlist(pathlist.get(position).getPathPointlist());
                        p.setPathPoint(pathlist.get(position).getPathPoint());
                        pathlist.set(position, p);
                        isfirstAdd = false;
                    }
                });

                datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                datePicker.show();
            }

        });
        return view;
    }

    public void clearPath() {
        // Each pass forces rows to be visible, builds row 0 and clicks its delete icon, which
        // removes the first stop and calls the listener. The loop ends once the list is empty; an
        // already empty list only gets the final refresh.
        while (pathlist.size() > 0) {
            isShowPathMore = true;
            getView(0, null, null).findViewById(R.id.delete_img).performClick();
        }
        notifyDataSetChanged();
    }

    public void switchPathMoreHide() {
        isShowPathMore = !isShowPathMore;
        notifyDataSetChanged();
    }

    /**
     * Receives the removed position and stop after each deletion, including the deletions done by
     * clearPath.
     */
    public interface OnPathChangeListener {
        void onRemove(int p, RoutePath path);
    }

    public void setOnPathChangeListener(OnPathChangeListener onPathChangeListener) {
        this.onPathChangeListener = onPathChangeListener;
    }

    /**
     * Returns the live list, so it reflects the deletes and date edits made in the rows.
     */
    public List<RoutePath> getPathlist() {
        return pathlist;
    }
}
