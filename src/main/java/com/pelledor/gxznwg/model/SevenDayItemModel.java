package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * One day of the 7-day forecast; tem is the temperature range text.
 */
public class SevenDayItemModel implements Serializable {
    private String date;
    private String week;
    private String wep;
    private String tem;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getWep() {
        return wep;
    }

    public String getTem() {
        return tem;
    }
}
