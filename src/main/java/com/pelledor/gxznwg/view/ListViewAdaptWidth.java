/*
 * Before normal ListView measuring, measures every row with no constraints. Unless the width spec
 * is exact, it replaces the spec with an exact width equal to the widest row plus horizontal
 * padding, capped by the limit under AT_MOST.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that, unless given an exact width, is as wide as its widest row (for popups).
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (adapter != null && mode != MeasureSpec.EXACTLY) {
            int width = 0;
            View row = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The previous row is passed back as convertView, so the adapter can reuse one
                // view for each measurement.
                row = adapter.getView(i, row, this);
                row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, row.getMeasuredWidth());
            }
            width += getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                // For example, a widest row of 300 plus padding 20 under AT_MOST 250 gives 250;
                // under UNSPECIFIED it stays 320.
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
