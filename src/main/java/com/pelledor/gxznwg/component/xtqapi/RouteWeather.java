/*
 * Gets town forecasts for points along a route. The request sends every point's longitudes and
 * latitudes as two comma-joined strings. The reply's data is an array with one inner array per
 * point. getRouteWeather(JSONObject) keeps only the first entry's wep for each point.
 * getRouteWeatherMap keeps every entry with its temperature and wind values, keyed by point index.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.util.SparseArray;

import com.amap.api.maps.model.LatLng;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.model.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线天气预报
 */
public class RouteWeather extends Weather {
    public String wep="";
    public String temMax="";
    public String temMin="";
    public String winS="";
    /**
     * Filled from the reply key "winDS", not "winDSMax".
     */
    public String winDSMax="";
	/**
	 * No method here assigns latLng, so it stays null on parsed objects.
	 */
	public LatLng latLng;
    /**
     * Each coordinate is followed by a comma, so two points give "lon1,lon2," with a trailing
     * comma. An empty path sends two empty strings. Every Route in path must have a non-null
     * latLng.
     */
    public static void getRouteWeather(Context context, List<Route> path, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        String lon = "";
        String lat = "";
        for(int i = 0; i < path.size();i++)
        {
            lon += path.get(i).latLng.longitude + ",";
            lat += path.get(i).latLng.latitude + ",";

        }
        params.put("lon",lon);
        params.put("lat",lat);
        String url = "http://203.0.113.20:5050/gyweather/mb/sevpWefc/townForecast2.do";
        POST post = new POST(context, url, params, true, callBack);
    }

    /**
     * Reads only element 0 of each inner array, and only its wep; an empty inner array throws
     * JSONException.
     */
    public final static List<RouteWeather> getRouteWeather(JSONObject jsonObject) throws JSONException {
        List<RouteWeather> stationsInfo = new ArrayList<>();
        if (isGetDataFine(jsonObject)) {
            JSONArray mJsonArray = jsonObject.getJSONArray("data");
            if (mJsonArray.length() == 0) {
            } else {
                for(int i = 0;i<mJsonArray.length();i++) {

                    JSONArray dateJsonArray = mJsonArray.getJSONArray(i);

                    RouteWeather weather = new RouteWeather();

                    JSONObject obj = dateJsonArray.getJSONObject(0);

                    weather.wep = getJsonString(obj, "wep");



                    stationsInfo.add(weather);
                }
            }
        }
        return stationsInfo;
    }
    /**
     * The key is the outer index i, and each list holds all inner entries in reply order. Because
     * i rises on each pass, append keeps the SparseArray sorted.
     */
    public final static SparseArray<List<RouteWeather>> getRouteWeatherMap(JSONObject jsonObject) throws JSONException {
        SparseArray<List<RouteWeather>> weatherMap = new SparseArray<>();
        if (isGetDataFine(jsonObject)) {
            JSONArray mJsonArray = jsonObject.getJSONArray("data");
            if (mJsonArray.length() == 0) {

            } else {
                for(int i = 0;i<mJsonArray.length();i++)
                {
                    List<RouteWeather> stationsInfo = new ArrayList<>();
                    JSONArray dateJsonArray = mJsonArray.getJSONArray(i);
                    for (int a = 0; a < dateJsonArray.length(); a++)
                    {
                        JSONObject obj = dateJsonArray.getJSONObject(a);
                        RouteWeather weather = new RouteWeather();
                        weather.wep = getJsonString(obj,"wep");
                        weather.temMax = getJsonString(obj,"temMax");
                        weather.temMin = getJsonString(obj,"temMin");
                        weather.winS = getJsonString(obj,"winS");
                        weather.winDSMax = getJsonString(obj,"winDS");

                        stationsInfo.add(weather);
                    }
                    weatherMap.append(i, stationsInfo);
                }
            }
        }
        return weatherMap;
    }
}
