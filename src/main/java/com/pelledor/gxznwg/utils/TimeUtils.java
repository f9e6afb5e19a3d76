package com.pelledor.gxznwg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的文字
 */
public class TimeUtils {

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前日期，格式yyyy-MM-dd
     */
    public static String getYMDTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
