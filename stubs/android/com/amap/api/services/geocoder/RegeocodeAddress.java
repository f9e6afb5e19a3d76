// Stand-in for the AMap search SDK, which can't be had here: the address of a reverse-geocoded point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.GxPlaces;

public class RegeocodeAddress {
    private final GxPlaces place;

    RegeocodeAddress(GxPlaces place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return place.address();
    }

    public String getCity() {
        return place.city;
    }
}
