/*
 * A mutable route point passed around as a whole. The setters store the references they are given,
 * so later changes to a list passed to setPathPointlist show through this object.
 */
package com.pelledor.gxznwg.model;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * A start, via or end point of a route: place name, point, chosen date text, and the list of all
 * via points it was added with.
 */
public class RoutePath implements Serializable {
    /**
     * cityName is public, so code may assign it directly as well as through setCityName.
     */
    public String cityName;
    private LatLonPoint pathPoint;
    private List<LatLonPoint> pathPointlist;
    /**
     * time is kept as text and is not parsed here.
     */
    private String time;
    /**
     * isStart and isEnd are independent flags; nothing here stops both from being true, so the
     * caller keeps them consistent.
     */
    private boolean isStart;
    private boolean isEnd;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public LatLonPoint getPathPoint() {
        return pathPoint;
    }

    public void setPathPoint(LatLonPoint pathPoint) {
        this.pathPoint = pathPoint;
    }

    public List<LatLonPoint> getPathPointlist() {
        return pathPointlist;
    }

    public void setPathPointlist(List<LatLonPoint> pathPointlist) {
        this.pathPointlist = pathPointlist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
