// Stand-in for the AMap map SDK, which can't be had here: a change of the camera (centre, zoom, bounds to fit, or a scroll in pixels).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int padding;
    float scrollX, scrollY;
}
