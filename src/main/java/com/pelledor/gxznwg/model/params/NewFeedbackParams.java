/*
 * Has setters only and never reads its seven string fields back. Because each field name is also
 * the form key, renaming a field changes what is sent.
 */
package com.pelledor.gxznwg.model.params;

/**
 * An observed-weather report; each field is sent as a form field of the same name.
 */
public class NewFeedbackParams {
    private String userId;
    private String wechatName;
    private String local;
    /**
     * Latitude and longitude are kept as text, so this class applies no number formatting or range
     * check.
     */
    private String lat;
    private String lon;
    private String weatherOld;
    private String weatherNew;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setWeatherOld(String weatherOld) {
        this.weatherOld = weatherOld;
    }

    public void setWeatherNew(String weatherNew) {
        this.weatherNew = weatherNew;
    }
}
