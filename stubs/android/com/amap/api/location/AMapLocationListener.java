// Stand-in for the AMap location SDK, which can't be had here: receives a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
