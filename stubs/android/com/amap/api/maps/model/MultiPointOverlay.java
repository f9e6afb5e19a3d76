// Stand-in for the AMap map SDK, which can't be had here: a many-point layer, which the app only ever destroys.
package com.amap.api.maps.model;

public class MultiPointOverlay {
    public void destroy() {
    }
}
