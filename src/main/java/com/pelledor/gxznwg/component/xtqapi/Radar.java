/*
 * Models one radar frame as a time label and an image address. Static helpers request radar data,
 * turn the reply into frames, and convert between formatted Chinese date text and Unix seconds.
 * getRadar(Context, ...) posts a date, and the caller's callback later passes the JSON to
 * getRadar(JSONObject). The location-list and image-list helpers issue GET requests whose replies
 * are not parsed here.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.net.ParseException;
import android.support.v4.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雷达
 */
public class Radar extends BaseObject {
    public String time = "";
    public String imgUrl = "";

    /**
     * Fixed corners of a latitude/longitude box: the south-west corner (20.64, 103.888) lies below
     * and left of the north-east corner (27.065, 113.07).
     */
    public final static LatLng LAT_LNG_SW = new LatLng(20.64, 103.888);
    public final static LatLng LAT_LNG_NE = new LatLng(27.065, 113.07);

    public final static void getRadar(Context context, String date, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("date", date);
        String url="http://203.0.113.10:8833/grid/radar/radarImg2";
        POST post=new POST(context, url, params, true, callBack);
    }

    /**
     * Frames are built only when isGetDataFine2 reports 0; otherwise, or when the array is empty,
     * an empty list is returned, never null. The array is walked from last to first, so the list
     * is in the reverse of the reply's order.
     */
    public final static List<Radar> getRadar(JSONObject jsonObject) throws JSONException {
        Pair<Integer, JSONArray> pair=isGetDataFine2(jsonObject);
        List<Radar> weatherList=new ArrayList<>();
        if (pair.first == 0) {
            if (pair.second.length() == 0) {
            } else {
                for (int a = pair.second.length() - 1; a >= 0; a--) {
                    JSONObject radarJSON = pair.second.getJSONObject(a);
                    Radar radar = new Radar();
                    radar.time = getJsonString(radarJSON, "time");
                    radar.imgUrl = getJsonString(radarJSON, "imgUrl");
                    weatherList.add(radar);
                }
            }
        }
        return weatherList;
    }

    /**
     * Parses text in the pattern yyyy年MM月dd日HH时mm分 using the device time zone and keeps the first
     * 10 digits of the millisecond value. That equals seconds only while the milliseconds have 13
     * digits. A parse failure leaves the result null.
     */
    public static String getTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        Date d;
        String timeStamp = null;
        try {
            d = simpleDateFormat.parse(time);
            long l = d.getTime();
            timeStamp = String.valueOf(l).substring(0, 10);
        } catch (ParseException e) {
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }
    /**
     * Adds 28800 seconds (8 hours) and then formats in UTC, so the output is UTC+8 wall time
     * whatever the device zone. For example, "0" becomes 28800 s, then 28800000 ms, shown as 08时00
     * on the epoch day. Non-numeric input throws NumberFormatException before the try.
     */
    public static String stampToDate(String s) {
        long time = Long.parseLong(s) + 60 * 60 * 8;
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            res = simpleDateFormat.format(time*1000);  // 秒转换为毫秒
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
    public final static void getRadarLocationList(Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid/youthSports/getRadarLocation";
        GET post=new GET(context, url,  false, callBack);
    }

    /**
     * code is placed in the query string as given, so callers must pass a value that needs no URL
     * encoding.
     */
    public final static void getRadarImageList(String code,Context context, NetUtils.onNetCallBack callBack) {
        String url="http://203.0.113.10:8833/grid/youthSports/getRadarImg?code="+code;
        GET post=new GET(context, url,  false, callBack);
    }

}
