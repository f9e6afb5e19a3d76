/*
 * Holds one day's forecast for a place, split into a day half and a night half, each with time,
 * weather text, temperature, wind grade and wind azimuth, plus date, week, date-time and
 * coordinates; every value is a string filled in through its setter. The static getWeatherDay15
 * needs no instance. It puts the coordinates into a parameter map and hands that map, the 15-day
 * forecast address and the caller's callback to a new GET. It returns nothing, so any result can
 * only come back through the callback.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;

import java.util.LinkedHashMap;

/**
 * 一天的白天/夜间预报
 */
public class WeatherSevenDay {
    private String cityName;
    private String date;
    private String week;
    private String dateTime;
    /**
     * Coordinates stay strings, the same form getWeatherDay15 takes, so they can be passed back to
     * it without conversion.
     */
    private String lon;
    private String lat;
    private String dayTime;
    private String dayWep;
    private String dayTem;
    private String dayWindGrade;
    private String dayWindAzimuth;
    private String nightTime;
    private String nightWep;
    private String nightTem;
    private String nightWindGrade;
    private String nightWindAzimuth;

    /**
     * 15天预报，span/wep/tem/windGrade/windAzimuth按半天排列，dates/weeks按天排列
     */
    public static void getWeatherDay15(Context context, String lon, String lat, NetUtils.onNetCallBack callBack) {
        // LinkedHashMap keeps insertion order, so the parameters stay longitude then latitude
        // rather than hash order.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("longitude", lon);
        params.put("latitude", lat);
        // The GET object is created and not kept, so the callback is the only link to the outcome
        // and any work on the reply belongs in it.
        new GET(context, ClientConfig.GET_WEATHER_DAY_15, params, false, callBack);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getDayWep() {
        return dayWep;
    }

    public void setDayWep(String dayWep) {
        this.dayWep = dayWep;
    }

    public String getDayTem() {
        return dayTem;
    }

    public void setDayTem(String dayTem) {
        this.dayTem = dayTem;
    }

    public void setDayWindGrade(String dayWindGrade) {
        this.dayWindGrade = dayWindGrade;
    }

    public void setDayWindAzimuth(String dayWindAzimuth) {
        this.dayWindAzimuth = dayWindAzimuth;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }

    public String getNightWep() {
        return nightWep;
    }

    public void setNightWep(String nightWep) {
        this.nightWep = nightWep;
    }

    public String getNightTem() {
        return nightTem;
    }

    public void setNightTem(String nightTem) {
        this.nightTem = nightTem;
    }

    public String getNightWindGrade() {
        return nightWindGrade;
    }

    public void setNightWindGrade(String nightWindGrade) {
        this.nightWindGrade = nightWindGrade;
    }

    public String getNightWindAzimuth() {
        return nightWindAzimuth;
    }

    public void setNightWindAzimuth(String nightWindAzimuth) {
        this.nightWindAzimuth = nightWindAzimuth;
    }
}
