/*
 * Binds the three ButterKnife-annotated views of CompetitionVenuesListActivity from a root view
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup fails with the quoted field name if the id is missing or the view has
 * another type.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.SwipeRefreshView;

public class CompetitionVenuesListActivity_ViewBinding implements Unbinder {
  private CompetitionVenuesListActivity target;

  public CompetitionVenuesListActivity_ViewBinding(CompetitionVenuesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompetitionVenuesListActivity_ViewBinding(CompetitionVenuesListActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mEaseTitleBar, "field 'titleBar'", EaseTitleBar.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompetitionVenuesListActivity target = this.target;
    // Clearing target before the fields means a second unbind call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshView = null;
    target.recyclerView = null;
  }
}
