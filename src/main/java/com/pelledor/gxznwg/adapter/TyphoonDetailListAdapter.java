/*
 * Supplies Typhoon entries to a list widget, with each row showing datetime, passthrough and
 * pressure in three text fields. setItem stores the caller's list, addItem appends into that same
 * list, and getCount and getView read it directly, so setItem has to be called before the adapter
 * is used. Rows are recycled through a Holder kept in the view's tag, so findViewById runs once
 * for each inflated row.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;

import java.util.List;

public class TyphoonDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Typhoon> poiItems;

    class Holder {
        public TextView text1;
        public TextView text2;
        public TextView text3;
    }

    public TyphoonDetailListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller must refresh the
     * list view itself.
     */
    public void setItem(List<Typhoon> poiItems) {
        this.poiItems = poiItems;
    }

    public List<Typhoon> getItem() {
        return this.poiItems;
    }

    public void addItem(List<Typhoon> poiItems) {
        // Appends into the list given to setItem, so that list must be set, non-null and
        // modifiable.
        this.poiItems.addAll(poiItems);
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        View v = null;
        if (view == null) {
            holder = new Holder();
            v = mInflater.inflate(R.layout.item_typhoon_detile, null);
            holder.text1 = (TextView) v.findViewById(R.id.text1);
            holder.text2 = (TextView) v.findViewById(R.id.text2);
            holder.text3 = (TextView) v.findViewById(R.id.text3);
            // The holder is stored in the tag so that the recycled-view branch below can reuse the
            // TextViews found here.
            v.setTag(holder);
        } else {
            v = view;
            holder = (Holder) v.getTag();
        }
        Typhoon typhoon = poiItems.get(i);
        holder.text1.setText(typhoon.datetime);
        // passthrough goes through String.valueOf so it is shown as text whatever its type, while
        // the other two fields are passed to setText as they are.
        holder.text2.setText(String.valueOf(typhoon.passthrough));
        holder.text3.setText(typhoon.pressure);
        return v;
    }
}
