/*
 * Binds a list of SettingBean items to RecyclerView rows that each show an icon and a name. A
 * row's look depends only on the item's isSelect flag. A tap on a row is passed with its position
 * to the listener registered through setOnItemClickListener. The adapter holds the caller's list
 * by reference, so selection changes are made in that list and then announced to the RecyclerView
 * so the rows rebind.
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
import com.pelledor.gxznwg.model.SettingBean;

import java.util.ArrayList;

public class LiveSettingAdapter extends RecyclerView.Adapter {
    Context mContext;
    ArrayList<SettingBean> list;
    private OnLiveSettingItemClickListener listener;

    public void setOnItemClickListener(OnLiveSettingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The raw ArrayList is stored unchecked; each element must be a SettingBean, or
     * onBindViewHolder throws ClassCastException.
     */
    public LiveSettingAdapter(Context mContext,
                              ArrayList list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contractView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_live_setting, parent, false);
        VH vh = new VH(contractView);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;

        // Selected items get a blue background, white text and the selected icon; the others get a
        // white background, dark text and the normal icon. Both branches set every property, so a
        // recycled row never keeps the previous item's look.
        if (list.get(position).isSelect()) {
            vh.llLiveSetting.setBackgroundColor(Color.parseColor("#165DFF"));
            vh.ivLivePic.setImageResource(list.get(position).getSelectImage());
            vh.tvLiveName.setText(list.get(position).getName());
            vh.tvLiveName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            vh.llLiveSetting.setBackgroundColor(Color.parseColor("#FFFFFF"));
            vh.ivLivePic.setImageResource(list.get(position).getImage());
            vh.tvLiveName.setText(list.get(position).getName());
            vh.tvLiveName.setTextColor(Color.parseColor("#282828"));
        }

        // The listener receives the position captured at bind time, so after inserting or removing
        // items the adapter must be notified for rows to rebind. A tap with no listener registered
        // is ignored.
        vh.llLiveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        LinearLayout llLiveSetting;
        ImageView ivLivePic;
        TextView tvLiveName;

        public VH(View itemView) {
            super(itemView);
            llLiveSetting = (LinearLayout) itemView.findViewById(R.id.ll_live_setting);
            ivLivePic = (ImageView) itemView.findViewById(R.id.iv_live_pic);
            tvLiveName = (TextView) itemView.findViewById(R.id.tv_live_name);
        }
    }
}
