/*
 * Connects a VenuesWeatherCardFragment to the views of its inflated layout and later releases
 * them. The constructor looks up each view by resource id inside the given source view and writes
 * it straight into the fragment's fields. unbind then clears those same fields, so the fragment
 * holds no view references afterwards. The stored target is the only state: the constructor must
 * run before unbind, and unbind can succeed only once per binding object.
 */
package com.pelledor.gxznwg.ui;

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

public class VenuesWeatherCardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already cleared,
   * which is what unbind checks for.
   */
  private VenuesWeatherCardFragment target;

  /**
   * Every lookup is required: if the layout under source lacks one of these ids, or the view there
   * is not of the requested class, the library throws. The fragment is then left partly bound,
   * because fields assigned before the failing line keep their views. Each quoted string names the
   * field only for that error message.
   */
  public VenuesWeatherCardFragment_ViewBinding(VenuesWeatherCardFragment target, View source) {
    this.target = target;

    target.mLayoutTwentyFourHourWeather = Utils.findRequiredViewAsType(source, R.id.ll_twenty_four_hour_weather, "field 'mLayoutTwentyFourHourWeather'", LinearLayout.class);
    target.mLayoutWendu = Utils.findRequiredViewAsType(source, R.id.ll_wendu, "field 'mLayoutWendu'", LinearLayout.class);
    target.mImageWendu = Utils.findRequiredViewAsType(source, R.id.iv_wendu, "field 'mImageWendu'", ImageView.class);
    target.mTextWendu = Utils.findRequiredViewAsType(source, R.id.tv_wendu, "field 'mTextWendu'", TextView.class);
    target.mLayoutJiangyu = Utils.findRequiredViewAsType(source, R.id.ll_jiangyu, "field 'mLayoutJiangyu'", LinearLayout.class);
    target.mImagJiangyu = Utils.findRequiredViewAsType(source, R.id.iv_jiangyu, "field 'mImagJiangyu'", ImageView.class);
    target.mTextJiangyu = Utils.findRequiredViewAsType(source, R.id.tv_jiangyu, "field 'mTextJiangyu'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'mLineChart'", LineChart.class);
    target.mTwentyFourBarChart = Utils.findRequiredViewAsType(source, R.id.twenty_four_barchart, "field 'mTwentyFourBarChart'", BarChart.class);
    target.mLayoutTwoHourWeather = Utils.findRequiredViewAsType(source, R.id.ll_two_hour_weather, "field 'mLayoutTwoHourWeather'", LinearLayout.class);
    target.mTextViewMarquee = Utils.findRequiredViewAsType(source, R.id.textViewMarquee, "field 'mTextViewMarquee'", TextView.class);
    target.mLayoutRainfall = Utils.findRequiredViewAsType(source, R.id.ll_rainfall, "field 'mLayoutRainfall'", LinearLayout.class);
    target.mTextViewRainfall = Utils.findRequiredViewAsType(source, R.id.textview_rainfall, "field 'mTextViewRainfall'", TextView.class);
    // Looked up without a type, so whatever View subclass sits at this id is accepted as is.
    target.mViewRainfall = Utils.findRequiredView(source, R.id.view_rainfall, "field 'mViewRainfall'");
    target.mTwoHourBarChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'mTwoHourBarChart'", BarChart.class);
    target.mLayoutOtherCityWeather = Utils.findRequiredViewAsType(source, R.id.layout_other_city_weather, "field 'mLayoutOtherCityWeather'", LinearLayout.class);
    target.mTextOtherVenuesUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_other_venues_update_time, "field 'mTextOtherVenuesUpdateTime'", TextView.class);
    target.mRecyclerViewOther = Utils.findRequiredViewAsType(source, R.id.recycler_view_other, "field 'mRecyclerViewOther'", RecyclerView.class);
    target.mLayoutAroundScenicWeather = Utils.findRequiredViewAsType(source, R.id.ll_around_scenic_weather, "field 'mLayoutAroundScenicWeather'", LinearLayout.class);
    target.mTextAroundUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_arount_update_time, "field 'mTextAroundUpdateTime'", TextView.class);
    target.mRecyclerViewAroundScenic = Utils.findRequiredViewAsType(source, R.id.recycler_view_around_scenic, "field 'mRecyclerViewAroundScenic'", RecyclerView.class);
    target.mText24Title = Utils.findRequiredViewAsType(source, R.id.tv_24_title, "field 'mText24Title'", TextView.class);
    target.mText2Title = Utils.findRequiredViewAsType(source, R.id.tv_2_title, "field 'mText2Title'", TextView.class);
    target.mTextOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_title, "field 'mTextOtherTitle'", TextView.class);
    target.mTextArountTitle = Utils.findRequiredViewAsType(source, R.id.tv_arount_title, "field 'mTextArountTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are nulled; a
    // second call then finds null and throws instead of silently doing nothing.
    VenuesWeatherCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, so the fragment stops referencing the
    // views and they can be released along with the layout. A field added to the constructor needs
    // a matching line here, or that view stays reachable after unbind.
    target.mLayoutTwentyFourHourWeather = null;
    target.mLayoutWendu = null;
    target.mImageWendu = null;
    target.mTextWendu = null;
    target.mLayoutJiangyu = null;
    target.mImagJiangyu = null;
    target.mTextJiangyu = null;
    target.mLineChart = null;
    target.mTwentyFourBarChart = null;
    target.mLayoutTwoHourWeather = null;
    target.mTextViewMarquee = null;
    target.mLayoutRainfall = null;
    target.mTextViewRainfall = null;
    target.mViewRainfall = null;
    target.mTwoHourBarChart = null;
    target.mLayoutOtherCityWeather = null;
    target.mTextOtherVenuesUpdateTime = null;
    target.mRecyclerViewOther = null;
    target.mLayoutAroundScenicWeather = null;
    target.mTextAroundUpdateTime = null;
    target.mRecyclerViewAroundScenic = null;
    target.mText24Title = null;
    target.mText2Title = null;
    target.mTextOtherTitle = null;
    target.mTextArountTitle = null;
  }
}
