/*
 * Connects a CompetitionVenuesViewHolder to the views of one inflated row, and later releases
 * them. The constructor looks up five views by id in the given source view and stores them in the
 * holder's fields. unbind clears those same fields. One binding serves one holder, and unbind may
 * be called only once.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class CompetitionVenuesAdapter$CompetitionVenuesViewHolder_ViewBinding implements Unbinder {
  private CompetitionVenuesAdapter.CompetitionVenuesViewHolder target;

  public CompetitionVenuesAdapter$CompetitionVenuesViewHolder_ViewBinding(
      CompetitionVenuesAdapter.CompetitionVenuesViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field name labels that error.
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", RelativeLayout.class);
    target.mImageWeatherBg = Utils.findRequiredViewAsType(source, R.id.image_weather_bg, "field 'mImageWeatherBg'", ImageView.class);
    target.mImageWeatherStatus = Utils.findRequiredViewAsType(source, R.id.image_weather_status, "field 'mImageWeatherStatus'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTextTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTextTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionVenuesAdapter.CompetitionVenuesViewHolder target = this.target;
    // A second unbind finds target already cleared by the first call and throws here instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
    target.mImageWeatherBg = null;
    target.mImageWeatherStatus = null;
    target.mTextName = null;
    target.mTextTemperature = null;
  }
}
