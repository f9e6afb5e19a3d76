/*
 * Shows one alarm icon per warning entry in a RecyclerView list. refreshData replaces the backing
 * list and triggers a full redraw. onBindViewHolder maps each entry's type and level to a drawable
 * through WeatherUtils. The holder gets its ImageView through ButterKnife when it is built.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.AlterListBean;

import java.util.ArrayList;
import java.util.List;

public class WeatherWarningIconAdapter extends RecyclerView.Adapter<WeatherWarningIconAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Adapter-owned list: refreshData copies the caller's entries into it, so adding or removing
     * on the caller's list later has no effect until refreshData runs again.
     */
    private List<AlterListBean> datas = new ArrayList<>();

    public WeatherWarningIconAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshData(List<AlterListBean> datas) {
        // Clearing before the null check means a null argument empties the list rather than
        // keeping the old entries.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public WeatherWarningIconAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent's layout params
        // still apply to the inflated view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_weather_warning_icon_layout, parent, false);
        return new WeatherWarningIconAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImageIcon.setImageResource(WeatherUtils.getAlarmIcon(datas.get(position).getType(), datas.get(position).getLevel()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_weather_warning_icon)
        ImageView mImageIcon;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
