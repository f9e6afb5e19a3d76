/*
 * This RecyclerView consumes no touch events of its own, so a finger drag never scrolls it, and
 * touches fall through to its parent.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不接受触摸事件的RecyclerView
 */
public class NonScrollableRecyclerView extends RecyclerView {

    public NonScrollableRecyclerView(Context context) {
        super(context);
    }

    public NonScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false means the view claims no gesture, and the parent's onTouchEvent receives
        // it instead.
        return false;
    }
}
