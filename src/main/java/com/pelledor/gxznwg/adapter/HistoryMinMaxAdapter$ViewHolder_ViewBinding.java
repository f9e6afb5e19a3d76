/*
 * Attaches a HistoryMinMaxAdapter.ViewHolder to the name, value and time text views of one row,
 * and detaches them in unbind.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class HistoryMinMaxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryMinMaxAdapter.ViewHolder target;

  public HistoryMinMaxAdapter$ViewHolder_ViewBinding(HistoryMinMaxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is not found in source or the view is not a TextView; the quoted field name
    // labels the error.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTextValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTextValue'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTextTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryMinMaxAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mTextValue = null;
    target.mTextTime = null;
  }
}
