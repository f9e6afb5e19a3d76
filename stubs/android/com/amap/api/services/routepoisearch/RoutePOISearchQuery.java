// Stand-in for the AMap search SDK, which can't be had here: a request for places of a kind along a route.
package com.amap.api.services.routepoisearch;

import com.amap.api.services.core.LatLonPoint;

public class RoutePOISearchQuery {
    final LatLonPoint from;
    final LatLonPoint to;
    final RoutePOISearch.RoutePOISearchType type;
    final int range;

    public RoutePOISearchQuery(LatLonPoint from, LatLonPoint to, int mode, RoutePOISearch.RoutePOISearchType type, int range) {
        this.from = from;
        this.to = to;
        this.type = type;
        this.range = range;
    }
}
