/*
 * Keeps the first child of an activity's content frame above the soft keyboard. On each global
 * layout it compares the bottom of the visible window with the root view's height and resizes the
 * child to fit. It must be called after setContentView, because it reads the content frame's first
 * child and that child's FrameLayout params.
 */
package com.pelledor.gxznwg.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式下adjustResize不起作用：软键盘弹出时按可见区域调整内容高度
 */
public class AndroidBug {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // Nothing holds the instance except the layout listener it registers.
        new AndroidBug(activity);
    }

    private AndroidBug(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge of the visible frame, not its height, so a status bar at the top
        // does not shrink the result.
        int usableHeightNow = r.bottom;
        // Work happens only when the visible bottom changed, so the requestLayout call does not
        // keep retriggering itself.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the root height hidden counts as the keyboard. E.g. root 1920
            // and visible bottom 1100 give a difference of 820 > 480, so the height becomes 1100;
            // a 100-pixel bar stays under the limit.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
