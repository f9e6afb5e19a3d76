/*
 * Assigns the competition city list screen's title bar, refresh view and list view into the
 * activity's fields, and clears them again in unbind. When only the activity is given, the
 * window's decor view serves as the search root.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.SwipeRefreshView;

public class CompetitionCityListActivity_ViewBinding implements Unbinder {
  private CompetitionCityListActivity target;

  public CompetitionCityListActivity_ViewBinding(CompetitionCityListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompetitionCityListActivity_ViewBinding(CompetitionCityListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mEaseTitleBar, "field 'titleBar'", EaseTitleBar.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompetitionCityListActivity target = this.target;
    // Calling unbind twice throws; target is nulled first, so the binding reads as cleared from
    // then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
