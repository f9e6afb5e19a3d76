/*
 * Plain holder for a located or chosen place: a display name, longitude and latitude as strings,
 * city name, code and index, street, province, and the inGx flag. Every field starts unset and
 * changes only through its setter.
 */
package com.pelledor.gxznwg.component.location;

/**
 * 定位/所选地点信息
 */
public class LocationInfo {
    private String location;
    /**
     * Coordinates are kept as text, so any numeric check or conversion is up to the caller.
     */
    private String longitude;
    private String latitude;
    private String cityName;
    private String cityCode;
    private String cityIndex;
    private String street;
    private String province;
    private boolean inGx;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(String cityIndex) {
        this.cityIndex = cityIndex;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Read through getInGx, not an is-prefixed getter; the flag is false until set.
     */
    public boolean getInGx() {
        return inGx;
    }

    public void setInGx(boolean inGx) {
        this.inGx = inGx;
    }
}
