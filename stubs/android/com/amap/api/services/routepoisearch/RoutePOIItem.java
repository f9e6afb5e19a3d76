// Stand-in for the AMap search SDK, which can't be had here: one place found along a route.
package com.amap.api.services.routepoisearch;

import com.amap.api.services.core.LatLonPoint;

public class RoutePOIItem {
    private final LatLonPoint point;

    RoutePOIItem(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
