// Stand-in for the AMap map SDK, which can't be had here: map view creation options (the plain map view has no tilt or rotation).
package com.amap.api.maps;

public class AMapOptions {
    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }
}
