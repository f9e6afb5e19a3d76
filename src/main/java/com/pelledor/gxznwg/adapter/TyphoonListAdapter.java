/*
 * Shows Typhoon entries in list rows, each with number, Chinese name, name and a checkbox that
 * mirrors the entry's isCheck flag. setItem keeps the caller's list, addItem appends into it, and
 * getCount and getView read it directly, so setItem must be called first. Rows are recycled
 * through a Holder stored in the view tag. The checkbox scale is worked out only once, when a row
 * is first inflated.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;

import java.util.List;

public class TyphoonListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Typhoon> poiItems;

    class Holder {
        public TextView item_textview_number;
        public TextView item_textview_chineseName;
        public TextView item_textview_name;
        public CheckBox checkbox;
    }

    public TyphoonListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setItem(List<Typhoon> poiItems) {
        this.poiItems = poiItems;
    }

    public List<Typhoon> getItem() {
        return this.poiItems;
    }

    public void addItem(List<Typhoon> poiItems) {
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
            v = mInflater.inflate(R.layout.item_typhoon_history, null);
            holder.item_textview_number = (TextView) v.findViewById(R.id.item_textview_number);
            holder.item_textview_chineseName = (TextView) v.findViewById(R.id.item_textview_chineseName);
            holder.item_textview_name = (TextView) v.findViewById(R.id.item_textview_name);
            holder.checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            // getDimension returns the x60 dimension in pixels, and dividing by 60 gives the scale
            // factor; for example, 90px gives 1.5 and 60px gives 1.0.
            float x60 = mContext.getResources().getDimension(R.dimen.x60);
            // scale the checkbox by the screen's dimension ratio
            float value = x60 / 60;
            Log.d("scale", String.valueOf(value));
            // This only runs in the inflate branch, so recycled rows keep the scale they were
            // given when they were created.
            holder.checkbox.setScaleX(value);
            holder.checkbox.setScaleY(value);
            v.setTag(holder);
        } else {
            v = view;
            holder = (Holder) v.getTag();
        }
        Typhoon typhoon = poiItems.get(i);
        holder.item_textview_number.setText(typhoon.number);
        holder.item_textview_chineseName.setText(typhoon.chineseName);
        holder.item_textview_name.setText(typhoon.name);
        // Both branches set the checkbox, so a recycled row never keeps the checked state of the
        // entry it showed before.
        if (poiItems.get(i).isCheck()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        return v;
    }
}
