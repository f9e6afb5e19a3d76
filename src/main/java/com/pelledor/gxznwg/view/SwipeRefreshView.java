/*
 * Adds load-more to a pull-to-refresh layout. The first layout that finds a list caches it and
 * attaches one scroll listener; the list is the first AbsListView or RecyclerView in a depth-first
 * search. A scroll that settles at the end calls loadMore, and so does a touch released at the end
 * after an upward drag of at least the touch slop. loadMore checks the listener, canLoadMore,
 * isLoading and isRefreshing, and sets loading before calling out, so later triggers wait for
 * setLoading(false).
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * SwipeRefreshLayout that also loads more: when its inner ListView or RecyclerView is pushed up
 * past its end, or a scroll settles there, onLoadMore is called once until setLoading(false).
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * While true loadMore does nothing, so a drag and a settling scroll at one end start a single
     * load.
     */
    private boolean isLoading;
    private boolean canLoadMore = true;
    /**
     * Found lazily by findList and then kept; it is not searched for again if the hierarchy
     * changes.
     */
    private View list;
    private boolean listening;
    private TextView footer;
    private float downY;
    /**
     * Minimum drag distance in pixels; it is the push threshold, and doubled it is the footer's
     * vertical padding.
     */
    private int touchSlop;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMoreStatus(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * While loading, a ListView shows a "正在加载..." footer.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        // Only a ListView takes footers; for a RecyclerView or no list just the flag changes.
        if (!(findList() instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) list;
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, touchSlop * 2, 0, touchSlop * 2);
            footer.setText("正在加载...");
        }
        // Removing first means repeated setLoading(true) calls never add the footer twice.
        listView.removeFooterView(footer);
        if (loading) {
            listView.addFooterView(footer, null, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist only after layout; until a list is found every layout tries again.
        if (!listening && findList() != null) {
            listening = true;
            if (list instanceof AbsListView) {
                ((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            } else {
                ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd()) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read in dispatchTouchEvent so the gesture is seen even when the list consumes it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() >= touchSlop && isAtEnd()) {
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private View findList() {
        if (list == null) {
            list = find(this);
        }
        return list;
    }

    private View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView || child instanceof RecyclerView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isAtEnd() {
        // The end means the last item, even partly shown, is visible; an empty list is never at
        // its end.
        if (findList() instanceof AbsListView) {
            AbsListView listView = (AbsListView) list;
            return listView.getCount() > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1;
        }
        // Otherwise the list is at the end when it cannot scroll further down; with no list,
        // false.
        return list != null && !list.canScrollVertically(1);
    }

    private void loadMore() {
        if (onLoadMoreListener != null && canLoadMore && !isLoading && !isRefreshing()) {
            // Set before the listener runs, so a listener that calls setLoading(false) at once
            // leaves it cleared.
            setLoading(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
