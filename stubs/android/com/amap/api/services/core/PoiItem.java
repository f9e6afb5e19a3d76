// Stand-in for the AMap search SDK, which can't be had here: one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final GxPlaces place;

    public PoiItem(GxPlaces place) {
        this.place = place;
    }

    public String getTitle() {
        return place.name;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    public String getAdName() {
        return place.district;
    }
}
