/*
 * Lists rain station statistics in a ListView-style widget, one row per RainStation showing its
 * pre, station, station name, cnty and town values. setItem replaces the station list and addItem
 * extends it. getView recycles rows through a Holder kept in each row's tag, so each row's text
 * views are looked up only once.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.RainStation;

import java.util.ArrayList;
import java.util.List;

public class RainStatisticsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RainStation>itemList = new ArrayList<RainStation>();

    public RainStatisticsListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setItem(List<RainStation> items) {
        this.itemList = items;
    }

    /**
     * Returns the live list, so changes made through it change what getView shows.
     */
    public List<RainStation> GetItem() {
        return this.itemList;
    }

    /**
     * Appends without calling notifyDataSetChanged; the caller must do that for new rows to
     * appear.
     */
    public void addItem(List<RainStation> items) {
        this.itemList.addAll(items);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position0) {
        return position0;
    }

    @Override
    public long getItemId(int position0) {
        return position0;
    }

    @Override
    public View getView(int position0, View row, ViewGroup viewgroup) {
        Holder holder;
        View rowView = row;
        // A null row is inflated and its five text views are cached in a new Holder. A recycled
        // row gets its Holder back from the tag.
        if (rowView == null) {
            holder = new Holder();
            rowView = mInflater.inflate(R.layout.activity_rainstatistics_listitem, null);
            holder.pre = rowView.findViewById(R.id.pre);
            holder.station = rowView.findViewById(R.id.station);
            holder.stationName = rowView.findViewById(R.id.stationName);
            holder.cnty = rowView.findViewById(R.id.cnty);
            holder.town = rowView.findViewById(R.id.town);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }
        // Each text is read straight from the station's fields; the town view takes the field
        // named twon.
        holder.pre.setText(itemList.get(position0).pre);
        holder.station.setText(itemList.get(position0).station);
        holder.stationName.setText(itemList.get(position0).stationName);
        holder.cnty.setText(itemList.get(position0).cnty);
        holder.town.setText(itemList.get(position0).twon);
        ViewGroup vg = (ViewGroup) rowView;
        // Blocking descendant focus stops the row's child views from taking focus, so a touch on
        // the row goes to the list's own item handling.
        vg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return rowView;
    }

    class Holder {
        public TextView pre;
        public TextView station;
        public TextView stationName;
        public TextView cnty;
        public TextView town;
    }
}
