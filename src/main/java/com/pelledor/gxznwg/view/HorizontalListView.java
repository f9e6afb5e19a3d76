/*
 * Places every adapter view side by side. onMeasure asks the adapter for all items and adds them
 * as children, and onLayout then positions them left to right and records contentWidth. A drag
 * moves the view's own scroll offset, which clamp keeps between 0 and contentWidth minus the
 * visible width. A data change or a new adapter requests a new layout, and that rebuilds the row.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every view of its adapter in one row; drag scrolls the row and a tap calls the item
 * click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Views from the last measure pass, indexed by adapter position. The list is cleared when the
     * adapter changes or its data is invalidated, so stale views are not reused.
     */
    private List<View> views = new ArrayList<>();
    private int contentWidth;
    private GestureDetector gestureDetector;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            views.clear();
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what makes the detector deliver the later scroll
                // and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Once a drag starts, the parent, such as a vertical scroller, can no longer
                    // take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates: with scrollX 120, a tap at x 30 hits
                // whichever child covers content x 150.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because onMeasure adds one
                        // child per item, in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        views.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilds the row from the adapter, handing each old view back as convertView.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        List<View> built = new ArrayList<>();
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < views.size() ? views.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
            // Each child is measured with an UNSPECIFIED width, so it takes its own width. Its
            // height follows the parent spec minus the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            built.add(child);
        }
        views = built;
        // The summed widths can exceed the available space. resolveSize then caps the view's
        // width, and the remaining content is reached by scrolling.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        contentWidth = left + getPaddingRight();
        // Re-clamps after layout, because shorter content could leave the scroll offset past the
        // new end.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int x) {
        // Math.max is applied last, so content narrower than the view pins the offset at 0. With
        // contentWidth 800 and width 300, the range is 0 to 500.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
