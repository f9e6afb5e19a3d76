/*
 * Converts between second-based timestamps and formatted time strings using SimpleDateFormat with
 * Locale.CHINA and the device's default time zone. Each call builds its own formatter, so no
 * formatter instance is shared between threads.
 */
package com.pelledor.gxznwg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（秒）与时间文字的转换
 */
public class GetTimeUtils {

    /**
     * 秒级时间戳转为指定格式；不是数字时按yyyy-MM-dd日期解析，仍解析不了原样返回
     */
    public static String getTime(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            // Numbers are read as seconds, trimmed of surrounding spaces, and multiplied by 1000
            // to give the milliseconds Date expects.
            return getTimeByDate(new Date(Long.parseLong(time.trim()) * 1000L), pattern);
        } catch (NumberFormatException e) {
            try {
                // The untrimmed text is parsed here, and parse reads only a leading date, so any
                // text after it is ignored; "abc" fails both steps and is returned unchanged.
                return getTimeByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time), pattern);
            } catch (ParseException e1) {
                return time;
            }
        }
    }

    public static String getTimeByDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析时间文字，返回秒级时间戳；解析失败返回""
     */
    public static String getTimeStamp(String time, String pattern) {
        try {
            // Integer division drops the milliseconds; a null time or pattern raises
            // NullPointerException, which is caught and gives "".
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 毫秒时间戳转为yyyy-MM-dd HH:mm:ss
     */
    public static String gettime2(long time) {
        return getTimeByDate(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒时间戳转为yyyyMMddHHmmss
     */
    public static String gettime3(long time) {
        return getTimeByDate(new Date(time), "yyyyMMddHHmmss");
    }
}
