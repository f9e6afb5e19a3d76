/*
 * Holds one station's map marker data as strings: name, longitude, latitude, day and night
 * temperature and weather, and a datetime. Fields are public and start empty, so a fresh instance
 * reads "" rather than null, and toString prints all eight in declaration order.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseObject;

public class MarkOnMap extends BaseObject {
    public String stationName = "";
    /**
     * Coordinates stay as text; turning them into numbers for a map is left to the caller.
     */
    public String longitude = "";
    public String latitude = "";
    /**
     * Day and night values are plain strings, with no unit or format enforced.
     */
    public String daytem = "";
    public String nighttem = "";
    public String daywep = "";
    public String nightwep = "";
    public String datetime = "";

    public String getDaytem() {
        return daytem;
    }

    public void setDaytem(String daytem) {
        this.daytem = daytem;
    }

    public String getNighttem() {
        return nighttem;
    }

    public void setNighttem(String nighttem) {
        this.nighttem = nighttem;
    }

    public String getDaywep() {
        return daywep;
    }

    public void setDaywep(String daywep) {
        this.daywep = daywep;
    }

    public String getNightwep() {
        return nightwep;
    }

    public void setNightwep(String nightwep) {
        this.nightwep = nightwep;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Wraps each value in single quotes, as in stationName='X', so empty fields still show as ''.
     */
    @Override
    public String toString() {
        return "MarkOnMap{" +
                "stationName='" + stationName + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", daytem='" + daytem + '\'' +
                ", nighttem='" + nighttem + '\'' +
                ", daywep='" + daywep + '\'' +
                ", nightwep='" + nightwep + '\'' +
                ", datetime='" + datetime + '\'' +
                '}';
    }
}
