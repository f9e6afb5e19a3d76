/*
 * Looks up each view of a CityWeatherStackAdapter card by its resource id and stores it in the
 * matching ViewHolder field, then clears those fields again on unbind. The constructor must run
 * once with the inflated card view before any holder field is read. unbind may be called only
 * once, because a second call finds the target already null and throws.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.pelledor.gxznwg.R;

public class CityWeatherStackAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null on unbind so that a repeated unbind can be detected.
   */
  private CityWeatherStackAdapter.ViewHolder target;

  /**
   * Every lookup is required: if source has no view with the id, or the view is not of the
   * requested class, findRequiredViewAsType throws and names the field from the description
   * string. The layout and these fields must therefore stay in step.
   */
  public CityWeatherStackAdapter$ViewHolder_ViewBinding(CityWeatherStackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLayoutTwentyFourHourWeather = Utils.findRequiredViewAsType(source, R.id.ll_twenty_four_hour_weather, "field 'mLayoutTwentyFourHourWeather'", LinearLayout.class);
    target.mLayoutWendu = Utils.findRequiredViewAsType(source, R.id.ll_wendu, "field 'mLayoutWendu'", LinearLayout.class);
    target.mImageWendu = Utils.findRequiredViewAsType(source, R.id.iv_wendu, "field 'mImageWendu'", ImageView.class);
    target.mTextWendu = Utils.findRequiredViewAsType(source, R.id.tv_wendu, "field 'mTextWendu'", TextView.class);
    target.mLayoutJiangyu = Utils.findRequiredViewAsType(source, R.id.ll_jiangyu, "field 'mLayoutJiangyu'", LinearLayout.class);
    target.mImagJiangyu = Utils.findRequiredViewAsType(source, R.id.iv_jiangyu, "field 'mImagJiangyu'", ImageView.class);
    target.mTextJiangyu = Utils.findRequiredViewAsType(source, R.id.tv_jiangyu, "field 'mTextJiangyu'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'mBarChart'", BarChart.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'mLineChart'", LineChart.class);
    target.mLayoutSevenDayDailyWeather = Utils.findRequiredViewAsType(source, R.id.ll_seven_day_daily_weather, "field 'mLayoutSevenDayDailyWeather'", LinearLayout.class);
    target.mRecyclerViewSevenDayDaily = Utils.findRequiredViewAsType(source, R.id.recycler_view_seven_day_daily, "field 'mRecyclerViewSevenDayDaily'", RecyclerView.class);
    target.mLayoutOtherCityWeather = Utils.findRequiredViewAsType(source, R.id.layout_other_city_weather, "field 'mLayoutOtherCityWeather'", LinearLayout.class);
    target.mRecyclerViewOtherCity = Utils.findRequiredViewAsType(source, R.id.recycler_view_other_city, "field 'mRecyclerViewOtherCity'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CityWeatherStackAdapter.ViewHolder target = this.target;
    // Refusing a second call turns a double unbind into an IllegalStateException instead of
    // letting it pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a field added to one list must
    // also be added to the other.
    target.mLayoutTwentyFourHourWeather = null;
    target.mLayoutWendu = null;
    target.mImageWendu = null;
    target.mTextWendu = null;
    target.mLayoutJiangyu = null;
    target.mImagJiangyu = null;
    target.mTextJiangyu = null;
    target.mBarChart = null;
    target.mLineChart = null;
    target.mLayoutSevenDayDailyWeather = null;
    target.mRecyclerViewSevenDayDaily = null;
    target.mLayoutOtherCityWeather = null;
    target.mRecyclerViewOtherCity = null;
  }
}
