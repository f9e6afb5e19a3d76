/*
 * Shows a list of TrackItemBean entries in a RecyclerView, one item_track row per entry with its
 * name and its distance followed by "km". A tap on a row passes that row's position to an optional
 * OnItemTrickClickListener. If no listener is set, taps do nothing.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.TrackItemBean;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores this reference without copying it, and getItemCount reads its size on
     * every call, so it must not be null.
     */
    List<TrackItemBean> dataList;
    Context mContext;

    private OnItemTrickClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemTrickClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TrackAdapter(Context context,List<TrackItemBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // adding it to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_track, parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        vh.itemTrackName.setText(dataList.get(position).getName());
        // getDistance() must not be null because toString is called on it; for example, a distance
        // of 3.5 is shown as "3.5km".
        vh.itemDistanceName.setText(dataList.get(position).getDistance().toString()+"km");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after the row was
                // bound still gets the click.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView itemTrackName;
        TextView itemDistanceName;

        public VH(View itemView) {
            super(itemView);

            itemTrackName = (TextView) itemView.findViewById(R.id.item_track_name);
            itemDistanceName = (TextView) itemView.findViewById(R.id.item_distance_name);
        }
    }
}
