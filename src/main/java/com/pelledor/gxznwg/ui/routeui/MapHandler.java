/*
 * Builds and drives an AMap map inside the fragment's ll_map container: it draws driving routes
 * with per-city weather markers, and it draws scenery, station and airport markers with custom
 * info windows. init must run first, because it creates the map view and the AMap instance that
 * every other method uses, and the host forwards its lifecycle calls to onResume, onPause and
 * onDestroy. Each show method first picks a matching info-window adapter and then adds markers
 * whose MarkOnMap object is read back when a window is drawn. Button taps in the info windows and
 * camera changes are reported through MapEventListener.
 */
package com.pelledor.gxznwg.ui.routeui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RouteSearch;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.mirorix.baselib.utils.ImageUtils;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.RouteBusiness;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.model.RoutePath;
import com.pelledor.gxznwg.ui.SceneryDetailActivity;
import com.pelledor.gxznwg.ui.TianQiWangYanActivity;
import com.pelledor.gxznwg.utils.DrivingRouteOverlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 关于高德地图工具类
 */
public class MapHandler {

    /**
     * Last settled zoom level, read through getZoomLevel; it starts at 6.615, the same zoom
     * showCurrentLocation uses, so a settled camera at exactly 6.615 before any other zoom has
     * been recorded is not reported as a change.
     */
    private float getZoomB = 6.615f;

    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    private TextureMapView mMapView;
    private RouteSearch mRouteSearch;
    /**
     * Read once when the handler is created and never refreshed, so markOnMapToRoutePath stamps
     * dates with this creation day rather than the day of the tap.
     */
    private Calendar calendar = Calendar.getInstance();
    private Context context;
    private View fragmentView;
    private Activity activity;
    /**
     * Shared by every showCurrentLocation call, which updates its icon and position and adds a new
     * marker with it each time.
     */
    private MarkerOptions markerOptions = new MarkerOptions();
    private final RouteBusiness routeBusiness;
    private MapEventListener mapEventListener;
    List<MarkOnMap> markOnMapList;

    /**
     * The activity serves both as the Context and for inflating layouts and starting activities;
     * fragmentView must contain R.id.ll_map for init to attach the map.
     */
    public MapHandler(Activity activity, View fragmentView, RouteBusiness routeBusiness) {

        this.fragmentView = fragmentView;
        this.activity = activity;
        this.context = activity;
        this.routeBusiness = routeBusiness;
    }

    public void setList(List<MarkOnMap> markOnMapList) {
        this.markOnMapList = markOnMapList;
    }

    /**
     * Must run before any other method here, since mMapView and aMap stay null until this runs.
     * savedInstanceState is passed to TextureMapView.onCreate before the map is read from the
     * view.
     */
    public void init(Bundle savedInstanceState) {

        LinearLayout llMapView = fragmentView.findViewById(R.id.ll_map);
        AMapOptions mapOptions = new AMapOptions();
        mapOptions.tiltGesturesEnabled(false);
        mapOptions.rotateGesturesEnabled(false);
        // Tilt and rotation are turned off both in the creation options and again in the UI
        // settings below, so the map stays flat and north-up.
        mMapView = new TextureMapView(context, mapOptions);
        mMapView.onCreate(savedInstanceState);
        llMapView.addView(mMapView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类myLocationType（）方法设置定位蓝点的模式，这里定位一次(locationType=1)，且将视角移动到地图中心点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImageToView(context,R.mipmap.map_mascot, (int)context.getResources().getDimension(R.dimen.x60))));// 设置小蓝点的图标
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图缩放控件是否显示
        //UI
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁用倾斜手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势
        aMap.setTrafficEnabled(false);// 不显示实时交通状况
        aMap.showBuildings(false);
        aMap.showMapText(true);// 显示地图上的poi
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        // Centers on the coordinates saved in shared preferences; they are stored as strings and
        // parsed here, so a non-numeric value throws NumberFormatException. The zoom is then set
        // separately to 9.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLongitude()))));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(9f));
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // A tap on empty map closes any open info window, so at most one stays visible after the
        // user taps away.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {//当地图界面被点击时 设置信息窗口不可见
            @Override
            public void onMapClick(LatLng latLng) {
                hideInfoWindows();
            }
        });
        // Returning true consumes the click, so only the explicit showInfoWindow call below opens
        // a window, and markers whose object is not a MarkOnMap open nothing.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof MarkOnMap) {
                    marker.showInfoWindow();
                }
                MarkOnMap markOnMap = (MarkOnMap) marker.getObject();
                return true;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {//监听镜头变化

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The listener fires only when the settled zoom differs from the stored one; a pan
                // at the same zoom is ignored. For example, a first settle at 9 differs from
                // 6.615, so getZoomB becomes 9 and the listener is told. A later pan that stays at
                // 9 returns early.
                if (getZoomB == cameraPosition.zoom) {
                    return;
                } else {
                    getZoomB = cameraPosition.zoom;
                    Log.d("*******************", String.valueOf(getZoomB));
                    if (mapEventListener != null) {
                        mapEventListener.onCameraChangeFinish(cameraPosition);
                    }
                }
            }
        });
        // The RouteSearch is created here but is not used by the methods shown below.
        mRouteSearch = new RouteSearch(context);
    }

    /**
     * onResume, onPause and onDestroy forward the host's lifecycle to the TextureMapView and
     * assume init has already created it.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();

    }

    public void onDestroy() {
        mMapView.onDestroy();
    }

    /**
     * Turns off the SDK's own location dot and instead adds a normal marker with the mascot icon
     * at the saved coordinates. The camera is then moved there at zoom 6.615. It does nothing
     * before init, because myLocationStyle is only set there.
     */
    public void showCurrentLocation() {
        if(myLocationStyle!=null){
            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);
            markerOptions.icon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImageToView(context,R.mipmap.map_mascot, (int)context.getResources().getDimension(R.dimen.x60))));
            markerOptions.position(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLatitude()),
                    Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLongitude())));
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLongitude())), 6.615f));
        }


    }

    /**
     * Replaces everything on the map with one driving route. from, to and viaList supply the
     * route's start, end and waypoints, and dataList supplies the points that get weather markers.
     * viaList must be non-null, and an empty list just gives a route with no waypoints.
     */
    public void showDrivingRouteOverlay(DrivePath drivePath, List<RoutePath> dataList, RoutePath from, RoutePath to, List<RoutePath> viaList) {
        setInfoWindowStyle(0);
        LatLonPoint mStartPoint = from.getPathPoint();
        LatLonPoint mEndPoint = to.getPathPoint();
        List<LatLonPoint> mWayPointList = new ArrayList<>();
        for (RoutePath vp : viaList) {
            mWayPointList.add(vp.getPathPoint());
        }

        // Clearing first removes earlier markers and overlays, including the location marker from
        // showCurrentLocation, so routes never stack.
        clearMap();
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                context, aMap, drivePath,
                mStartPoint, mEndPoint, mWayPointList);
        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
        // The overlay is removed and added again, then the camera is fitted to the route. The
        // width and through-point settings are applied after addToMap.
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
        drivingRouteOverlay.setRouteWidth(20f);  //修改机动车路线绘制宽度
        drivingRouteOverlay.setThroughPointIconVisibility(true);

        // Weather markers are added after the route is drawn, so the clearMap above does not
        // remove them; they appear later, as each weather request completes.
        addPathMarkerToMap(dataList);

    }


    /**
     * Adds one marker per item and shows the scenery info window for it. This method does not
     * clear the map, so callers that want only these markers must call clearMap first.
     */
    public void showAttractionMarkOnMap(List<MarkOnMap> markOnMapList) {
        setInfoWindowStyle(1);
        for (int i = 0; i < markOnMapList.size(); i++) {
            createNewASAMarker(markOnMapList.get(i), R.layout.layout_marker_attractions);
        }
    }

    /**
     * Stations and airports share info-window style 2 and differ only in the marker layout they
     * inflate.
     */
    public void showStationMarkOnMap(List<MarkOnMap> markOnMapList) {
        setInfoWindowStyle(2);
        for (int i = 0; i < markOnMapList.size(); i++) {
            createNewASAMarker(markOnMapList.get(i), R.layout.layout_marker_station);
        }
    }

    public void showAirportMarkOnMap(List<MarkOnMap> markOnMapList) {

        setInfoWindowStyle(2);
        for (int i = 0; i < markOnMapList.size(); i++) {
            createNewASAMarker(markOnMapList.get(i), R.layout.layout_marker_airport);
        }
    }

    /**
     * Removes every marker, polyline and overlay from the map, including ones added outside this
     * class.
     */
    public void clearMap() {
        aMap.clear();
    }


    public void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    /**
     * 隐藏所有infowindow窗口
     */
    private void hideInfoWindows() {
        // Only markers currently on screen are checked, which is enough, because an open info
        // window belongs to a visible marker.
        List<Marker> allMarkers = aMap.getMapScreenMarkers();
        for (Marker marker : allMarkers) {
            marker.hideInfoWindow();
        }
    }

    /**
     * 添加marker
     *
     * @param dataList 绘制标志所需的信息集合
     */
    private void addPathMarkerToMap(List<RoutePath> dataList) {
        // The route path flag is set again here, so the path info window applies even if this
        // method is called by itself. The first item is flagged as the start and the last as the
        // end. With one item, that item is both, and createNewPathMarker then draws the plain
        // route icon.
        setInfoWindowStyle(0);
        Log.d("*********************:", String.valueOf(dataList.size()));
        for (int i = 0; i < dataList.size(); i++) {
            RoutePath dataPathI = dataList.get(i);
            if (i == 0) {
                dataPathI.setIsStart(true);
            }
            if (i == dataList.size() - 1) {
                dataPathI.setIsEnd(true);
            }
            // 获取天气 因为是异步任务 所以加了一个callBack
            routeBusiness.getLiveWeather(dataPathI, new SimpleTaskCallback() {
                @Override
                public void onTaskCompleted(TaskResult taskResult) {
                    // The path is read back from the task payload under "routePath" rather than
                    // from the loop variable, so getLiveWeather must put it there. The marker is
                    // built on the UI thread because the callback may arrive on a worker thread.
                    RoutePath routePath = (RoutePath) taskResult.getSerializablePayload("routePath");
                    activity.runOnUiThread(() -> {
                        // Failed requests and null data add no marker for that point, so a route
                        // can show fewer weather markers than dataList has items.
                        if (taskResult.isSuccessful()) {
                            JSONObject data = (JSONObject) taskResult.getSerializablePayload("data");
                            if (data != null) {
                                String tem = data.getString("temp");
                                // A missing or empty temperature is shown as the placeholder text
                                // 缺测 instead of a blank.
                                if (tem == null || tem.length() == 0) {
                                    tem = "缺测";
                                }
                                String weatherName = "缺测";
                                try {
                                    String weather = data.getString("weather");
                                    // 无雨 is displayed as 多云. If the weather field is missing,
                                    // calling equals on null throws, and the catch leaves the 缺测
                                    // placeholder.
                                    if (weather.equals("无雨")) {
                                        weather = "多云";
                                    }
                                    weatherName = weather;
                                } catch (Exception e) {

                                }

                                // Coordinates are turned into strings here and parsed back into
                                // doubles by createNewPathMarker.
                                createNewPathMarker(routePath.isStart(), routePath.isEnd(), routePath.cityName, routePath.getPathPoint().getLatitude() + "",
                                        routePath.getPathPoint().getLongitude() + "", tem, weatherName);
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * The map holds only one adapter, so the last call decides how every marker's window is drawn.
     * 0 is for route weather markers, 1 for scenery and 2 for stations and airports; any other
     * value leaves the current adapter in place.
     */
    private void setInfoWindowStyle(int currentPageType) {
        if (currentPageType == 0) {
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return createInfoWindowForPath(marker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

        } else if (currentPageType == 1) {
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return createInfoWindowForScenery(marker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        } else if (currentPageType == 2) {
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return createInfoWindowForStationOrAirport(marker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }


    /**
     * 为 "路径" 页面创建自定义infoWindow
     */
    private View createInfoWindowForPath(final Marker marker) {
        // Shows the city, day temperature and a weather icon, plus the "more" link, and hides the
        // start and path snippets. The cast assumes the marker's object is a MarkOnMap, which
        // createNewPathMarker sets.
        View mapInfoWindowImpl = activity.getLayoutInflater().inflate(R.layout.pop_map_weather, null);

        TextView cz_start = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet);
        TextView cz_path = mapInfoWindowImpl.findViewById(R.id.maplocation_more);
        TextView cityname = mapInfoWindowImpl.findViewById(R.id.maplocation_cityname);
        TextView tem = mapInfoWindowImpl.findViewById(R.id.maplocation_tem);
        ImageView tep = mapInfoWindowImpl.findViewById(R.id.maplocation_tep);
        TextView snippet_start = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet_start);
        TextView snippet_path = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet_path);
        LinearLayout tem_ui = mapInfoWindowImpl.findViewById(R.id.tem_ui);//温度的UI


        final MarkOnMap markOnMapClicked = (MarkOnMap) marker.getObject();
        cz_path.setVisibility(View.VISIBLE);
        cityname.setText(markOnMapClicked.stationName);
        tem.setText(markOnMapClicked.daytem);
        tep.setImageResource(WeatherUtils.getWeatherIconByName(markOnMapClicked.daywep));

        // The "more" link passes the marker's data to the listener; with no listener set, the tap
        // does nothing.
        cz_path.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onShowMoreWeatherButtonClick(markOnMapClicked);
            }
        });
        tem.setVisibility(View.VISIBLE);
        tep.setVisibility(View.VISIBLE);
        snippet_start.setVisibility(View.GONE);
        cz_start.setVisibility(View.GONE);
        snippet_path.setVisibility(View.GONE);
        tem_ui.setVisibility(View.VISIBLE);
        return mapInfoWindowImpl;
    }

    /**
     * 为 "车站" 和 "机场" 页面创建自定义infoWindow
     */
    private View createInfoWindowForStationOrAirport(final Marker marker) {
        // Uses the same layout as the route window, but hides the temperature views and shows the
        // route-building buttons.
        View mapInfoWindowImpl = activity.getLayoutInflater().inflate(R.layout.pop_map_weather, null);
        TextView cz_start = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet);
        TextView cz_path = mapInfoWindowImpl.findViewById(R.id.maplocation_more);
        TextView cityname = mapInfoWindowImpl.findViewById(R.id.maplocation_cityname);
        TextView tem = mapInfoWindowImpl.findViewById(R.id.maplocation_tem);
        ImageView tep = mapInfoWindowImpl.findViewById(R.id.maplocation_tep);
        TextView snippet_start = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet_start);
        TextView snippet_path = mapInfoWindowImpl.findViewById(R.id.maplocation_snippet_path);
        LinearLayout tem_ui = mapInfoWindowImpl.findViewById(R.id.tem_ui);//温度的UI

        final MarkOnMap markOnMapClicked = (MarkOnMap) marker.getObject();
        cz_path.setVisibility(View.VISIBLE);
        cityname.setText(markOnMapClicked.stationName);
        tem.setText(markOnMapClicked.daytem);
        tep.setImageResource(WeatherUtils.getWeatherIconByName(markOnMapClicked.daywep));


        // Each button turns the marker's data into a RoutePath before calling its listener method:
        // snippet_path sets a waypoint, snippet_start sets the start, and the cz_start view sets
        // the route end.
        snippet_path.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetPathRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
        });
        snippet_start.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetStartRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
        });
        cz_start.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetEndRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
        });
        tem.setVisibility(View.GONE);
        tep.setVisibility(View.GONE);
        snippet_start.setVisibility(View.VISIBLE);
        cz_start.setVisibility(View.VISIBLE);
        tem_ui.setVisibility(View.GONE);
        return mapInfoWindowImpl;
    }


    private View createInfoWindowForScenery(Marker newMarker) {
        // Builds the scenery window from the marker's MarkOnMap, with its name, temperature,
        // weather text and icon, plus buttons to set it as a route point and to open the detail
        // and video screens.
        View mapInfoWindowImpl = activity.getLayoutInflater().inflate(R.layout.pop_map_scenery_weather, null);
        VideoView videoView = (VideoView) mapInfoWindowImpl.findViewById(R.id.videoView_play_tian_qi_wang_yan);
        ImageButton imageButton = (ImageButton) mapInfoWindowImpl.findViewById(R.id.button_play_tian_qi_wang_yan);
        ImageView imageView = mapInfoWindowImpl.findViewById(R.id.map_mark_img);
        TextView weather = (TextView) mapInfoWindowImpl.findViewById(R.id.textView_weather);
        TextView temp = mapInfoWindowImpl.findViewById(R.id.textView_temp);
        TextView cityname = (TextView) mapInfoWindowImpl.findViewById(R.id.textView_cityname);
        Button button = mapInfoWindowImpl.findViewById(R.id.button_go_detail);
        TextView start_from = mapInfoWindowImpl.findViewById(R.id.textView_set_snippet_start);
        TextView goto_here = mapInfoWindowImpl.findViewById(R.id.textView_set_snippet_end);
        TextView add_route = mapInfoWindowImpl.findViewById(R.id.textView_set_snippet_path);

        MarkOnMap markOnMapClicked = (MarkOnMap) newMarker.getObject();
        // 设置 markOnMap
        cityname.setText(markOnMapClicked.stationName);
        // A degree sign is added to the stored temperature. An empty value shows the sign alone,
        // and a null one shows "null℃".
        String tem = markOnMapClicked.daytem + "℃";
        temp.setText(tem);
        weather.setText(markOnMapClicked.daywep);
        imageView.setImageResource(WeatherUtils.getWeatherIconByName(markOnMapClicked.daywep));

        // Only the waypoint button also closes the window after reporting; the start and end
        // buttons leave it open.
        add_route.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetPathRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
            newMarker.hideInfoWindow();
        });
        goto_here.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetEndRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
        });
        start_from.setOnClickListener(v -> {
            if (mapEventListener != null) {
                mapEventListener.onSetStartRoutePointButtonClick(markOnMapToRoutePath(markOnMapClicked));
            }
        });
        // Both screen buttons attach the MarkOnMap under the key "markOnMap" when the marker
        // carries one. Otherwise they start the activity with no extra.
        button.setOnClickListener(v -> {
            Intent detail_info = new Intent(context, SceneryDetailActivity.class);
            if (newMarker.getObject() instanceof MarkOnMap) {
                MarkOnMap markOnMap = (MarkOnMap) newMarker.getObject();
                detail_info.putExtra("markOnMap", markOnMap);
            }
            activity.startActivity(detail_info);
        });
        imageButton.setOnClickListener(v -> {
            Intent detail_info = new Intent(context, TianQiWangYanActivity.class);
            if (newMarker.getObject() instanceof MarkOnMap) {
                MarkOnMap markOnMap = (MarkOnMap) newMarker.getObject();
                detail_info.putExtra("markOnMap", markOnMap);
            }
            activity.startActivity(detail_info);

        });
        return mapInfoWindowImpl;
    }

    /**
     * 创建绘制前往地点的marker
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void createNewPathMarker(boolean isStart, boolean isEnd, String cityName, String latitude, String longitude, String daytem, String daywep) {
        // 转换view
        View view = View.inflate(context, R.layout.layout_marker_weather, null);
        TextView textView = view.findViewById(R.id.icon_tx);
        ImageView icon_weather = view.findViewById(R.id.icon_weather);
        ImageView location_mark = view.findViewById(R.id.location_mark);
        textView.setText(cityName);

        // Start-only and end-only points get the 80-unit start or end icon; middle points and a
        // single start-and-end point get the 60-unit route icon.
        if (isStart && !isEnd) {
            location_mark.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_start, (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
        } else if (!isStart && isEnd) {
            location_mark.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_end, (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
        } else {
            location_mark.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_route, (int) context.getResources().getDimension(R.dimen.x60), (int) context.getResources().getDimension(R.dimen.x60)));
        }
        /*Date日期转字符串*/
        Date now = new Date();
        // The device's current hour picks the icon set: hours 6 through 17 use the day icon, and
        // anything else uses the night icon. For example, 05 gives night and 17 gives day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        //可以方便地修改日期格式
        String time = dateFormat.format(now);
        int zh = Integer.parseInt(time);

        if (zh < 18 && zh > 5) {
            icon_weather.setImageDrawable(ImageUtils.zoomImage(context, WeatherUtils.getWeatherIconByName(daywep), (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
        } else {
            icon_weather.setImageDrawable(ImageUtils.zoomImage(context, WeatherUtils.getWeatherNightIconByName(daywep), (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
        }

        // The inflated view is never attached to a window, so it is measured and drawn off-screen
        // into a bitmap for the marker icon.
        Bitmap bitmap = convertViewToBitmap(view);
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker marker = aMap.addMarker(markerOptions);
        MarkOnMap markOnMap = new MarkOnMap();
        markOnMap.stationName = cityName;
        markOnMap.latitude = latitude;
        markOnMap.longitude = longitude;
        markOnMap.daytem = daytem;
        // The night fields are filled with the day values, and datetime holds the city name, so
        // the path info window, which reads stationName, daytem and daywep, has what it needs.
        markOnMap.nighttem = daytem;
        markOnMap.daywep = daywep;
        markOnMap.nightwep = daywep;
        markOnMap.datetime = cityName;
        marker.setObject(markOnMap);
        marker.setClickable(true);
        marker.setTitle(cityName);
    }

    /**
     * 创建绘制景点、车站或机场的marker
     *
     * @param markOnMap 绘制信息包括位置 城市名 日间温度
     */
    private void createNewASAMarker(MarkOnMap markOnMap, int layoutId) {
        // Builds one marker icon from the given layout. The layout must contain icon_weather and
        // icon_tx, and icon_local_name is optional.
        View contentView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        ImageView imageView = contentView.findViewById(R.id.icon_weather);
        TextView textView = contentView.findViewById(R.id.icon_tx);
        TextView local_name = contentView.findViewById(R.id.icon_local_name);
        // getDaytem must not be null here; an empty value leaves the label blank instead of
        // showing a bare unit.
        if (!markOnMap.getDaytem().isEmpty()) {
            String tem = markOnMap.getDaytem() + "°C";
            textView.setText(tem);
        } else {
            textView.setText("");
        }

        if (local_name != null) {
            String name = markOnMap.getStationName();
            local_name.setText(name);
        }
        // An empty weather name is replaced with 缺测 on the caller's own MarkOnMap, so the info
        // window later shows the same placeholder.
        if (markOnMap.daywep == null || markOnMap.daywep.length() == 0) {
            markOnMap.daywep = "缺测";
        }
        imageView.setImageResource(WeatherUtils.getWeatherIconByName(markOnMap.daywep));
        //转成bitmap
        Bitmap bitmap = convertViewToBitmap(contentView);
        MarkerOptions views_markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(markOnMap.getLatitude()), Double.parseDouble(markOnMap.getLongitude())))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker views_marker = aMap.addMarker(views_markerOptions);
        views_marker.setClickable(true);
        views_marker.setTitle(markOnMap.getStationName());
        // The MarkOnMap is stored on the marker so the click listener and the info-window builders
        // can read it back by casting.
        views_marker.setObject(markOnMap);
    }

    /**
     * An unspecified size lets the view take its natural size. It is then laid out at the origin
     * and its drawing cache is returned as the bitmap.
     */
    private Bitmap convertViewToBitmap(View view) {
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec1, spec2);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap tourstinationsmarkers_bitmap = view.getDrawingCache();
        return tourstinationsmarkers_bitmap;
    }

    /**
     * 将MarkOnMap转换为RoutePath
     *
     * @param markOnMap 待转换类
     * @return 结果
     */
    private RoutePath markOnMapToRoutePath(MarkOnMap markOnMap) {
        RoutePath routePath = new RoutePath();
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(markOnMap.latitude), Double.parseDouble(markOnMap.longitude));
        routePath.setPathPoint(latLonPoint);
        routePath.setCityName(markOnMap.stationName);
        // Calendar.MONTH counts from zero, so 1 is added; for example, month index 2, day 5 gives
        // 3月5日.
        routePath.setTime(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        return routePath;
    }

    /**
     * Returns the last settled zoom recorded by the camera listener, or 6.615 until the first
     * settle at a different zoom.
     */
    public float getZoomLevel() {
        return this.getZoomB;
    }

    /**
     * Implemented by the host screen. It gets camera settle events and the button taps from every
     * info window, with the tapped marker's data already turned into a RoutePath where needed.
     */
    public interface MapEventListener {
        //当镜头位置改变并且稳定下来时回调
        void onCameraChangeFinish(CameraPosition cameraPosition);

        //当点击更多天气时回调
        void onShowMoreWeatherButtonClick(MarkOnMap markOnMap);

        /**
         * 设置当前marker为路径页面的途经点
         *
         * @param routePath 设置的RoutePath数据
         */
        void onSetPathRoutePointButtonClick(RoutePath routePath);

        /**
         * 设置当前marker为路径的起始点
         *
         * @param routePath 设置的RoutePath数据
         */
        void onSetStartRoutePointButtonClick(RoutePath routePath);

        /**
         * 设置当前marker为路径的终点
         *
         * @param routePath 设置的RoutePath数据
         */
        void onSetEndRoutePointButtonClick(RoutePath routePath);

    }

}
