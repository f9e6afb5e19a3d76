/*
 * Fills one page of a bannerview banner with two weather elements side by side, taken from the
 * left and right models of a YouthSportVenuesModel. The banner inflates the layout from
 * getLayoutId and calls onBind for each page.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * 气象要素Holder
 */

public class HomeVenuesWeatherViewHolder implements ViewHolder<YouthSportVenuesModel> {

    @Override
    public void onBind(View itemView, YouthSportVenuesModel data, int position, int size) {
        ImageView imageVenuesLeftStatus = itemView.findViewById(R.id.iv_venues_left_status);
        ImageView imageVenuesRightStatus = itemView.findViewById(R.id.iv_venues_right_status);
        TextView textVenuesLeftName = itemView.findViewById(R.id.tv_venues_left_name);
        TextView textVenuesLeftValue = itemView.findViewById(R.id.tv_venues_left_value);
        TextView textVenuesRightName = itemView.findViewById(R.id.tv_venues_right_name);
        TextView textVenuesRightValue = itemView.findViewById(R.id.tv_venues_right_value);
        // The resource id goes straight to setImageResource, where the city holder first resolves
        // it to a Drawable.
        imageVenuesLeftStatus.setImageResource(data.getLeftModel().getDrawable());
        textVenuesLeftName.setText(data.getLeftModel().getName());
        textVenuesLeftValue.setText(data.getLeftModel().getValue());
        imageVenuesRightStatus.setImageResource(data.getRightModel().getDrawable());
        textVenuesRightName.setText(data.getRightModel().getName());
        textVenuesRightValue.setText(data.getRightModel().getValue());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_venues_weather_element;
    }
}
