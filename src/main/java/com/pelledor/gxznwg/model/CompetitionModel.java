/*
 * A read-only venue entry filled by a JSON binder; with no setters, every value comes from
 * parsing. lon and lat arrive as doubles, unlike the string coordinates of CityWeather.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * A competition venue with its current weather text and weather code; detail names its place.
 */
public class CompetitionModel implements Serializable {
    private int id;
    private String name;
    private String detail;
    private double lon;
    private double lat;
    private String elementText;
    /**
     * weatherCode is text and is kept apart from elementText.
     */
    private String weatherCode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getElementText() {
        return elementText;
    }

    public String getWeatherCode() {
        return weatherCode;
    }
}
