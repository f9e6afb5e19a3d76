/*
 * Makes a TextView draggable inside a RelativeLayout: a press records the finger position, each
 * move repositions the view with layout(), and a release that has travelled more than 2 pixels
 * stores the new spot as margins so it survives the next layout pass. Presses, moves and short
 * taps are handed to TextView's normal handling, so click listeners still fire on a tap.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatingTextview extends TextView {
    int left;
    int top;
    int startX;
    int startY;
    /**
     * Finger offset from the view: touch x inside the view, and screen y minus the view's top.
     */
    int[] temp = new int[]{0, 0};

    public FloatingTextview(Context context) {
        super(context);
    }

    public FloatingTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatingTextview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int movedX = (int) event.getRawX();
        int movedY = (int) event.getRawY();
        boolean isMoved = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = movedX;
                startY = movedY;
                temp[0] = (int) event.getX();
                temp[1] = (int) event.getRawY() - getTop();
                break;
            case MotionEvent.ACTION_MOVE:
            	// Keeps the finger on the same spot of the view; e.g. pressed at getX 40 and
            	// dragged to rawX 350 gives left 310. Only left is clamped at 0; top is not
            	// limited.
            	left = movedX - temp[0];
                top = movedY - temp[1];
                if (left < 0) {
                	left = 0;
                }
                layout(left, top, left + getWidth(), top + getHeight());
                break;
            case MotionEvent.ACTION_UP:
                // More than 2 pixels in either axis counts as a drag; at 2 or fewer the release
                // falls through to super, which can deliver a click.
                if (Math.abs(movedX - startX) > 2 || Math.abs(movedY - startY) > 2) {
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        if (!isMoved) {
            return super.onTouchEvent(event);
        } else {
            // The cast requires the parent to be a RelativeLayout; writing the margins makes the
            // position set by layout() last.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.setMargins(left, top, 0, 0);
            setLayoutParams(params);

        }
        return true;
    }
}
