/*
 * Draws detection circles around weather points along a driving route, then animates a marker
 * along the route and pops a weather bubble as the marker enters each circle. One of the
 * createRouteAreaMap overloads must run before startMove. Both sides share circleMap, areaIndex
 * and tempDistance, and each overload resets all three. The move listener updates areaIndex and
 * then calls showInfoWindow. The adapter set in the constructor reads areaIndex to pick the
 * weather icon from routeWeatherList.
 */
package com.pelledor.gxznwg.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.RouteWeather;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteAnimationUtils {
    private AMap aMap;
    private Context context;
    //记录该路径上每个气泡对应的圆域
    private Map<Integer, Circle> circleMap = new HashMap<>();
    //当前车辆位于哪个圆域(即哪个气泡)，也即哪一个index
    private int areaIndex = -1;

    //记录上一个运动点和当前运动点间的距离
    private double tempDistance = 99999999999.0;
    private SmoothMoveMarker smoothMarker;
    private List<RouteWeather> routeWeatherList;

    /**
     * The context is later cast to Activity for runOnUiThread and getLayoutInflater, so callers
     * must pass an Activity.
     */
    public RouteAnimationUtils(Context activity, AMap aMap) {
        this.context = activity;
        this.aMap = aMap;
        //给气泡设置数据
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Reaching this line needs areaIndex to be at least 0 and routeWeatherList to be
                // set. Only the RouteWeather overload sets that list, and the move listener sets
                // areaIndex just before it calls showInfoWindow.
                View view = createInfoWindow(WeatherUtils.getWeatherIconByName(routeWeatherList.get(areaIndex).wep));

                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * 创建圆域
     *
     * @param latLonPoints 起点到终点的点数组--测试使用
     */
    public void createRouteAreaMap(List<RoutePOIItem> latLonPoints, LatLonPoint mLatlonPointStart, LatLonPoint mLatlonPointEnd) {
        // Resetting the index and the throttle lets a new animation re-enter the first circle and
        // start with an unthrottled callback.
        circleMap.clear();
        areaIndex = -1;
        tempDistance = 99999999999.0;

        List<LatLng> latLngList = new ArrayList<>();

        if (latLonPoints != null) {
            for (int i = 0; i < latLonPoints.size(); i++) {
                latLngList.add(new LatLng(latLonPoints.get(i).getPoint().getLatitude(), latLonPoints.get(i).getPoint().getLongitude()));
            }
        }
        CircleOptions circleOptions;
        for (int i = 0; i < latLngList.size(); i++) {


            // Each circle is 200 m across its radius, with a solid outline and a translucent fill
            // (alpha 0x33) so it is visible while testing.
            circleOptions = new CircleOptions()
                    .center(latLngList.get(i))
                    .radius(200).strokeColor(0xFFE9967A)
                    .fillColor(0x33E9967A)
                    .strokeWidth(5);
            circleMap.put(i, aMap.addCircle(circleOptions));
        }
    }

    public void createRouteAreaMap(List<RouteWeather> latLonPoints) {
        // The list is kept so the info window adapter can look up weather by the same index used
        // for circleMap.
        routeWeatherList = latLonPoints;
        circleMap.clear();
        areaIndex = -1;
        tempDistance = 99999999999.0;

        List<LatLng> latLngList = new ArrayList<>();

        if (latLonPoints != null) {
            for (int i = 0; i < latLonPoints.size(); i++) {
                latLngList.add(new LatLng(latLonPoints.get(i).latLng.latitude, latLonPoints.get(i).latLng.longitude));
            }
        }
        CircleOptions circleOptions;
        for (int i = 0; i < latLngList.size(); i++) {


            // An alpha of 0x01 makes both outline and fill all but invisible, so the circle only
            // serves as a hit area.
            circleOptions = new CircleOptions()
                    .center(latLngList.get(i))
                    .radius(250).strokeColor(0x01ffffff)
                    .fillColor(0x01ffffff)
                    .strokeWidth(5);
            circleMap.put(i, aMap.addCircle(circleOptions));
        }
    }


    /**
     * 创建圆域
     *
     * @param latLonPoints 起点到终点的点数组--测试使用
     */
    public void createRouteAreaMap2(SparseArray<List<WeatherSevenDay>> latLonPoints) {
        circleMap.clear();
        areaIndex = -1;
        tempDistance = 99999999999.0;

        List<LatLng> latLngList = new ArrayList<>();

        if (latLonPoints != null) {
            for (int i = 0; i < latLonPoints.size(); i++) {
                // Entries are fetched by keys 0..size()-1, and the coordinates of the first
                // forecast in each list are parsed from strings, which throws
                // NumberFormatException on bad text.
                latLngList.add(new LatLng(Double.parseDouble(latLonPoints.get(i).get(0).getLat()), Double.parseDouble(latLonPoints.get(i).get(0).getLon())));
            }
        }
        CircleOptions circleOptions;
        for (int i = 0; i < latLngList.size(); i++) {


            circleOptions = new CircleOptions()
                    .center(latLngList.get(i))
                    .radius(250).strokeColor(0x01ffffff)
                    .fillColor(0x01ffffff)
                    .strokeWidth(5);
            circleMap.put(i, aMap.addCircle(circleOptions));
        }
    }

    /**
     * 开始绘制
     */
    public void startMove(DrivePath lePath) {

        // Flattens every step's polyline into one ordered point list that feeds both the camera
        // bounds and the moving marker.
        List<LatLng> latLngList = readLatLngs(lePath);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng point : latLngList) {
            boundsBuilder.include(point);
        }
        LatLngBounds bounds = boundsBuilder.build();
        // Fits the whole route on screen with 50 px of padding before the animation starts.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

        if (smoothMarker != null) {
            // Clearing the listener before stop and destroy keeps the old marker from firing
            // callbacks against the new state.
            smoothMarker.setMoveListener(null);
            smoothMarker.stopMove();
            smoothMarker.destroy();
        }
        smoothMarker = new SmoothMoveMarker(aMap);
        // 设置平滑移动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.amap_point));

        LatLng drivePoint = latLngList.get(0);
        // Finds the index of the route point nearest drivePoint, puts drivePoint there and drops
        // the earlier points, so the movement starts from that spot.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, drivePoint);
        latLngList.set(pair.first, drivePoint);
        List<LatLng> subList = latLngList.subList(pair.first, latLngList.size());


        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(80);
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(final double distance) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //如果小于100米不进入进行操作
                        if (tempDistance - distance < 100) {
                            return;
                        }
                        tempDistance = distance;

                        final LatLng latLng = smoothMarker.getPosition();
                        int effectStart = 0;
                        int effectEnd = circleMap.size();

                        //只遍历后续三个气泡
                        if (areaIndex != -1) {
                            effectStart = areaIndex;
                        }
                        // Only a window of the current circle and the next two is scanned. Before
                        // any hit, areaIndex is -1, so with 10 circles the loop checks 0 and 1. At
                        // areaIndex 4 it checks 4 to 6, and the end is capped at circleMap.size().
                        if ((areaIndex + 3) > circleMap.size()) {
                            effectEnd = circleMap.size();
                        } else {
                            effectEnd = areaIndex + 3;
                        }
                        for (int effectArea = effectStart; effectArea < effectEnd; effectArea++) {
                            // Skipping the current circle stops the bubble from re-showing while
                            // the marker stays inside the same area.
                            if (circleMap.get(effectArea).contains(latLng) && areaIndex != effectArea) {
                                areaIndex = effectArea;
                                //这个气泡点显示InfoWindow
                                smoothMarker.getMarker().showInfoWindow();
                                break;
                            }
                        }

                    }
                });
            }
        });
        smoothMarker.startSmoothMove();
    }

    /**
     * 读取latlng数据
     */
    private List<LatLng> readLatLngs(DrivePath lePath) {
        // A null path gives null here, which startMove then dereferences when it builds the
        // bounds.
        if (lePath == null) {
            return null;
        }
        List<DriveStep> steps = lePath.getSteps();
        List<LatLng> latlngs = new ArrayList<LatLng>();
        for (DriveStep step : steps) {
            List<LatLonPoint> latlonpoints = step.getPolyline();
            for (LatLonPoint latlonpoint : latlonpoints) {
                LatLng latlng = new LatLng(latlonpoint.getLatitude(),
                        latlonpoint.getLongitude());
                latlngs.add(latlng);
            }
        }
        return latlngs;
    }

    /**
     * 气泡
     */
    private View createInfoWindow(int resId) {
        // Each call inflates a fresh bubble view whose background is the given weather icon
        // resource.
        LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
        View group = mInflater.inflate(R.layout.pop_routemarker, null);
        View vRoutemarker = group.findViewById(R.id.routemarker_view);
        vRoutemarker.setBackgroundResource(resId);
        return group;
    }
}
