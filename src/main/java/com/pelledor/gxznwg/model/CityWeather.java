/*
 * A mutable bean whose four string fields each have a public getter and setter, the pairs a JSON
 * binder needs both to write an instance and to rebuild it. Each field stays null until it is set.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * A saved city of the drawer, stored as JSON with fastjson; coordinates are kept as strings.
 */
public class CityWeather implements Serializable {
    private String cityName;
    private String weather;
    /**
     * latlng and longlng are separate text fields, so a caller parses each one before use.
     */
    private String latlng;
    private String longlng;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getLonglng() {
        return longlng;
    }

    public void setLonglng(String longlng) {
        this.longlng = longlng;
    }
}
