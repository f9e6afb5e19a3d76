/*
 * Copies four views from a layout into fields of WeatherWarningDetailActivity and can later clear
 * them again. Each constructor finds every id under a root view and fails if a view is missing or
 * has the wrong type. unbind works only once, because it sets the target to null first.
 */
package com.pelledor.gxznwg.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.NestedExpandaleListView;

public class WeatherWarningDetailActivity_ViewBinding implements Unbinder {
  private WeatherWarningDetailActivity target;

  public WeatherWarningDetailActivity_ViewBinding(WeatherWarningDetailActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherWarningDetailActivity_ViewBinding(WeatherWarningDetailActivity target,
      View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'expandableListView'", NestedExpandaleListView.class);
    target.mLayoutNoLocalWarning = Utils.findRequiredViewAsType(source, R.id.fl_no_local_warning, "field 'mLayoutNoLocalWarning'", FrameLayout.class);
    target.mLayoutParentWarningTitle = Utils.findRequiredViewAsType(source, R.id.ll_parent_warning_title, "field 'mLayoutParentWarningTitle'", LinearLayout.class);
    target.mExpandableListParent = Utils.findRequiredViewAsType(source, R.id.expandable_list_parent, "field 'mExpandableListParent'", NestedExpandaleListView.class);
  }

  @Override
  public void unbind() {
    WeatherWarningDetailActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.mLayoutNoLocalWarning = null;
    target.mLayoutParentWarningTitle = null;
    target.mExpandableListParent = null;
  }
}
