/*
 * Holds one set of string-valued results through plain getters and setters, with no checks or
 * conversion: two nested lists (rain, tem), a title list for each, a time list and a lonlat list.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

public class PredictItem {

    /**
     * rain and tem are lists of lists of strings, and the other four fields are flat string lists;
     * each getter returns the stored list itself, so a caller's changes show up here.
     */
    private List<List<String>> rain;
    private List<String> temTitle;
    private List<String> rainTitle;
    private List<String> time;
    private List<List<String>> tem;
    private List<String> lonlat;

    public List<List<String>> getRain() {
        return rain;
    }

    public void setRain(List<List<String>> rain) {
        this.rain = rain;
    }

    public List<String> getTemTitle() {
        return temTitle;
    }

    public void setTemTitle(List<String> temTitle) {
        this.temTitle = temTitle;
    }

    public List<String> getRainTitle() {
        return rainTitle;
    }

    public void setRainTitle(List<String> rainTitle) {
        this.rainTitle = rainTitle;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public List<List<String>> getTem() {
        return tem;
    }

    public void setTem(List<List<String>> tem) {
        this.tem = tem;
    }

    public List<String> getLonlat() {
        return lonlat;
    }

    public void setLonlat(List<String> lonlat) {
        this.lonlat = lonlat;
    }
}
