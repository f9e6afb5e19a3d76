/*
 * Binds one banner page that shows two weather entries: the top half from the model's left entry
 * and the bottom half from its right entry. Each half has an icon, name, value and min-max text.
 * getLayoutId names item_city_weather_detail, which must contain all eight ids looked up in
 * onBind.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.zhpan.bannerview.holder.ViewHolder;

public class CityWeatherDetailViewHolder implements ViewHolder<YouthSportVenuesModel> {
	@Override
	public void onBind(View itemView, YouthSportVenuesModel data, int position, int totalCount) {
		ImageView iconTop = (ImageView) itemView.findViewById(R.id.iv_top_weather_status);
		TextView topStatus = (TextView) itemView.findViewById(R.id.tv_top_weather_status);
		TextView topValue = (TextView) itemView.findViewById(R.id.tv_top_weather_value);
		TextView topMinMax = (TextView) itemView.findViewById(R.id.tv_top_weather_minmax);

		ImageView iconBottom = (ImageView) itemView.findViewById(R.id.iv_bottom_weather_status);
		TextView bottomStatus = (TextView) itemView.findViewById(R.id.tv_bottom_weather_status);
		TextView bottomValue = (TextView) itemView.findViewById(R.id.tv_bottom_weather_value);
		TextView bottomMinMax = (TextView) itemView.findViewById(R.id.tv_bottom_weather_minmax);

		iconTop.setImageResource(data.getLeftModel().getDrawable());
		topStatus.setText(data.getLeftModel().getName());
		topValue.setText(data.getLeftModel().getValue());
		topMinMax.setText(data.getLeftModel().getMinMax());

		iconBottom.setImageResource(data.getRightModel().getDrawable());
		bottomStatus.setText(data.getRightModel().getName());
		bottomValue.setText(data.getRightModel().getValue());
		bottomMinMax.setText(data.getRightModel().getMinMax());
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_city_weather_detail;
	}
}
