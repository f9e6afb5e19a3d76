/*
 * ButterKnife binding that assigns the activity's text view and recycler view from a view tree,
 * and clears both fields again on unbind.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class HistoryMinMaxActivity_ViewBinding implements Unbinder {
  private HistoryMinMaxActivity target;

  public HistoryMinMaxActivity_ViewBinding(HistoryMinMaxActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryMinMaxActivity_ViewBinding(HistoryMinMaxActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryMinMaxActivity target = this.target;
    // A second unbind fails with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
  }
}
