/*
 * Holds one elementTime string and four lists, exposed through plain getters and setters: Float
 * lists for tem and rain, and String lists for windGrade and windDirection.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets Java serialization write an instance, but only if the list
 * objects stored in the List fields are serializable themselves; the getters return the stored
 * lists, not copies.
 */
public class TwentyFourHourItemModel implements Serializable {
    private String elementTime;
    private List<String> windGrade;
    private List<Float> tem;
    private List<String> windDirection;
    private List<Float> rain;

    public String getElementTime() {
        return elementTime;
    }

    public void setElementTime(String elementTime) {
        this.elementTime = elementTime;
    }

    public List<String> getWindGrade() {
        return windGrade;
    }

    public void setWindGrade(List<String> windGrade) {
        this.windGrade = windGrade;
    }

    public List<Float> getTem() {
        return tem;
    }

    public void setTem(List<Float> tem) {
        this.tem = tem;
    }

    public List<String> getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(List<String> windDirection) {
        this.windDirection = windDirection;
    }

    public List<Float> getRain() {
        return rain;
    }

    public void setRain(List<Float> rain) {
        this.rain = rain;
    }
}
