/*
 * Hides the soft keyboard when it looks open, judged by how far the root view reaches below the
 * visible display frame; the context must be an Activity.
 */
package com.mirorix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

public class HardwareUtils {

    /**
     * 键盘显示时将其隐藏
     *
     * @param context
     */
    public static void hideKeybroad(Context context) {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Rect r = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);
        int heightDiff = ((Activity) context).getWindow().getDecorView()
                .getRootView().getHeight()
                - r.bottom;
        // A toggle is only sent when the gap suggests the keyboard is showing, since toggling
        // while it is closed would open it.
        if (heightDiff > HeightUtils.x(200)) { // 说明是显示键盘的情况
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
        }
    }
}
