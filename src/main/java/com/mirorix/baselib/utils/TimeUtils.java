/*
 * Converts between epoch millisecond timestamps, Date objects and formatted strings using the
 * SimpleDateFormat patterns held as constants. Each method builds a new SimpleDateFormat per call,
 * using the default locale and time zone. Null inputs return null, and parse failures print the
 * stack trace and return null.
 */
package com.mirorix.baselib.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    final public static String TYPE_1 = "yyyy/MM/dd HH:mm";
    final public static String TYPE_2 = "yyyy-MM-dd HH:mm:ss";
    final public static String TYPE_3 = "yyyy年MM月dd日 HH时";
    final public static String TYPE_31 = "yyyy年MM月dd日HH时mm分";
    final public static String TYPE_4 = "yyyyMMddHH";
    final public static String TYPE_5 = "HH:mm";
    final public static String TYPE_6 = "yyyy-MM-dd";
    final public static String TYPE_7 = "yyyyMMdd";
    final public static String TYPE_8 = "MM月dd日";
    final public static String TYPE_9 = "MM/dd";

    /**
     * 采用默认的时间格式
     */
    public static String stamp2String(long timeStamp) {
        // Zero and negative timestamps give null; any other value is formatted with TYPE_4.
        if (timeStamp <= 0) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(
                TYPE_4);
        // Parsing the decimal string gives back the same long value.
        Date date = new Date(Long.parseLong(String.valueOf(timeStamp)));
        return formatter.format(date);
    }

    public static Date string2Stamp(String sTime) {
        if (sTime == null) {
            return null;
        }
        // Input must match TYPE_31, year through minute.
        DateFormat dateFormat = new SimpleDateFormat(TYPE_31);
        try {
            Date date = dateFormat.parse(sTime);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String string2String(String stringtime) {
        if (stringtime == null) {
            return null;
        }
        // Reads TYPE_4 text and rewrites it as TYPE_3; both keep year, month, day and hour.
        DateFormat inputFormat = new SimpleDateFormat(
                TYPE_4);
        DateFormat outFormat = new SimpleDateFormat(
                TYPE_3);
        try {
            Date date = inputFormat.parse(stringtime);
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the one-argument overload, zero and negative timestamps are formatted, not rejected.
     */
    public static String stamp2String(long timeStamp, String format) {
        if (format == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date(Long.parseLong(String.valueOf(timeStamp)));
        return formatter.format(date);
    }


    public static Date string2Stamp(String sTime, String format) {

        // Logged before the null check, so null arguments show up as "null" in the log.
        Log.d("tag", sTime + "," + format);

        if (sTime == null || format == null) {
            return null;
        }
        DateFormat dateFormat = new SimpleDateFormat(format);
        try {
            Date date = dateFormat.parse(sTime);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * General form of string2String: parse with inFormat, then format with outFormat.
     */
    public static String string2String(String stringtime, String inFormat, String outFormat) {
        if (stringtime == null || inFormat == null || outFormat == null) {
            return null;
        }
        DateFormat inputFormat = new SimpleDateFormat(inFormat);
        DateFormat oFormat = new SimpleDateFormat(outFormat);
        if (stringtime == null) {
            return null;
        }
        try {
            Date date = inputFormat.parse(stringtime);
            return oFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
