/*
 * Binds FeedbackActivity11's feed_swipe and rv_chatList views into its feedSwipe and rvChatList
 * fields from a root view, which defaults to the window's decor view, and sets both to null on
 * unbind. Each lookup fails with the quoted field name if the view is absent or has another type.
 */
package com.pelledor.gxznwg.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class FeedbackActivity11_ViewBinding implements Unbinder {
  private FeedbackActivity11 target;

  public FeedbackActivity11_ViewBinding(FeedbackActivity11 target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity11_ViewBinding(FeedbackActivity11 target, View source) {
    this.target = target;

    target.feedSwipe = Utils.findRequiredViewAsType(source, R.id.feed_swipe, "field 'feedSwipe'", SwipeRefreshLayout.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity11 target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedSwipe = null;
    target.rvChatList = null;
  }
}
