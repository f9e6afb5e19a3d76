// Stand-in for the AMap location SDK, which can't be had here: locating options (a last known location needs none).
package com.amap.api.location;

public class AMapLocationClientOption {
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
