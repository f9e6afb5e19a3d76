// Stand-in for the AMap map SDK, which can't be had here: converts between lon/lat and view pixels, linearly around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng target;
    private final double scale, yScale;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
        scale = AMap.pixelsPerDegree(zoom);
        yScale = scale / Math.cos(Math.toRadians(target.latitude));
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2.0 + (p.longitude - target.longitude) * scale),
                (int) Math.round(height / 2.0 - (p.latitude - target.latitude) * yScale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(target.latitude - (p.y - height / 2.0) / yScale, target.longitude + (p.x - width / 2.0) / scale);
    }
}
