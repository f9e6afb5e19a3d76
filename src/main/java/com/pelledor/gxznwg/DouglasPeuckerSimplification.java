/*
 * Thins a list of map coordinates by recursive Douglas-Peucker splitting. The public method keeps
 * the first and last points. The recursive helper finds the interior point farthest from the
 * current chord, and if that distance exceeds the squared tolerance it adds the point between the
 * results of recursing on both halves. Distances come from spherical trigonometry and are in
 * kilometres.
 */
package com.pelledor.gxznwg;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Douglas-Peucker抽稀算法。
 */
public class DouglasPeuckerSimplification {
    public static List<LatLng> douglasPeuckerSimplification(List<LatLng> points, double tolerance) {
        // A null list, or one with fewer than three points, is returned as the same object rather
        // than as a copy.
        if (points == null || points.size() < 3) {
            return points;
        }

        List<LatLng> result = new ArrayList<LatLng>();
        result.add(points.get(0));

        douglasPeuckerSimplificationRecursive(points, 0, points.size() - 1, tolerance, result);

        result.add(points.get(points.size() - 1));
        return result;
    }

    private static void douglasPeuckerSimplificationRecursive(List<LatLng> points, int start, int end, double tolerance, List<LatLng> result) {
        // The threshold starts at the squared tolerance, so only points beyond it can become the
        // split index.
        double dmax = tolerance * tolerance;
        int index = 0;

        for (int i = start + 1; i < end; i++) {
            double d = perpendicularDistance(points.get(i), points.get(start), points.get(end));
            if (d > dmax) {
                index = i;
                dmax = d;
            }
        }

        // The left half is emitted before the split point and the right half after it, so the
        // result stays in input order.
        if (dmax > tolerance * tolerance) {
            douglasPeuckerSimplificationRecursive(points, start, index, tolerance, result);
            result.add(points.get(index));
            douglasPeuckerSimplificationRecursive(points, index, end, tolerance, result);
        }
    }

    private static final double EARTH_RADIUS = 6371;//地球半径
    private static double perpendicularDistance(LatLng point, LatLng lineStart, LatLng lineEnd) {
        double x0 = Math.toRadians(lineStart.longitude);
        double y0 = Math.toRadians(lineStart.latitude);
        double x1 = Math.toRadians(lineEnd.longitude);
        double y1 = Math.toRadians(lineEnd.latitude);
        double x2 = Math.toRadians(point.longitude);
        double y2 = Math.toRadians(point.latitude);
        //采用球面余弦定理计算两地理坐标点的距离
        double d13 = Math.acos(Math.sin(y0) * Math.sin(y2) + Math.cos(y0) * Math.cos(y2) * Math.cos(x2 - x0));
        // A segment whose ends coincide has no direction, so the plain distance to its start is
        // used.
        if (x0 == x1 && y0 == y1) {
            return d13 * EARTH_RADIUS;
        }
        // Cross-track distance from the point to the great circle through lineStart and lineEnd.
        double theta13 = Math.atan2(Math.sin(x2 - x0) * Math.cos(y2), Math.cos(y0) * Math.sin(y2) - Math.sin(y0) * Math.cos(y2) * Math.cos(x2 - x0));
        double theta12 = Math.atan2(Math.sin(x1 - x0) * Math.cos(y1), Math.cos(y0) * Math.sin(y1) - Math.sin(y0) * Math.cos(y1) * Math.cos(x1 - x0));
        // The cross-track angle is asin(sin(d13)·sin(bearing difference)), which the earth radius
        // scales to kilometres.
        double distance = Math.abs(Math.asin(Math.sin(d13) * Math.sin(theta13 - theta12))) * EARTH_RADIUS;
        return distance;
    }


}
