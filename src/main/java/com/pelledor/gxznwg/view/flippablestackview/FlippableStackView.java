package com.pelledor.gxznwg.view.flippablestackview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager showing its pages as a stack (StackPageTransformer); in VERTICAL orientation it
 * turns pages with up and down swipes.
 */
public class FlippableStackView extends ViewPager {
    private StackPageTransformer.Orientation orientation = StackPageTransformer.Orientation.VERTICAL;

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        initStack(numberOfStacked, orientation, 0.9f, 0.7f, 0.9f, StackPageTransformer.Gravity.CENTER);
    }

    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation, float currentPageScale,
                          float topStackedScale, float overlapFactor, StackPageTransformer.Gravity gravity) {
        this.orientation = orientation;
        setOffscreenPageLimit(numberOfStacked + 1);
        // Reverse drawing order puts lower positions, the current page first, in front.
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation, currentPageScale,
                topStackedScale, overlapFactor, gravity));
    }

    /**
     * In VERTICAL orientation swaps the axes of an event, so the pager's horizontal drag follows
     * the finger's vertical one; swapping twice restores it.
     */
    private MotionEvent swap(MotionEvent ev) {
        if (orientation == StackPageTransformer.Orientation.VERTICAL && getWidth() > 0 && getHeight() > 0) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swap(ev));
        swap(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swap(ev));
    }
}
