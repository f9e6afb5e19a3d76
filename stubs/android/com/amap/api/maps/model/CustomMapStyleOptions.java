// Stand-in for the AMap map SDK, which can't be had here: a custom map style (the plain map view has one look).
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] data) {
        return this;
    }
}
