/*
 * Binds each view of CityWeatherCardFragment by resource id into the fragment's fields on
 * construction and clears those fields again in unbind. Every lookup is required, so a missing id
 * or a view of another type makes the constructor throw, naming the field in the message. unbind
 * can run only once: it drops its reference to the fragment first, then nulls each field, and a
 * second call throws IllegalStateException.
 */
package com.pelledor.gxznwg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class CityWeatherCardFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private CityWeatherCardFragment target;

  @UiThread
  public CityWeatherCardFragment_ViewBinding(CityWeatherCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id inside source and casts it to the given class; the
    // quoted text goes into the error when the view is absent or of the wrong type.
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
    target.mTextOtherCityUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_other_city_update_time, "field 'mTextOtherCityUpdateTime'", TextView.class);
    target.mRecyclerViewOtherCity = Utils.findRequiredViewAsType(source, R.id.recycler_view_other_city, "field 'mRecyclerViewOtherCity'", RecyclerView.class);
    target.mText24Title = Utils.findRequiredViewAsType(source, R.id.tv_24_title, "field 'mText24Title'", TextView.class);
    target.mText7Tite = Utils.findRequiredViewAsType(source, R.id.tv_7_title, "field 'mText7Tite'", TextView.class);
    target.mTextOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_title, "field 'mTextOtherTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any view is nulled, so a
    // repeated call fails at the check rather than clearing again.
    CityWeatherCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the destroyed views, and makes the null
    // check in setTitleBackground treat them as unbound.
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
    target.mTextOtherCityUpdateTime = null;
    target.mRecyclerViewOtherCity = null;
    target.mText24Title = null;
    target.mText7Tite = null;
    target.mTextOtherTitle = null;
  }
}
