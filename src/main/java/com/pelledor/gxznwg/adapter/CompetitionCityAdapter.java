/*
 * Lists CityModel entries as tappable cards showing the city name, its element text and a
 * background chosen from the weather code. Tapping a card stores that city as the current one in
 * BaseSharedPreferences and posts a RefreshCityEventBus event. It then either returns the city to
 * the caller as an activity result and finishes the activity, or opens CityWeatherDetailActivity,
 * depending on isActivity.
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
import com.pelledor.gxznwg.model.CityModel;
import com.pelledor.gxznwg.ui.CityWeatherDetailActivity;
import com.pelledor.gxznwg.utils.DensityUtil;
import com.pelledor.gxznwg.utils.WeatherStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompetitionCityAdapter extends RecyclerView.Adapter<CompetitionCityAdapter.CompetitionCityViewHolder> {

    private Context mContext;
    private List<CityModel> competitionCitysList = new ArrayList<>();

    /**
     * When true, mContext must be an Activity, because the click handler casts it to finish it.
     */
    private boolean isActivity = false;

    public CompetitionCityAdapter(Context mContext, List<CityModel> data, boolean isActivity) {
        this.mContext = mContext;
        this.isActivity = isActivity;

        competitionCitysList.clear();

        if (data != null) {
            competitionCitysList.addAll(data);
        }
    }

    /**
     * Replaces all items with a copy of data, or with nothing if data is null, and rebinds the
     * list.
     */
    public void refresh(List<CityModel> data) {
        competitionCitysList.clear();

        if (data != null) {
            competitionCitysList.addAll(data);

        }

        notifyDataSetChanged();
    }

    @Override
    public CompetitionCityAdapter.CompetitionCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_competition, parent, false);

        return new CompetitionCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompetitionCityAdapter.CompetitionCityViewHolder holder, int position) {

        CityModel cityModel = competitionCitysList.get(position);

        holder.mTextName.setText(cityModel.getCity());
        holder.mTextTemperature.setText(cityModel.getElementText());

        // getWeatherStatusBg maps the weather code to a drawable resource id that is resolved
        // here.
        holder.mImageWeatherBg.setBackground(ContextCompat.getDrawable(mContext,
                WeatherStatusUtils.getWeatherStatusBg(cityModel.getWeatherCode())));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mItemContainer.getLayoutParams();

        // Only the last row gets a 16 dp bottom margin. The other rows are set back to 0
        // explicitly, because a recycled holder may keep the margin from an earlier last position.
        if (position == competitionCitysList.size() - 1) {
            params.bottomMargin = DensityUtil.dip2px(mContext, 16);
        } else {
            params.bottomMargin = 0;
        }


        // The listener captures this bind's cityModel and is replaced on every rebind.
        holder.mItemContainer.setOnClickListener(v -> {

            Intent intent = new Intent();
            intent.putExtra("id", cityModel.getId());
            // Longitude and latitude are narrowed to float in the extras, while the preferences
            // below receive the values returned by the getters.
            intent.putExtra("lon", (float) cityModel.getLon());
            intent.putExtra("lat", (float) cityModel.getLat());
            intent.putExtra("cityName", cityModel.getCity());

            BaseSharedPreferences.getInstance(mContext).setCityName(cityModel.getCity());
            BaseSharedPreferences.getInstance(mContext).setCityCode(cityModel.getCodeX());
            BaseSharedPreferences.getInstance(mContext).setLongitude(cityModel.getLon());
            BaseSharedPreferences.getInstance(mContext).setLatitude(cityModel.getLat());

            // Posted after the preferences are written, so a subscriber that reads them when it
            // gets this event finds the new city.
            EventBus.getDefault().post(new RefreshCityEventBus());

            if (isActivity) {

                // An embedded activity has a parent, and the result is set on that parent so the
                // one the caller hears from carries it.
                if (((Activity) mContext).getParent() == null) {
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                } else {
                    ((Activity) mContext).getParent().setResult(Activity.RESULT_OK, intent);
                }

                ((Activity) mContext).finish();
            } else {
                // Explicit launch of the detail screen, carrying the same extras as the result
                // path.
                intent.setClass(mContext, CityWeatherDetailActivity.class);
                mContext.startActivity(intent);
            }

        });

    }

    @Override
    public int getItemCount() {
        return competitionCitysList.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class.
     */
    class CompetitionCityViewHolder extends RecyclerView.ViewHolder {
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

        public CompetitionCityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
