/*
 * Wires the five views of an air quality row into AireQualityAdapter.ViewHolder, and clears them
 * again on unbind.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class AireQualityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AireQualityAdapter.ViewHolder target;

  public AireQualityAdapter$ViewHolder_ViewBinding(AireQualityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. It throws if
    // the id is missing, and the quoted field name appears in that error.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLayoutContainer'", LinearLayout.class);
    target.mTextProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'mTextProvince'", TextView.class);
    target.mTextCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTextCity'", TextView.class);
    target.mTextQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'mTextQuality'", TextView.class);
    target.mTextPM = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'mTextPM'", TextView.class);
  }

  @Override
  public void unbind() {
    AireQualityAdapter.ViewHolder target = this.target;
    // The target is nulled before its fields, so a second unbind throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mTextProvince = null;
    target.mTextCity = null;
    target.mTextQuality = null;
    target.mTextPM = null;
  }
}
