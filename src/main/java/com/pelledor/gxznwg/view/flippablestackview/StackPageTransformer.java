package com.pelledor.gxznwg.view.flippablestackview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages of a pager on one spot as a stack: the current page in front at
 * currentPageScale, the next numberOfStacked pages behind it, each smaller down to
 * topStackedScale and showing (1 - overlapFactor) of the page size in steps past the one in
 * front. A page being left slides out along the orientation.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * The edge the pages scale towards.
     */
    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    private int numberOfStacked;
    private Orientation orientation;
    private float currentPageScale;
    private float topStackedScale;
    private float overlapFactor;
    private Gravity gravity;

    public StackPageTransformer(int numberOfStacked, Orientation orientation, float currentPageScale,
                                float topStackedScale, float overlapFactor, Gravity gravity) {
        this.numberOfStacked = numberOfStacked;
        this.orientation = orientation;
        this.currentPageScale = currentPageScale;
        this.topStackedScale = topStackedScale;
        this.overlapFactor = overlapFactor;
        this.gravity = gravity;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        boolean vertical = orientation == Orientation.VERTICAL;
        int size = vertical ? height : width;
        page.setPivotX(width / 2f);
        page.setPivotY(gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? height : height / 2f);
        page.setAlpha(position <= -1 || position > numberOfStacked ? 0 : 1);
        float scale;
        float shift;
        if (position <= 0) {
            scale = currentPageScale;
            shift = position * size;
        } else {
            scale = currentPageScale - (currentPageScale - topStackedScale) * position / numberOfStacked;
            shift = -size * (currentPageScale - scale) / 2 - position * size * (1 - overlapFactor) / numberOfStacked;
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        // The pager places page n at n * width; undo that so the stack shares one spot.
        if (vertical) {
            page.setTranslationX(-position * width);
            page.setTranslationY(shift);
        } else {
            page.setTranslationX(-position * width + shift);
        }
    }
}
