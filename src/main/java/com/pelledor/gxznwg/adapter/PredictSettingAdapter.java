/*
 * Shows setting entries as tiles in a RecyclerView, each SettingBean supplying a name and two
 * image resources. A selected bean gets a blue background, its selected image and white text. An
 * unselected one gets a white background, its normal image and dark text. Taps go to an
 * OnPredictSettingItemClickListener as the bound position. The adapter never changes selection
 * itself, so updating isSelect and refreshing is left to the listener's code.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class PredictSettingAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Held by reference from the constructor; every element must be a SettingBean or get in bind
     * fails with ClassCastException.
     */
    ArrayList<SettingBean> list;
    private OnPredictSettingItemClickListener listener;

    public void setOnItemClickListener(OnPredictSettingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The raw ArrayList parameter is assigned unchecked to the SettingBean list.
     */
    public PredictSettingAdapter(Context mContext, ArrayList list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_live_setting, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final VH vh = (VH) holder;
        // Each branch sets background, image, text and color, so a recycled tile keeps none of its
        // earlier state.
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

        // A fresh listener is attached on every bind, so it reports the position from this
        // holder's most recent bind.
        vh.llLiveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnItemClickListener has supplied a listener.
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

    /**
     * Looks up the tile's container, icon and label once per holder so bind only updates them.
     */
    class VH extends RecyclerView.ViewHolder {
        LinearLayout llLiveSetting;
        ImageView ivLivePic;
        TextView tvLiveName;


        public VH(View itemView) {
            super(itemView);
            llLiveSetting = itemView.findViewById(R.id.ll_live_setting);
            ivLivePic = itemView.findViewById(R.id.iv_live_pic);
            tvLiveName = itemView.findViewById(R.id.tv_live_name);
        }
    }


}
