/*
 * Draws one DrivePath on an AMap. addToMap adds a single polyline through the start point, every
 * step point and the end point, a small marker at each step's first point, markers for the through
 * points, and start and end markers. Every marker and line it adds is kept in the lists and
 * fields, and removeFromMap, the visibility setters and setRouteWidth work only through these.
 * zoomToSpan fits the camera to the same points whether or not they have been drawn.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.mirorix.baselib.utils.ImageUtils;
import com.pelledor.gxznwg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、终点、途经点和每段路的节点标记，以及整条路线。标记只作图示，不响应点击
 */
public class DrivingRouteOverlay {
    // 路况未知时的颜色（彩色路线）和普通路线的颜色
    private static final int COLOR_UNKNOWN = Color.parseColor("#537EDC");
    private static final int COLOR_ROUTE = Color.parseColor("#1E88E5");

    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    /**
     * Never null: a null list passed to the constructor is replaced with an empty one, and null
     * entries are skipped when drawing and zooming.
     */
    private final List<LatLonPoint> throughPointList;

    /**
     * Markers at the first point of each step, shown or hidden by setNodeIconVisibility.
     */
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Marker> throughPointMarkers = new ArrayList<>();
    /**
     * Holds the single route line while it is drawn and is empty otherwise; setRouteWidth checks
     * whether it is empty to decide whether to redraw.
     */
    private final List<Polyline> allPolyLines = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;

    /**
     * The visibility flags are applied to markers when they are created and to existing markers
     * when changed, so they can be set before or after addToMap.
     */
    private boolean nodeIconVisible = true;
    private boolean throughPointMarkerVisible = true;
    /**
     * Read only when lines are added, so changing it after addToMap has no effect until the line
     * is redrawn, for example by setRouteWidth.
     */
    private boolean isColorfulline = true;
    private float routeWidth = 18f;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPointList = throughPointList == null ? new ArrayList<LatLonPoint>() : throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointMarkerVisible = visible;
        for (Marker marker : throughPointMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setIsColorfulline(boolean colorfulline) {
        isColorfulline = colorfulline;
    }

    /**
     * 修改路线宽度，已画在地图上的路线按新宽度重画
     */
    public void setRouteWidth(float width) {
        routeWidth = width;
        // The line is redrawn only if it is already on the map; otherwise the new width applies at
        // the next addToMap.
        if (!allPolyLines.isEmpty()) {
            removeLines();
            addLines();
        }
    }

    public void addToMap() {
        // Without a path nothing is added, not even the start and end markers.
        if (drivePath == null) {
            return;
        }
        addLines();
        for (DriveStep step : drivePath.getSteps()) {
            // Steps with no points get no marker, since there is no first point to place it at.
            if (step.getPolyline().isEmpty()) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))
                    .anchor(0.5f, 0.5f).icon(icon(R.mipmap.amap_point, R.dimen.x30)));
            marker.setVisible(nodeIconVisible);
            marker.setClickable(false);
            stationMarkers.add(marker);
        }
        for (LatLonPoint point : throughPointList) {
            if (point == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(toLatLng(point))
                    .icon(icon(R.mipmap.amap_through, R.dimen.x60)));
            marker.setVisible(throughPointMarkerVisible);
            marker.setClickable(false);
            throughPointMarkers.add(marker);
        }
        // Start and end markers are always visible; neither visibility setter affects them.
        if (startPoint != null) {
            startMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                    .icon(icon(R.mipmap.amap_start, R.dimen.x80)));
            startMarker.setClickable(false);
        }
        if (endPoint != null) {
            endMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
                    .icon(icon(R.mipmap.amap_end, R.dimen.x80)));
            endMarker.setClickable(false);
        }
    }

    public void removeFromMap() {
        // The lists are cleared and the start and end markers set to null, so a later addToMap
        // starts from an empty state.
        removeLines();
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Marker marker : throughPointMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        throughPointMarkers.clear();
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    /**
     * 移动镜头，使整条路线（含起终点和途经点）都在屏幕内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        // Copies the through points, so adding the start, end and step points leaves the field's
        // list unchanged; any nulls among them are skipped below.
        List<LatLonPoint> points = new ArrayList<>(throughPointList);
        points.add(startPoint);
        points.add(endPoint);
        if (drivePath != null) {
            for (DriveStep step : drivePath.getSteps()) {
                points.addAll(step.getPolyline());
            }
        }
        for (LatLonPoint point : points) {
            if (point != null) {
                builder.include(toLatLng(point));
                any = true;
            }
        }
        // When there is no non-null point the camera is left alone; the padding is 100 pixels on
        // each side.
        if (any) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    private void addLines() {
        if (drivePath == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // The line begins at the start point and ends at the end point when they are given,
        // joining them to the first and last step points of the path.
        if (startPoint != null) {
            points.add(toLatLng(startPoint));
        }
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        if (endPoint != null) {
            points.add(toLatLng(endPoint));
        }
        // One polyline covers the whole route; isColorfulline only picks which of two single
        // colours it gets.
        allPolyLines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(routeWidth)
                .color(isColorfulline ? COLOR_UNKNOWN : COLOR_ROUTE)));
    }

    private void removeLines() {
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    private BitmapDescriptor icon(int resId, int sizeDimen) {
        // getDimension returns pixels as a float, which is truncated here; the bitmap is scaled to
        // a square of that size.
        int size = (int) context.getResources().getDimension(sizeDimen);
        return BitmapDescriptorFactory.fromBitmap(ImageUtils.zoomBitmapFromDrawable(context, resId, size, size));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
