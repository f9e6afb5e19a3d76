/*
 * Lists the names of RadarLocationBean.DataBean locations in a RecyclerView, colouring selected
 * ones differently and passing row taps by position to an optional listener. The isShowAll flag
 * decides whether every location is listed or only the first three. getItemCount applies the flag,
 * so it limits which positions are ever bound.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.RadarLocationBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {
    Context mContext;
    List<RadarLocationBean.DataBean> list;
    boolean isShowAll = true;
    private OnLocationItemClickListener listener;

    /**
     * The raw List is stored unchecked; each element must be a RadarLocationBean.DataBean, or
     * binding throws ClassCastException.
     */
    public LocationAdapter(Context mContext,
                           List list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClickListener(OnLocationItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag. The RecyclerView reads getItemCount again only after the adapter is
     * notified, for example with notifyDataSetChanged.
     */
    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contractView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_location, parent, false);
        VH vh = new VH(contractView);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;

        // Both branches set the name and the colour, so a recycled row never keeps the previous
        // item's colour.
        if (list.get(position).isSelect()) {
            vh.tvLocationName.setText(list.get(position).getName());
            vh.tvLocationName.setTextColor(Color.parseColor("#0E77EA"));
        } else {
            vh.tvLocationName.setText(list.get(position).getName());
            vh.tvLocationName.setTextColor(Color.parseColor("#4E5969"));
        }

        // Passes the position captured at bind time; with no listener registered, taps do nothing.
        vh.llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Example: with five locations the count is 5 when isShowAll is true and 3 when it is false;
     * with two locations it is 2 either way.
     */
    @Override
    public int getItemCount() {
        if (isShowAll) {
            return list.size();
        } else {
            // Collapsed: show at most three locations
            if (list.size() > 3) {
                return 3;
            } else {
                return list.size();
            }

        }
    }

    class VH extends RecyclerView.ViewHolder {
        LinearLayout llLocation;
        ImageView ivLivePic;
        TextView tvLocationName;

        public VH(View itemView) {
            super(itemView);
            llLocation = (LinearLayout) itemView.findViewById(R.id.ll_location);
            tvLocationName = (TextView) itemView.findViewById(R.id.tv_location_name);
        }
    }
}
