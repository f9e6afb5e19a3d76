/*
 * Backs a ListView of cities, filling each row from activity_mainactivity_leftitem with a
 * CityWeather's city name and weather text. The constructor keeps the caller's list itself, so
 * getItemList and removeItem read and change that same list. Rows reuse their child views through
 * a Holder stored as the row's tag. setMode and setNum replace their stored values and then ask
 * the list to redraw.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Warning;
import com.pelledor.gxznwg.model.CityWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLeftCityAdapter extends BaseAdapter {

    private Context context;
    private List<CityWeather> itemList = new ArrayList<CityWeather>();
    private LayoutInflater mInflater;
    /**
     * Warning values keyed by string; setNum replaces the whole map rather than merging into it.
     */
    private Map<String, Warning> itemNumMap = new HashMap<>();
    private int mode = 0;

    public MainLeftCityAdapter(Context context, List<CityWeather> list) {
        this.context = context;
        // Plain reference assignment, not a copy, so changes the caller makes appear after the
        // next notifyDataSetChanged.
        this.itemList = list;
        mInflater = LayoutInflater.from(context);
    }

    public List<CityWeather> getItemList() {
        return itemList;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    public void setNum(Map<String, Warning> itemNumMap) {
        this.itemNumMap = itemNumMap;
        this.notifyDataSetChanged();
    }

    /**
     * The index must lie in 0..size-1, or the list's remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int i) {
        itemList.remove(i);
        notifyDataSetChanged();
        if (i != itemList.size())
            notifyDataSetChanged();
    }

    /**
     * Returns the index of the first city whose name equals cityname, or -1 when none match; a
     * null cityname throws NullPointerException at equals.
     */
    public int indexof(String cityname) {
        for (CityWeather c : itemList) {
            if (cityname.equals(c.getCityName())) {
                return itemList.indexOf(c);
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a CityWeather, so callers read itemList for the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view;
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so layout params on the XML root are not applied to the
            // row.
            view = mInflater.inflate(R.layout.activity_mainactivity_leftitem, null);
            holder.text = (TextView) view.findViewById(R.id.leftlist_text);
            holder.del = (ImageView) view.findViewById(R.id.leftlist_count);
            holder.count = (TextView) view.findViewById(R.id.leftlist_wendu_text);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        holder.text.setText(itemList.get(position).getCityName());

        holder.count.setText(itemList.get(position).getWeather());

        ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    class Holder {
        public TextView text;
        public ImageView del;
        public TextView count;
    }

}
