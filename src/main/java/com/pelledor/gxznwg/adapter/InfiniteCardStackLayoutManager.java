/*
 * Extends the card-stack layout manager so that, after the parent class has handled a scroll, a
 * neighbouring card view is fetched from the recycler and laid out next to or in place of the
 * current top card. Both scroll overrides pass their delta to one dispatcher, which picks a branch
 * by canScrollHorizontally(). Horizontal scrolling adds a neighbour without removing anything.
 * Vertical scrolling recycles the top card and replaces it only when one scroll step is at least
 * the full height. getTopView decides which child every branch treats as the top card.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

public class InfiniteCardStackLayoutManager extends CardStackLayoutManager {
    private boolean isScrollingVertically;
    private int visibleCount = 4;

    public InfiniteCardStackLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent runs first so its children have already moved before a neighbour is added;
        // the distance it reports is returned unchanged, and the extra views do not alter it.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // 处理水平滑动时的布局更新
        handleScrolling(dx, recycler, state);
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // 处理垂直滑动时的布局更新
        handleScrolling(dy, recycler, state);
        return scrolled;
    }

    /**
     * The branch depends on the manager's scroll direction, not on which override called it, so a
     * delta from scrollVerticallyBy goes to the horizontal handler whenever
     * canScrollHorizontally() is true.
     */
    private void handleScrolling(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 检查方向，处理滑动
        if (canScrollHorizontally()) {
            handleHorizontalScrolling(delta, recycler);
        } else {
            handleVerticalScrolling(delta, recycler);
        }
    }

    private void handleHorizontalScrolling(int delta, RecyclerView.Recycler recycler) {
        // A positive delta loads the next adapter position and a negative one the previous; a zero
        // delta does nothing.
        if (delta > 0) {
            // 滑动到右侧的逻辑
            View topView = getTopView();
            if (topView != null) {
                int position = getPosition(topView);
                // 确保有更多的卡片可以滑动
                if (topView.getRight() < getWidth() && position + 1 < getItemCount()) {
                    // 加载下一张卡片
                    View nextCard = recycler.getViewForPosition(position + 1);
                    // Index 0 makes the new card the first child, so it draws beneath the cards
                    // already present and the top card stays last.
                    addView(nextCard, 0);
                    measureChildWithMargins(nextCard, 0, 0);
                    // Right-aligns the card, e.g. width 1080 and card width 900 give left = 180.
                    int left = getWidth() - getDecoratedMeasuredWidth(nextCard);
                    layoutDecorated(nextCard, left, 0, left + getDecoratedMeasuredWidth(nextCard), getDecoratedMeasuredHeight(nextCard));
                }
            }
        } else if (delta < 0) {
            // 滑动到左侧的逻辑
            View topView = getTopView();
            if (topView != null) {
                int position = getPosition(topView);
                // 确保有更多的卡片可以滑动
                if (topView.getLeft() > 0 && position > 0) {
                    // 加载上一张卡片
                    View previousCard = recycler.getViewForPosition(position - 1);
                    // Appending makes the previous card the last child, so it draws on top and is
                    // what getTopView starts from next time.
                    addView(previousCard);
                    measureChildWithMargins(previousCard, 0, 0);
                    layoutDecorated(previousCard, 0, 0, getDecoratedMeasuredWidth(previousCard), getDecoratedMeasuredHeight(previousCard));
                }
            }
        }
    }

    private void handleVerticalScrolling(int delta, RecyclerView.Recycler recycler) {
        // Only the size of a single step is compared with the height, e.g. with height 1600 a step
        // of -1600 or more in either direction swaps cards, and smaller steps leave the views as
        // they are.
        int totalScrollAmount = Math.abs(delta);
        if (delta > 0) {
            // 滑动到下一张的逻辑
            View topView = getTopView();
            if (topView != null) {
                int position = getPosition(topView);
                if (totalScrollAmount >= getHeight() && position + 1 < getItemCount()) {
                    // The top card is recycled before its neighbour is fetched, so the child count
                    // stays the same.
                    removeAndRecycleView(topView, recycler);
                    View nextCard = recycler.getViewForPosition(position + 1);
                    addView(nextCard);
                    measureChildWithMargins(nextCard, 0, 0);
                    layoutDecorated(nextCard, 0, 0, getDecoratedMeasuredWidth(nextCard), getDecoratedMeasuredHeight(nextCard));
                }
            }
        } else if (delta < 0) {
            // 滑动到上一张的逻辑
            View topView = getTopView();
            if (topView != null) {
                int position = getPosition(topView);
                if (totalScrollAmount >= getHeight() && position > 0) {
                    removeAndRecycleView(topView, recycler);
                    View previousCard = recycler.getViewForPosition(position - 1);
                    // Inserting at index 0 places the previous card beneath the remaining children
                    // instead of on top.
                    addView(previousCard, 0);
                    measureChildWithMargins(previousCard, 0, 0);
                    layoutDecorated(previousCard, 0, 0, getDecoratedMeasuredWidth(previousCard), getDecoratedMeasuredHeight(previousCard));
                }
            }
        }
    }

    @Override
    public View getTopView() {
        // The last child is taken as the top card because later children are drawn over earlier
        // ones.
        int childCount = getChildCount();
        if (childCount > 0) {
            View topView = getChildAt(childCount - 1);
            // 确保返回的是正确的顶部视图
            if (getDecoratedLeft(topView) >= getWidth()) {
                topView = getChildAt(childCount - 2); // 获取下一个卡片
            }
            return topView; // 获取最上层的卡片
        }
        return null;
    }
}
