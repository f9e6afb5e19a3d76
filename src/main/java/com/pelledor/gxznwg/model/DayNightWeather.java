/*
 * Extends Weather with night-time values and a date string: the full constructor passes the day
 * fields and temperatures to the Weather constructor and keeps nightWeather, nightIcon and
 * dateTime here.
 */
package com.pelledor.gxznwg.model;

import com.mirorix.baselib.entity.Weather;

/**
 * 日夜天气
 */
public class DayNightWeather extends Weather {
    /**
     * Package-private, so classes in this package can read and write these directly.
     */
    int nightIcon;
    String nightWeather;
    String dateTime;

    /**
     * Leaves nightIcon at 0 and both strings null until they are set.
     */
    public DayNightWeather() {
    }

    public DayNightWeather(String day, String weather, int dayIcon, String nightWeather, int nightIcon, float highTem, float lowTem, String direction, String power, String dateTime) {
        super(day, weather, dayIcon, highTem, lowTem, direction, power);
        this.nightIcon = nightIcon;
        this.nightWeather = nightWeather;
        this.dateTime = dateTime;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public int getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(int nightIcon) {
        this.nightIcon = nightIcon;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
