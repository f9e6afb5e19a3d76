// Stand-in for the AMap search SDK, which can't be had here: the places found along a route.
package com.amap.api.services.routepoisearch;

import java.util.List;

public class RoutePOISearchResult {
    private final List<RoutePOIItem> pois;

    RoutePOISearchResult(List<RoutePOIItem> pois) {
        this.pois = pois;
    }

    public List<RoutePOIItem> getRoutePois() {
        return pois;
    }
}
