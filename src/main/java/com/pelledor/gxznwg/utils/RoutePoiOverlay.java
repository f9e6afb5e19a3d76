/*
 * Draws points of interest found along a route as markers on an AMap map, one marker per item,
 * each with the amap_point icon. The created markers are kept in poiMarkers. Calling addToMap
 * twice adds a second set of markers.
 */
package com.pelledor.gxznwg.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.pelledor.gxznwg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 沿途搜索到的地点（如加油站）图层
 */
public class RoutePoiOverlay {
    private final AMap aMap;
    private final List<RoutePOIItem> pois;
    private final List<Marker> poiMarkers = new ArrayList<>();

    public RoutePoiOverlay(AMap aMap, List<RoutePOIItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    public void addToMap() {
        for (RoutePOIItem item : pois) {
            // The item's point is copied into the LatLng type that the map API takes.
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_point)));
            poiMarkers.add(marker);
        }
    }
}
