/*
 * A read-only scenic spot filled by a JSON binder, located by double longitude and latitude.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * A scenic spot near a venue with its current weather text and weather code.
 */
public class ScenicListBeanItem implements Serializable {
    private int id;
    private String stationName;
    private String city;
    /**
     * These are named longitude and latitude, not lon and lat as in CompetitionModel; a binder
     * that matches by field name needs these names to follow this reply's keys.
     */
    private double longitude;
    private double latitude;
    private String elementText;
    private String weatherCode;

    public int getId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getElementText() {
        return elementText;
    }

    public String getWeatherCode() {
        return weatherCode;
    }
}
