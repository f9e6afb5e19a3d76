/*
 * Shows competition venues in a RecyclerView, each row with a name, an element text and a
 * background picked from the venue's weather code. The adapter keeps its own copy of the models,
 * filled by the constructor and replaced by refresh. Tapping a row stores the venue's place and
 * coordinates as the default city in shared preferences and posts a RefreshCityEventBus. Depending
 * on the isActivity flag, it then either returns the venue to the calling activity as a result or
 * opens the venue weather detail screen.
 */
package com.pelledor.gxznwg.adapter;

import android.app.Activity;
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
import com.pelledor.gxznwg.model.CompetitionModel;
import com.pelledor.gxznwg.ui.VenuesWeatherDetailActivity;
import com.pelledor.gxznwg.utils.DensityUtil;
import com.pelledor.gxznwg.utils.WeatherStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 赛训馆适配器
 */

public class CompetitionVenuesAdapter extends RecyclerView.Adapter<CompetitionVenuesAdapter.CompetitionVenuesViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to those lists show
     * only after refresh is called.
     */
    private List<CompetitionModel> competitionVenuesList = new ArrayList<>();
    /**
     * When true, mContext must be an Activity, because a row tap casts it to Activity and finishes
     * it.
     */
    private boolean isActivity = false;

    public CompetitionVenuesAdapter(Context context, List<CompetitionModel> models, boolean isActivity) {
        this.mContext = context;
        this.isActivity = isActivity;
        competitionVenuesList.clear();
        if (models != null) {
            competitionVenuesList.addAll(models);
        }
    }

    /**
     * A null list empties the adapter; notifyDataSetChanged then redraws every row.
     */
    public void refresh(List<CompetitionModel> models) {
        competitionVenuesList.clear();
        if (models != null) {
            competitionVenuesList.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public CompetitionVenuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_competition, parent, false);
        return new CompetitionVenuesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompetitionVenuesViewHolder holder, int position) {
        CompetitionModel model = competitionVenuesList.get(position);
        holder.mTextName.setText(model.getName());
        holder.mTextTemperature.setText(model.getElementText());
        // WeatherStatusUtils maps the weather code to a drawable resource id, which ContextCompat
        // resolves against mContext.
        holder.mImageWeatherBg.setBackgroundDrawable((ContextCompat.getDrawable(mContext, WeatherStatusUtils.getWeatherStatusBg(model.getWeatherCode()))));
        //解决最后一个Item距底部距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mItemContainer.getLayoutParams();
        // Holders are recycled, so the margin is set on every bind. A holder that once showed the
        // last row would keep its 16dp margin if the else branch did not reset it to 0.
        if (position == competitionVenuesList.size() - 1) {
            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 16.0F);
        } else {
            layoutParams.bottomMargin = 0;
        }
        // The listener captures the model from this bind; rebinding the holder replaces it with
        // one for the new position.
        holder.mItemContainer.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("id", model.getId());
            // Coordinates are sent as float extras, so the receiving screen has to read them as
            // float.
            intent.putExtra("lon", (float) model.getLon());
            intent.putExtra("lat", (float) model.getLat());
            intent.putExtra("venues_name", model.getName());
            //默认城市
            BaseSharedPreferences.getInstance(mContext).setCityName(model.getDetail());
            BaseSharedPreferences.getInstance(mContext).setLongitude(model.getLon());
            BaseSharedPreferences.getInstance(mContext).setLatitude(model.getLat());
            EventBus.getDefault().post(new RefreshCityEventBus());
            if (isActivity) {
                // When this activity is embedded in a parent activity, the result is set on the
                // parent instead.
                if (((Activity) mContext).getParent() == null) {
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                } else {
                    ((Activity) mContext).getParent().setResult(Activity.RESULT_OK, intent);
                }
                ((Activity) mContext).finish();
            } else {
                intent.setClass(mContext, VenuesWeatherDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return competitionVenuesList.size();
    }


    class CompetitionVenuesViewHolder extends RecyclerView.ViewHolder {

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

        public CompetitionVenuesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
