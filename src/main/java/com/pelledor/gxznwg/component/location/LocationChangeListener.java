/*
 * Receives a new LocationInfo; MyLocationClient sometimes passes null here.
 */
package com.pelledor.gxznwg.component.location;

public interface LocationChangeListener {
    void onLocationChange(LocationInfo locationInfo);
}
