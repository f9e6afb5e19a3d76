/*
 * Value object for one day's forecast. It is filled only through the full constructor and read
 * through getters, and the no-argument constructor leaves strings null and numbers zero.
 */
package com.mirorix.baselib.entity;

/**
 * 一天的天气：标题（日期）、天气现象和图标、最高最低温度、风向风力
 */
public class Weather {

    private String title;
    private String weather;
    private int iconType;
    /**
     * The day's highest temperature, read by gethTemperature.
     */
    private float hTemperature;
    /**
     * The day's lowest temperature, read by getlTemperature.
     */
    private float lTemperature;
    private String windDirection;
    private String windPower;

    public Weather() {
    }

    /**
     * Arguments follow field order, with the high temperature before the low.
     */
    public Weather(String title, String weather, int iconType, float hTemperature, float lTemperature, String windDirection, String windPower) {
        this.title = title;
        this.weather = weather;
        this.iconType = iconType;
        this.hTemperature = hTemperature;
        this.lTemperature = lTemperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
    }

    public String getTitle() {
        return title;
    }

    public String getWeather() {
        return weather;
    }

    public int getIconType() {
        return iconType;
    }

    public float gethTemperature() {
        return hTemperature;
    }

    public float getlTemperature() {
        return lTemperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }
}
