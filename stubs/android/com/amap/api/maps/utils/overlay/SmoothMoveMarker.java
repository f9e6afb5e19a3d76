// Stand-in for the AMap map SDK, which can't be had here: a marker that moves along a line in a given time.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private int seconds = 1;
    private MoveListener listener;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (points.isEmpty()) return;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        this.seconds = Math.max(1, seconds);
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        if (marker == null) return;
        double length = 0;
        for (int i = 0; i + 1 < points.size(); i++) length += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        final double total = length;
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // In this stub, position and remaining metres are updated about every 100 ms on
                // the main looper, moving linearly in latitude and longitude within each segment.
                double f = Math.min(1, (SystemClock.uptimeMillis() - start) / (seconds * 1000.0));
                marker.setPosition(along(f * total));
                if (listener != null) listener.move(total * (1 - f));
                if (f < 1) handler.postDelayed(this, 100);
            }
        });
    }

    public void stopMove() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopMove();
        if (marker != null) marker.remove();
        marker = null;
    }

    private LatLng along(double metres) {
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i), b = points.get(i + 1);
            double d = AMapUtils.calculateLineDistance(a, b);
            if (metres <= d && d > 0) {
                double t = metres / d;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
            metres -= d;
        }
        return points.get(points.size() - 1);
    }

    public interface MoveListener {
        void move(double distance);
    }
}
