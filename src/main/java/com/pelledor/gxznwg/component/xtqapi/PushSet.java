/*
 * Holds a user's push-notification settings as string fields and offers static helpers that each
 * build an ordered parameter map and send it with POST2, leaving the reply to the caller's
 * callback. The getters take the user id as an argument. setPushWarning, setPushLive and
 * setPushForecast instead read it from the user info stored in BaseSharedPreferences, so a user
 * must already be saved there before they are called. No helper here parses a reply or fills the
 * fields.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST2;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.util.LinkedHashMap;

/**
 * 推送设置
 */
public class PushSet extends BaseObject {
    /**
     * Fixed serial version id; changing it stops earlier serialized PushSet instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1731385932106003442L;

    /**
     * Every field starts as an empty string, so an unset value reads as "" rather than null.
     */
    public String id = "";
    public String uid = "";
    public String lon = "";
    public String lat = "";
    public String status = "";

    public String xiaoyu = "";
    public String dayu = "";
    public String zhongyu = "";
    public String area = "";

    public String orange = "";
    public String red = "";
    public String blue = "";
    public String yellow = "";

    /**
     * Sends only the given uid. Nothing happens after the POST2 is constructed, so any reply
     * reaches the caller only through callBack.
     */
    public static void getPushInfo(Context context, String uid, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", uid);
        String url="http://203.0.113.10:8833/grid/user/getPush.action";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * The uid is taken from BaseSharedPreferences, not from a parameter; if getUserInfo() returned
     * null, reading userId would throw NullPointerException. The LinkedHashMap keeps the keys in
     * insertion order: uid, red, orange, yellow, blue, start_time, end_time, area.
     */
    public static void setPushWarning(Context context, String red, String orange, String yellow, String blue, String start_time,String end_time, String area, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", BaseSharedPreferences.getInstance(context).getUserInfo().userId);
        params.put("red", red);
        params.put("orange", orange);
        params.put("yellow", yellow);
        params.put("blue", blue);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("area", area);
        String url="http://203.0.113.10:8833/grid/push/setWarning";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * Same shape as getPushInfo, a single uid key, but sent to the warning-settings endpoint.
     */
    public static void getPushWarning(Context context, String uid, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", uid);
        String url="http://203.0.113.10:8833/grid/push/getWaring";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }


    /**
     * Reads the live-condition push settings for the given uid; the reply is handled only by
     * callBack.
     */
    public static void getPushLive(Context context, String uid, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", uid);
        String url="http://203.0.113.10:8833/grid/push/getLive";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * Sends seven threshold values as strings with no range or format check here, after a uid read
     * from the stored user info. An empty string is sent as is, not dropped.
     */
    public static void setPushLive(Context context, String tem_lessthan, String tem_greaterthan, String hum_lessthan, String hum_greaterthan, String rain_greaterthan, String rain_time, String visibility_lessthan, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", BaseSharedPreferences.getInstance(context).getUserInfo().userId);
        params.put("tem_lessthan", tem_lessthan);
        params.put("tem_greaterthan", tem_greaterthan);
        params.put("hum_lessthan", hum_lessthan);
        params.put("hum_greaterthan", hum_greaterthan);
        params.put("rain_greaterthan", rain_greaterthan);
        params.put("rain_time", rain_time);
        params.put("visibility_lessthan", visibility_lessthan);
        String url="http://203.0.113.10:8833/grid/push/setLive";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * Fetches the forecast push settings for the given uid.
     */
    public static void getPushForecast(Context context, String uid, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", uid);
        String url="http://203.0.113.10:8833/grid/push/getForecast";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * Sends ten forecast values plus the stored uid, eleven keys in all, in parameter order.
     * Coordinates go out as forecast_lat then forecast_lon.
     */
    public static void setPushForecast(Context context, String forecast_state, String forecast_content, String forecast_time, String forecast_area, String forecast_rain, String forecast_rain_time, String air_state, String travel_state, String forecast_lat, String forecast_lon, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", BaseSharedPreferences.getInstance(context).getUserInfo().userId);
        params.put("forecast_state", forecast_state);
        params.put("forecast_content", forecast_content);
        params.put("forecast_time", forecast_time);
        params.put("forecast_area", forecast_area);
        params.put("forecast_rain", forecast_rain);
        params.put("forecast_rain_time", forecast_rain_time);
        params.put("air_state", air_state);
        params.put("travel_state", travel_state);
        params.put("forecast_lat", forecast_lat);
        params.put("forecast_lon", forecast_lon);
        String url="http://203.0.113.10:8833/grid/push/setForecast";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }

    /**
     * Unlike the other setters, this one takes uid from the caller, so it does not depend on a
     * stored user.
     */
    public static void setPushLocation(Context context, String uid, String lat, String lon, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params =new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("lat", lat);
        params.put("lon", lon);
        String url="http://203.0.113.10:8833/grid/push/setLocationShow";
        POST2 post=new POST2(context, url, params, true, false, callBack);
    }
}
