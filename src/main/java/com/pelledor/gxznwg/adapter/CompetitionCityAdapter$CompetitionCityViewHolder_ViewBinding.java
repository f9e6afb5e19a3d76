/*
 * Looks up the five views of a competition-city row by resource id and stores them in the
 * CompetitionCityViewHolder fields, then clears them on unbind. The constructor must run before
 * any holder field is read, and a second unbind throws.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class CompetitionCityAdapter$CompetitionCityViewHolder_ViewBinding implements Unbinder {
  private CompetitionCityAdapter.CompetitionCityViewHolder target;

  /**
   * Each lookup is required and throws, naming the field, if the id is absent from source or the
   * view has another class.
   */
  public CompetitionCityAdapter$CompetitionCityViewHolder_ViewBinding(
      CompetitionCityAdapter.CompetitionCityViewHolder target, View source) {
    this.target = target;

    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", RelativeLayout.class);
    target.mImageWeatherBg = Utils.findRequiredViewAsType(source, R.id.image_weather_bg, "field 'mImageWeatherBg'", ImageView.class);
    target.mImageWeatherStatus = Utils.findRequiredViewAsType(source, R.id.image_weather_status, "field 'mImageWeatherStatus'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTextTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTextTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionCityAdapter.CompetitionCityViewHolder target = this.target;
    // A repeated unbind fails here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
    target.mImageWeatherBg = null;
    target.mImageWeatherStatus = null;
    target.mTextName = null;
    target.mTextTemperature = null;
  }
}
