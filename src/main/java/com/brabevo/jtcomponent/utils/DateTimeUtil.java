/*
 * Formats and parses dates with SimpleDateFormat, moves a date to a whole hour plus given days and
 * hours, and measures gaps in seconds or in calendar days. Each call builds its own formatter or
 * calendar in the default time zone.
 */
package com.brabevo.jtcomponent.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return formatDate(new Date(), DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is built for each call, because that class keeps internal state
        // and must not be shared across threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析失败时返回null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 以date所在整点为基准，加上day天和hour小时
     */
    public static Date getCountDay(Date date, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, 14:37:22 with day 1 and hour 2 becomes 16:00:00 on the next day.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTime();
    }

    /**
     * 两个时间相差的秒数（end - start）
     */
    public static int intervalTime(Date start, Date end) {
        // Integer division truncates toward zero, so 2500 ms gives 2 and -2500 ms gives -2.
        return (int) ((end.getTime() - start.getTime()) / 1000);
    }

    /**
     * 两个时间相差的天数文字：同一天为"今天"，否则为"N天前"
     */
    public static String getDistanceTimeStr(Date from, Date to, String unit) {
        // Both ends are cut to midnight and the difference is rounded, so a 23- or 25-hour day
        // still counts as one. For example, 23:00 one day to 01:00 the next gives 1, which becomes
        // "1" + unit + "前".
        long days = Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0));
        return days == 0 ? "今天" : days + unit + "前";
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
