/*
 * Formats the current time as text through DateTimeUtil; getYMDTimeString supplies its own date
 * pattern.
 */
package com.pelledor.gxznwg.utils;

import com.brabevo.jtcomponent.utils.DateTimeUtil;

import java.util.Date;

/**
 * 当前时间的文字
 */
public class TimeUtils {

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeString() {
        return DateTimeUtil.getCurrentDateTime();
    }

    /**
     * 当前日期，格式yyyy-MM-dd
     */
    public static String getYMDTimeString() {
        return DateTimeUtil.formatDate(new Date(), "yyyy-MM-dd");
    }
}
