/*
 * Holds one hourly forecast entry and offers static GET requests for the 24-hour forecast and the
 * live weather at given coordinates, both sending the same longitude and latitude parameters.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;

import java.util.LinkedHashMap;

/**
 * 逐时天气预报
 */
public class Weather24H {
    public String dateTime = "";
    public String tem = "";
    public String wep = "";

    public String getTem() {
        return tem;
    }

    public String getWep() {
        return wep;
    }

    public static void get24hForecast(Context context, String lon, String lat, NetUtils.onNetCallBack callBack) {
        new GET(context, ClientConfig.GET_24_HOURS_WEATHER, getParams(lon, lat), false, callBack);
    }

    public static void getLiveWeather(Context context, String lon, String lat, NetUtils.onNetCallBack callBack) {
        new GET(context, ClientConfig.GET_LIVE_WEATHER, getParams(lon, lat), false, callBack);
    }

    /**
     * Unlike the current-weather requests in this package, the coordinates come from the caller
     * rather than from stored preferences.
     */
    private static LinkedHashMap<String, Object> getParams(String lon, String lat) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("longitude", lon);
        params.put("latitude", lat);
        return params;
    }
}
