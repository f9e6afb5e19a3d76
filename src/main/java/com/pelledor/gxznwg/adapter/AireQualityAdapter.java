/*
 * Lists air quality entries. refreshData replaces the held list and redraws it. Each bind fills in
 * province, city, index and pollutant text, alternates row backgrounds, and colours the index text
 * and its background. Those colours come from comma-separated RGB strings that rgbToHex converts.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.AireQualityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量适配器
 */
public class AireQualityAdapter extends RecyclerView.Adapter<AireQualityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list, and refreshData copies entries into it, so adding to or removing
     * from the caller's list later does not show here.
     */
    private List<AireQualityItem> datas = new ArrayList<AireQualityItem>();

    public AireQualityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //保存数据
    public void refreshData(List<AireQualityItem> data) {
        datas.clear();
        // A null argument empties the list and still redraws.
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_aire_quality, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        AireQualityItem item = datas.get(position);
        // Even and odd positions get different backgrounds, so the rows alternate.
        if (position % 2 == 0) {
            viewHolder.mLayoutContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.mLayoutContainer.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        viewHolder.mTextProvince.setText(item.getProvinc());
        viewHolder.mTextCity.setText(item.getCity());
        viewHolder.mTextQuality.setText(item.getAqi() + "");
        viewHolder.mTextQuality.setTextColor(Color.parseColor(rgbToHex(item.getTextcolor())));
        viewHolder.mTextPM.setText(item.getDirty());

        // mutate gives this view its own drawable state, so setting the colour leaves other rows'
        // backgrounds alone. The cast requires the tv_quality background to be a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) viewHolder.mTextQuality.getBackground().mutate();
        gd.setColor(Color.parseColor(rgbToHex(item.getAqiColor())));// 指定颜色

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout mLayoutContainer;
        @BindView(R.id.tv_province)
        TextView mTextProvince;
        @BindView(R.id.tv_city)
        TextView mTextCity;
        @BindView(R.id.tv_quality)
        TextView mTextQuality;
        @BindView(R.id.tv_pm)
        TextView mTextPM;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public String rgbToHex(String rgb) {
        // Expects at least three comma-separated integers, with spaces trimmed. For example, "255,
        // 128, 0" becomes #FF8000. Fewer parts or non-numeric parts throw.
        String[] rgbArray = rgb.split(",");
        int red = Integer.parseInt(rgbArray[0].trim());
        int green = Integer.parseInt(rgbArray[1].trim());
        int blue = Integer.parseInt(rgbArray[2].trim());

        return String.format("#%02X%02X%02X", red, green, blue);
    }
}
