/*
 * Requests current and seven-day weather for the stored location, and parses the current-weather
 * reply into temperature and weather text. Both requests send the longitude and latitude read from
 * preferences at call time.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前位置天气
 */
public class Weather extends BaseObject {
    public String temp = "";
    public String weather = "";

    public static void getWeather(Context context, NetUtils.onNetCallBack callBack) {
        new GET(context, ClientConfig.weatherInfo_action, getLocationParams(context), false, callBack);
    }

    public static void get7DayWeather(Context context, NetUtils.onNetCallBack callBack) {
        new GET(context, ClientConfig.GET_WEATHER_DAY_7, getLocationParams(context), false, callBack);
    }

    public static Weather getWeather(JSONObject jsonObject) throws JSONException {
        Weather w = new Weather();
        // optJSONObject returns null when data is missing or is not an object, so such a reply
        // yields a Weather with both fields still empty.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            w.temp = getJsonString(data, "temp");
            w.weather = getJsonString(data, "weather");
        }
        return w;
    }

    private static LinkedHashMap<String, Object> getLocationParams(Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The preferences are read on every call, so a location saved just before the request is
        // the one sent.
        params.put("longitude", BaseSharedPreferences.getInstance(context).getLongitude());
        params.put("latitude", BaseSharedPreferences.getInstance(context).getLatitude());
        return params;
    }
}
