/*
 * Reports a call as a rapid repeat when it comes within 500 ms of the previous call, using one
 * static timestamp shared by every caller.
 */
package com.mirorix.baselib.utils;

/**
 * 判断是否快速点击
 */
public class NoDoubleClickUtils {
    /** 上次点击时间 */
    private static long lastClickTime;
    /** 间隔时间 */
    private static final int SPACE_TIME = 500;

    /**
     * 初始化上次点击的时间
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * 是否快速点击
     *
     * @return true 是 false 不是
     */
    public synchronized static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Updated even on a repeat, so taps every 400 ms keep returning true.
        lastClickTime = time;
        if (timeD <= SPACE_TIME) {
            return true;
        }
        return false;
    }

}
