/*
 * Fills one page of a bannerview banner with a city weather element: an icon, a name, a value and
 * a min/max text from a YouthSportCityModel. The banner inflates the layout named by getLayoutId,
 * then calls onBind with the page's view and data.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.YouthSportCityModel;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * 市县天气Holder
 */

public class HomeCityWeatherViewHolder implements ViewHolder<YouthSportCityModel> {

    @Override
    public void onBind(View itemView, YouthSportCityModel data, int position, int size) {
        ImageView imageWeatherStatus = itemView.findViewById(R.id.image_weather_status);
        TextView textWeatherStatusName = itemView.findViewById(R.id.tv_weather_status_name);
        TextView textWeatherStatusValue = itemView.findViewById(R.id.tv_weather_status_value);
        TextView textWeatherMinmax = itemView.findViewById(R.id.tv_weather_minmax);
        // getDrawable returns a drawable resource id, which is resolved against the page's own
        // context.
        imageWeatherStatus.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), data.getDrawable()));
        textWeatherStatusName.setText(data.getName());
        textWeatherStatusValue.setText(data.getValue());
        textWeatherMinmax.setText(data.getMinMax());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city_weather_element;
    }
}
