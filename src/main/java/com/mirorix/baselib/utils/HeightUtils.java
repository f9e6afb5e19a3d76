/*
 * After init, scales design pixels from a 1080-wide layout to this screen's shorter side, and
 * converts pixels to dp.
 */
package com.mirorix.baselib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：设计稿宽1080px，x(n)为n在本机屏幕上的像素数
 */
public class HeightUtils {

    private static final float DESIGN_WIDTH = 1080f;

    private static int screenWidth = 1080;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the shorter side makes portrait and landscape scale alike. Before init, x returns
        // its input unchanged.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float x(int designPx) {
        // For example, 540 on a 720-pixel-wide screen gives 360.
        return designPx * screenWidth / DESIGN_WIDTH;
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
