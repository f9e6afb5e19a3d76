/*
 * Getter/setter bean of three strings for a live weather query. Nothing is checked here, so any
 * field may still be null or empty when it is handed on.
 */
package com.pelledor.gxznwg.model.params;

/**
 * Place of a live weather query.
 */
public class WeatherInfoParams {
    private String city;
    /**
     * Coordinates are held as text, not numbers.
     */
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
