/*
 * A read-only city entry filled by Gson from a reply; it has no setters, so its values come only
 * from parsing.
 */
package com.pelledor.gxznwg.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A competition city with its current weather text and weather code.
 */
public class CityModel implements Serializable {
    private int id;
    private String city;
    /**
     * Gson maps the JSON key "code" to codeX, so the field can be renamed freely but the
     * annotation value must match the reply.
     */
    @SerializedName("code")
    private String codeX;
    private double lon;
    private double lat;
    private String elementText;
    private String weatherCode;

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getCodeX() {
        return codeX;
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
