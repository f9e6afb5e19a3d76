/*
 * Renders a seven-day forecast in a RecyclerView, one row per day, showing the weekday, date,
 * weather text, temperature and a weather icon chosen from that text. The constructor copies the
 * given items into its own list, so later changes to the caller's list are not seen, and a null
 * list gives an empty forecast. Butter Knife fills the view fields in the ViewHolder constructor,
 * and the first row gets a separate drawable background.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.SevenDayItemModel;

import java.util.ArrayList;
import java.util.List;

public class SevenDayDailyAdapter extends RecyclerView.Adapter<SevenDayDailyAdapter.ViewHolder> {

    private List<SevenDayItemModel> datas;
    private Context mContext;

    public SevenDayDailyAdapter(Context context, List<SevenDayItemModel> list) {
        // Owning a fresh ArrayList means getItemCount never reads a null list.
        datas = new ArrayList<>();
        mContext = context;
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_seven_day_daily_weather, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the background, so a recycled first-row holder that is shown lower
        // down goes back to white.
        if (position == 0) {
            holder.mLayoutContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_seven_day_daily_item_bg));
        } else {
            holder.mLayoutContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        SevenDayItemModel model = datas.get(position);
        if (model != null) {
            holder.mTextTimeWeek.setText(model.getWeek());
            holder.mTextTimeData.setText(model.getDate());
            holder.mTextWeatherStatus.setText(model.getWep());
            holder.mTextWeatherTem.setText(model.getTem());
            // The icon resource comes from WeatherUtils.getWeatherIconByName, using the same
            // getWep text that is shown beside it.
            holder.mImageWeatherStatus.setImageResource(WeatherUtils.getWeatherIconByName(model.getWep()));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout mLayoutContainer;
        @BindView(R.id.tv_time_week)
        TextView mTextTimeWeek;
        @BindView(R.id.tv_time_data)
        TextView mTextTimeData;
        @BindView(R.id.iv_weather_status)
        ImageView mImageWeatherStatus;
        @BindView(R.id.tv_weather_status)
        TextView mTextWeatherStatus;
        @BindView(R.id.tv_weather_tem)
        TextView mTextWeatherTem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding happens here, once per holder, so the annotated fields are filled before any
            // onBindViewHolder call reads them.
            ButterKnife.bind(this, itemView);
        }
    }

}
