/*
 * Connects the view fields of a SevenDayDailyAdapter.ViewHolder to the views in one inflated
 * daily-weather row, and later releases them. The constructor runs once per holder with the row's
 * root view, and unbind may then be called only once.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class SevenDayDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SevenDayDailyAdapter.ViewHolder target;

    public SevenDayDailyAdapter$ViewHolder_ViewBinding(SevenDayDailyAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup uses Butter Knife's findRequiredViewAsType, which fails with the quoted
        // field name if the id is missing from the layout or the view has another type.
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLayoutContainer'", LinearLayout.class);
        target.mTextTimeWeek = Utils.findRequiredViewAsType(source, R.id.tv_time_week, "field 'mTextTimeWeek'", TextView.class);
        target.mTextTimeData = Utils.findRequiredViewAsType(source, R.id.tv_time_data, "field 'mTextTimeData'", TextView.class);
        target.mImageWeatherStatus = Utils.findRequiredViewAsType(source, R.id.iv_weather_status, "field 'mImageWeatherStatus'", ImageView.class);
        target.mTextWeatherStatus = Utils.findRequiredViewAsType(source, R.id.tv_weather_status, "field 'mTextWeatherStatus'", TextView.class);
        target.mTextWeatherTem = Utils.findRequiredViewAsType(source, R.id.tv_weather_tem, "field 'mTextWeatherTem'", TextView.class);
    }

    @Override
    public void unbind() {
        SevenDayDailyAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields leaves the holder's views free to be
        // collected once unbind returns.
        this.target = null;

        target.mLayoutContainer = null;
        target.mTextTimeWeek = null;
        target.mTextTimeData = null;
        target.mImageWeatherStatus = null;
        target.mTextWeatherStatus = null;
        target.mTextWeatherTem = null;
    }
}
