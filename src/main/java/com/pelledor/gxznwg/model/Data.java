/*
 * Groups several series for display, each a list of strings with its own title string: tem, rain,
 * win and rhu, plus a list of Radar entries with a title and a lonlat string list. Accessors only
 * store and return references, so nothing ties a list to its title or checks that the lists share
 * a length.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.component.xtqapi.Radar;
import java.util.List;

public class Data {

    private List<String> tem;
    private List<String> rain;
    private List<String> win;
    private List<String> rhu;
    /**
     * Radar entries are objects from the xtqapi component, unlike the other series, which are
     * plain strings.
     */
    private List<Radar> radar;
    private String temTitle;
    private String rainTitle;
    private String radarTitle;
    private String winTitle;
    /**
     * lonlat has no title field, unlike each of the series lists.
     */
    private List<String> lonlat;
    private String rhuTitle;

    /**
     * Getters return null for any series that was never set.
     */
    public List<String> getRain() {
        return rain;
    }

    public void setRain(List<String> rain) {
        this.rain = rain;
    }

    public List<Radar> getRadar() {
        return radar;
    }

    public void setRadar(List<Radar> radar) {
        this.radar = radar;
    }

    public String getTemTitle() {
        return temTitle;
    }

    public void setTemTitle(String temTitle) {
        this.temTitle = temTitle;
    }

    public String getRainTitle() {
        return rainTitle;
    }

    public void setRainTitle(String rainTitle) {
        this.rainTitle = rainTitle;
    }

    public String getRadarTitle() {
        return radarTitle;
    }

    public void setRadarTitle(String radarTitle) {
        this.radarTitle = radarTitle;
    }

    public String getWinTitle() {
        return winTitle;
    }

    public void setWinTitle(String winTitle) {
        this.winTitle = winTitle;
    }

    public List<String> getTem() {
        return tem;
    }

    public void setTem(List<String> tem) {
        this.tem = tem;
    }

    public List<String> getWin() {
        return win;
    }

    public void setWin(List<String> win) {
        this.win = win;
    }

    public List<String> getRhu() {
        return rhu;
    }

    public void setRhu(List<String> rhu) {
        this.rhu = rhu;
    }

    public String getRhuTitle() {
        return rhuTitle;
    }

    public void setRhuTitle(String rhuTitle) {
        this.rhuTitle = rhuTitle;
    }

    public List<String> getLonlat() {
        return lonlat;
    }

    public void setLonlat(List<String> lonlat) {
        this.lonlat = lonlat;
    }

}
