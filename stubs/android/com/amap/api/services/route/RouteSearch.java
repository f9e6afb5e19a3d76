// Stand-in for the AMap search SDK, which can't be had here: a driving route made of straight legs from the start through the via points to the end.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GxPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    private static final double STEP_METRES = 20000;
    private static final double METRES_PER_SECOND = 60 / 3.6;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                try {
                    listener.onDriveRouteSearched(calculateDriveRoute(query), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onDriveRouteSearched(null, e.getErrorCode());
                }
            }
        });
    }

    /**
     * Joins the points with straight lines instead of roads, split into steps of at most 20 km
     * timed at a fixed 60 km/h, unlike AMap, which returns routes along real roads from its online
     * service.
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        FromAndTo ft = query.fromAndTo;
        if (ft == null || ft.from == null || ft.to == null) throw new AMapException("no start or end", 1);
        List<LatLonPoint> points = new ArrayList<>();
        points.add(ft.from);
        if (query.passedBy != null) points.addAll(query.passedBy);
        points.add(ft.to);
        List<DriveStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLonPoint a = points.get(i), b = points.get(i + 1);
            double d = GxPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            int n = Math.max(1, (int) Math.ceil(d / STEP_METRES));
            for (int j = 0; j < n; j++) {
                List<LatLonPoint> line = new ArrayList<>();
                Map<String, List<District>> cities = new LinkedHashMap<>();
                for (int k = 0; k <= 4; k++) {
                    double t = (j + k / 4.0) / n;
                    LatLonPoint p = new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                            a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
                    line.add(p);
                    GxPlaces near = GxPlaces.nearest(p.getLatitude(), p.getLongitude());
                    if (!cities.containsKey(near.city)) cities.put(near.city, new ArrayList<District>());
                    List<District> ds = cities.get(near.city);
                    boolean seen = false;
                    for (District x : ds) seen |= x.getDistrictName().equals(near.district);
                    if (!seen) ds.add(new District(near.district));
                }
                List<RouteSearchCity> cityList = new ArrayList<>();
                for (Map.Entry<String, List<District>> e : cities.entrySet()) {
                    cityList.add(new RouteSearchCity(e.getKey(), e.getValue()));
                }
                steps.add(new DriveStep(line, cityList, (float) (d / n), (long) (d / n / METRES_PER_SECOND)));
            }
        }
        return new DriveRouteResult(ft.from, ft.to, new DrivePath(steps));
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /**
         * This stub ignores the mode, avoid polygons and avoid road, whereas AMap uses them to
         * pick the driving strategy and keep the route out of those areas and off that road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }

        /**
         * Does nothing here; in AMap this chooses how much detail the route result carries.
         */
        public void setExtensions(String extensions) {
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
