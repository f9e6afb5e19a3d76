/*
 * RecyclerView version of the rain station list: it shows each RainStation's pre, station and
 * station name in the same row layout the ListView adapter uses. setItem and addItem change the
 * backing list. onCreateViewHolder wraps each inflated row in a RainStatisticsHolder, and
 * onBindViewHolder casts back to that holder to fill it.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.RainStation;

import java.util.ArrayList;
import java.util.List;

public class RainStatisticsListsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RainStation> itemList = new ArrayList<RainStation>();

    public RainStatisticsListsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object, so later addItem calls extend it.
     */
    public void setItem(List<RainStation> items) {
        this.itemList = items;
    }

    public List<RainStation> GetItem() {
        return this.itemList;
    }

    /**
     * Appends without any notify call; the caller must notify the RecyclerView for new rows to
     * show.
     */
    public void addItem(List<RainStation> items) {
        this.itemList.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row proper layout params
        // and leaves attaching to RecyclerView.
        RainStatisticsHolder rainStatisticsHolder = new RainStatisticsHolder(LayoutInflater.from(mContext).
                inflate(R.layout.activity_rainstatistics_listitem, parent, false));
        return rainStatisticsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but RainStatisticsHolder,
        // whatever the view type.
        RainStatisticsHolder rainStatisticsHolder = (RainStatisticsHolder) holder;
        rainStatisticsHolder.pre.setText(itemList.get(position).pre);
        rainStatisticsHolder.station.setText(itemList.get(position).station);
        rainStatisticsHolder.stationName.setText(itemList.get(position).stationName);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the three text views once per inflated row; any other views in the shared layout
     * are not bound here.
     */
    private class RainStatisticsHolder extends RecyclerView.ViewHolder {
        TextView pre;
        TextView station;
        TextView stationName;

        public RainStatisticsHolder(View itemView) {
            super(itemView);
            pre = (TextView) itemView.findViewById(R.id.pre);
            station = (TextView) itemView.findViewById(R.id.station);
            stationName = (TextView) itemView.findViewById(R.id.stationName);
        }
    }
}
