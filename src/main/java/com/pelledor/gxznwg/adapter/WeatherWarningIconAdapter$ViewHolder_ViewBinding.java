/*
 * Wires the holder's icon view from an inflated row layout and later releases it: the constructor
 * does the lookup once, and unbind clears the reference.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class WeatherWarningIconAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherWarningIconAdapter.ViewHolder target;

  public WeatherWarningIconAdapter$ViewHolder_ViewBinding(WeatherWarningIconAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws with a message naming the field if the layout lacks this id or the view found is not
    // an ImageView.
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_warning_icon, "field 'mImageIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeatherWarningIconAdapter.ViewHolder target = this.target;
    // Because the first unbind nulls target, a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIcon = null;
  }
}
