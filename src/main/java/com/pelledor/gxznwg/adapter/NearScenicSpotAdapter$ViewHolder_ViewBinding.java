/*
 * Binds the five views of a NearScenicSpotAdapter.ViewHolder by id from an item view, following
 * ButterKnife's Unbinder contract. unbind clears those fields again and can run only once.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class NearScenicSpotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearScenicSpotAdapter.ViewHolder target;

  public NearScenicSpotAdapter$ViewHolder_ViewBinding(NearScenicSpotAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description when the id is missing from source.
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", RelativeLayout.class);
    target.mImageWeatherBg = Utils.findRequiredViewAsType(source, R.id.image_weather_bg, "field 'mImageWeatherBg'", ImageView.class);
    target.mImageWeatherStatus = Utils.findRequiredViewAsType(source, R.id.image_weather_status, "field 'mImageWeatherStatus'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTextTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTextTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    NearScenicSpotAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
    target.mImageWeatherBg = null;
    target.mImageWeatherStatus = null;
    target.mTextName = null;
    target.mTextTemperature = null;
  }
}
