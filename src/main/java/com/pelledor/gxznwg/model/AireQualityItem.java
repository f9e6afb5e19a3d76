/*
 * Plain holder for one air-quality record: an id, a time string, province and city names, an
 * integer aqi value, two text fields, and two colour strings, each with a matching getter and
 * setter that does no checks or conversion.
 */
package com.pelledor.gxznwg.model;

public class AireQualityItem {
    private int id;
    private String dttime;

    private String provinc;
    /**
     * Stored as an int, so an unset record reads 0 rather than null, unlike the String fields,
     * which start as null.
     */
    private int aqi;

    private String dirty;
    private String tip;
    private String city;

    /**
     * Colours are kept as raw strings; nothing here parses or validates them.
     */
    private String textcolor;

    private String aqiColor;

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getAqiColor() {
        return aqiColor;
    }

    public void setAqiColor(String aqiColor) {
        this.aqiColor = aqiColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDttime() {
        return dttime;
    }

    public void setDttime(String dttime) {
        this.dttime = dttime;
    }

    public String getProvinc() {
        return provinc;
    }

    public void setProvinc(String provinc) {
        this.provinc = provinc;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getDirty() {
        return dirty;
    }

    public void setDirty(String dirty) {
        this.dirty = dirty;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
