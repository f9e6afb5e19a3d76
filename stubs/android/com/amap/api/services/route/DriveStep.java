// Stand-in for the AMap search SDK, which can't be had here: one straight stretch of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;
    private final List<RouteSearchCity> cities;
    private final float distance;
    private final long duration;

    DriveStep(List<LatLonPoint> polyline, List<RouteSearchCity> cities, float distance, long duration) {
        this.polyline = polyline;
        this.cities = cities;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<RouteSearchCity> getRouteSearchCityList() {
        return cities;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
