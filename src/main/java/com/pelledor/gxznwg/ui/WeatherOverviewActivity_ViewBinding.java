/*
 * Connects WeatherOverviewActivity's annotated fields and click handler to its views. The
 * constructor looks up the list and the two date labels by id, throwing if a required view is
 * missing, and wires start_time, end_time and id_select to target.onClick through debouncing
 * listeners. The clicked views are kept so that unbind can detach their listeners and clear the
 * target's fields; unbind may run only once.
 */
package com.pelledor.gxznwg.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class WeatherOverviewActivity_ViewBinding implements Unbinder {
  private WeatherOverviewActivity target;

  private View viewStartTime;
  private View viewEndTime;
  private View viewSelect;

  public WeatherOverviewActivity_ViewBinding(WeatherOverviewActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherOverviewActivity_ViewBinding(final WeatherOverviewActivity target, View source) {
    this.target = target;

    View view;
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'expandableListView'", ExpandableListView.class);
    // The same view supplies both the mTextStartTime field and a click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'mTextStartTime' and method 'onClick'");
    target.mTextStartTime = Utils.castView(view, R.id.start_time, "field 'mTextStartTime'", TextView.class);
    viewStartTime = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'mTextEndTime' and method 'onClick'");
    target.mTextEndTime = Utils.castView(view, R.id.end_time, "field 'mTextEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_select, "method 'onClick'");
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherOverviewActivity target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.mTextStartTime = null;
    target.mTextEndTime = null;

    // Removing the listeners drops their captured reference to the activity along with the stored
    // views.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
  }
}
