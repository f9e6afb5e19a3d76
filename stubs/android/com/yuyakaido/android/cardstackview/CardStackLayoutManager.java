// Stand-in for CardStackView, which is not served: lays the cards on top of each other; dragging the top card sideways past the edge shows the next.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final int VISIBLE_COUNT = 3;

    private int topPosition;
    private int dragX;

    public CardStackLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        topPosition = Math.max(0, Math.min(topPosition, count - 1));
        for (int i = Math.min(count, topPosition + VISIBLE_COUNT) - 1; i >= topPosition; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int left = i == topPosition ? dragX : 0;
            layoutDecorated(card, left, 0, left + getDecoratedMeasuredWidth(card), getDecoratedMeasuredHeight(card));
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View top = getTopView();
        if (top == null) {
            return 0;
        }
        dragX -= dx;
        top.offsetLeftAndRight(-dx);
        // The next card comes up only once the drag reaches the full view width, whereas
        // CardStackView swipes as soon as the drag passes a share of the width.
        if (Math.abs(dragX) >= getWidth() && topPosition < state.getItemCount() - 1) {
            topPosition++;
            dragX = 0;
            requestLayout();
        }
        return dx;
    }

    public View getTopView() {
        return findViewByPosition(topPosition);
    }
}
