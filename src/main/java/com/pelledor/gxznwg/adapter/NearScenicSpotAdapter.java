/*
 * Shows scenic spots in a RecyclerView, each row holding a station name, an element text in the
 * temperature slot and a background picked by WeatherStatusUtils from the weather code. The
 * constructor copies the given list, so later changes to the caller's list are not seen. Tapping a
 * row saves the spot's city and coordinates into BaseSharedPreferences, posts a
 * RefreshCityEventBus on the default EventBus, and then starts VenuesWeatherDetailActivity with
 * the spot's id, coordinates and name.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.eventbus.RefreshCityEventBus;
import com.pelledor.gxznwg.model.ScenicListBeanItem;
import com.pelledor.gxznwg.ui.VenuesWeatherDetailActivity;
import com.pelledor.gxznwg.utils.DensityUtil;
import com.pelledor.gxznwg.utils.WeatherStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NearScenicSpotAdapter extends RecyclerView.Adapter<NearScenicSpotAdapter.ViewHolder> {

    private Context mContext;
    private List<ScenicListBeanItem> datas = new ArrayList<>();

    public NearScenicSpotAdapter(Context context,List<ScenicListBeanItem> list) {
        mContext = context;
        // A null list leaves the adapter empty, with getItemCount returning 0.
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_competition, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScenicListBeanItem competition = datas.get(position);
        // Null entries bind nothing.
        if (competition != null) {
            holder.mTextName.setText(competition.getStationName());
            holder.mTextTemperature.setText(competition.getElementText());
            holder.mImageWeatherBg.setBackgroundDrawable(ContextCompat.getDrawable(mContext, WeatherStatusUtils.getWeatherStatusBg(competition.getWeatherCode())));
            // The cast requires item_container's parent to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.mItemContainer.getLayoutParams();
            // Only the last row gets a 16dp bottom margin; the else branch resets it to 0 because
            // a recycled holder that was last would otherwise keep the margin.
            if (position == datas.size() - 1) {
                linearParams.bottomMargin = DensityUtil.dip2px(mContext, 16f);
            } else {
                linearParams.bottomMargin = 0;
            }
            holder.mItemContainer.setOnClickListener(v -> {
                Intent it = new Intent();
                it.putExtra("id", competition.getId());
                // Coordinates travel as float extras, so the receiver must read them with
                // getFloatExtra.
                it.putExtra("lon", (float) competition.getLongitude());
                it.putExtra("lat", (float) competition.getLatitude());
                it.putExtra("venues_name", competition.getStationName());
                // The preferences are written before the event is posted, so a subscriber that
                // reads them on the event sees the tapped spot.
                BaseSharedPreferences.getInstance(mContext).setCityName(competition.getCity());
                BaseSharedPreferences.getInstance(mContext).setLongitude(competition.getLongitude());
                BaseSharedPreferences.getInstance(mContext).setLatitude(competition.getLatitude());
                EventBus.getDefault().post(new RefreshCityEventBus());
                it.setClass(mContext, VenuesWeatherDetailActivity.class);
                mContext.startActivity(it);
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Fields are package-private because ButterKnife's binding class assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_container)
        RelativeLayout mItemContainer;
        @BindView(R.id.image_weather_bg)
        ImageView mImageWeatherBg;
        @BindView(R.id.image_weather_status)
        ImageView mImageWeatherStatus;
        @BindView(R.id.tv_name)
        TextView mTextName;
        @BindView(R.id.tv_temperature)
        TextView mTextTemperature;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
