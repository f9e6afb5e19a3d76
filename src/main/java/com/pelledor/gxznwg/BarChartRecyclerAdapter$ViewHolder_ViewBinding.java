/*
 * Connects the row holder of BarChartRecyclerAdapter to its name text view, and releases that link
 * again on unbind.
 */
package com.pelledor.gxznwg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BarChartRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BarChartRecyclerAdapter.ViewHolder target;

  public BarChartRecyclerAdapter$ViewHolder_ViewBinding(BarChartRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
  }

  @Override
  public void unbind() {
    BarChartRecyclerAdapter.ViewHolder target = this.target;
    // The target is cleared before its field, so a second unbind call finds null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
  }
}
