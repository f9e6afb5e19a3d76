// Stand-in for the AMap map SDK, which can't be had here: the point of a line nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** The index of the segment start and the nearest point on the line. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng p) {
        Pair<Integer, LatLng> best = new Pair<>(0, line.get(0));
        double bestDistance = AMapUtils.calculateLineDistance(line.get(0), p);
        double k = Math.cos(Math.toRadians(p.latitude));
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double dx = (b.longitude - a.longitude) * k, dy = b.latitude - a.latitude;
            double t = dx == 0 && dy == 0 ? 0 : ((p.longitude - a.longitude) * k * dx + (p.latitude - a.latitude) * dy) / (dx * dx + dy * dy);
            t = Math.max(0, Math.min(1, t));
            LatLng q = new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            double d = AMapUtils.calculateLineDistance(q, p);
            if (d < bestDistance) {
                bestDistance = d;
                best = new Pair<>(i, q);
            }
        }
        return best;
    }
}
