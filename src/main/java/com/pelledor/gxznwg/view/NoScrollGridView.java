/*
 * This GridView measures to the full height of its content so it fits inside a scrolling parent.
 * It also filters which touch gestures it accepts.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    private int width = -1;
    private int height = -1;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right shift by two keeps the largest size within the size bits of a MeasureSpec. The
        // AT_MOST mode lets the grid grow to fit every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down event is handled only when both size fields differ from -1 or a background is
        // set. Otherwise it returns false, so the gesture goes to the parent and its later events
        // are not delivered here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (width != -1 && height != -1) {
                return super.onTouchEvent(ev);
            }
            if (getBackground() != null) {
                return super.onTouchEvent(ev);
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
