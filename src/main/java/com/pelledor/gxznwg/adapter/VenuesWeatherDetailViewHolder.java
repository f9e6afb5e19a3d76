/*
 * Fills one banner page from a YouthSportVenuesModel, with three slots (top, middle, bottom) that
 * each hold an icon, a status text and a name text. The banner library inflates the page from
 * getLayoutId and calls onBind for each position. The holder keeps no state between calls and
 * looks up its views again on every bind.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.zhpan.bannerview.holder.ViewHolder;

public class VenuesWeatherDetailViewHolder implements ViewHolder<YouthSportVenuesModel> {
    @Override
    public void onBind(View itemView, YouthSportVenuesModel data, int position, int size) {
        // The class has no fields, so the nine views are found again with findViewById on every
        // bind.
        ImageView ivTopStatus = (ImageView) itemView.findViewById(R.id.iv_top_weather_status);
        TextView tvTopStatus = (TextView) itemView.findViewById(R.id.tv_top_weather_status);
        TextView tvTopName = (TextView) itemView.findViewById(R.id.tv_top_weather_name);

        ImageView ivMiddleStatus = (ImageView) itemView.findViewById(R.id.iv_middle_weather_status);
        TextView tvMiddleStatus = (TextView) itemView.findViewById(R.id.tv_middle_weather_status);
        TextView tvMiddleName = (TextView) itemView.findViewById(R.id.tv_middle_weather_name);

        ImageView ivBottomStatus = (ImageView) itemView.findViewById(R.id.iv_bottom_weather_status);
        TextView tvBottomStatus = (TextView) itemView.findViewById(R.id.tv_bottom_weather_status);
        TextView tvBottomName = (TextView) itemView.findViewById(R.id.tv_bottom_weather_name);

        // The slots are filled left to top, middle to middle and right to bottom; each sub-model
        // supplies a drawable resource id, a name for the status text and a value for the name
        // text.
        ivTopStatus.setImageResource(data.getLeftModel().getDrawable());
        tvTopStatus.setText(data.getLeftModel().getName());
        tvTopName.setText(data.getLeftModel().getValue());

        ivMiddleStatus.setImageResource(data.getMiddleModel().getDrawable());
        tvMiddleStatus.setText(data.getMiddleModel().getName());
        tvMiddleName.setText(data.getMiddleModel().getValue());

        ivBottomStatus.setImageResource(data.getRightModel().getDrawable());
        tvBottomStatus.setText(data.getRightModel().getName());
        tvBottomName.setText(data.getRightModel().getValue());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_venues_weather_detail;
    }
}
