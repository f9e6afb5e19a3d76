/*
 * Fills a grid with station names taken from MarkOnMap entries, one TextView cell each. The
 * constructor starts with an empty list, so getCount returns 0 before any data arrives. setItem
 * swaps in a new list and calls notifyDataSetChanged, so the grid redraws straight away. getView
 * reuses the cell and its Holder from the view tag when the grid passes one back.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.MarkOnMap;

import java.util.ArrayList;

public class SearchGridListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    ArrayList<MarkOnMap> markOnMapsList;

    public SearchGridListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        markOnMapsList = new ArrayList<>();
    }

    public void setItem(ArrayList<MarkOnMap> item) {
        // Stores the caller's list itself, so later changes the caller makes to it show up on the
        // next redraw.
        markOnMapsList = item;
        notifyDataSetChanged();
    }

    public ArrayList<MarkOnMap> getItem() {
        return markOnMapsList;
    }

    @Override
    public int getCount() {
        return markOnMapsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        public TextView Title; //标题
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGridListAdapter.Holder holder;
        if (convertView == null) {
            holder = new SearchGridListAdapter.Holder();
            convertView = mInflater.inflate(R.layout.layout_search_gridview_item, null);
            holder.Title = (TextView) convertView.findViewById(R.id.ItemText);
            convertView.setTag(holder);
        } else
            holder = (SearchGridListAdapter.Holder) convertView.getTag();

        MarkOnMap poiItem = markOnMapsList.get(position);
        holder.Title.setText(poiItem.getStationName());
        return convertView;
    }
}
