/*
 * Plans a driving route between two cities and shows it on an AMap map with weather along the way.
 * onCreate builds the map, reads the start and end city names from the launching intent, then
 * starts an asynchronous drive search. The first returned path is drawn and reduced to one Route
 * per district, which RouteWeather uses to fetch weather. The weather reply places one icon marker
 * per district, titled with its index, and fills the bottom pager, so tapping a marker turns the
 * pager to the matching page. Swapping or re-choosing a city clears the map and runs the search
 * again.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.District;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearchCity;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.syvaNix.netutils.NetUtils;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.RouteWeather;
import com.pelledor.gxznwg.db.City;
import com.pelledor.gxznwg.model.Route;
import com.pelledor.gxznwg.utils.DrivingRouteOverlay;
import com.pelledor.gxznwg.utils.RouteAnimationUtils;
import com.pelledor.gxznwg.utils.RoutePoiOverlay;
import com.pelledor.gxznwg.view.PlaceSelectTitleBar;
import com.pelledor.gxznwg.view.RouteSelectBottom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteActivity extends BaseActivity {

    private TextureMapView mMapView;
    private AMap aMap;
    private RouteSearch mRouteSearch;
    private PlaceSelectTitleBar placeSelectTitleBar;
    private RouteSelectBottom routeSelectBottom;
    private LinearLayout mapLinear;
    final LatLng latLngOrigin = new LatLng(26.647020, 106.630240);
    /**
     * Search endpoints; these starting coordinates are replaced in init by the intent's cities
     * before the first search, and later by city selection or the swap button.
     */
    private LatLonPoint startPoint = new LatLonPoint(26.647661, 106.630153);
    private LatLonPoint endPoint = new LatLonPoint(27.731514, 109.189598);
    private RouteAnimationUtils routeAnimationUtils;
    private RoutePoiOverlay overlay;
    /**
     * Cities behind startPoint and endPoint, kept so that the swap button and onActivityResult can
     * update a name label and its coordinates together.
     */
    private City startCity;
    private City endCity;


    /**
     * searchRouteResult builds and sends a query only when given this value.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private ProgressDialog progDialog = null;

    /**
     * Last successful drive result; setDrivingRouteOverlay reads its start and target positions
     * from here, so it must be assigned before that call.
     */
    private DriveRouteResult mDriveRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        context = this;
        initMap(savedInstanceState);
        // Needs aMap, which initMap has just created, so the two calls cannot swap order.
        routeAnimationUtils = new RouteAnimationUtils(context, aMap);
        // Sets startPoint and endPoint from the intent's cities, so it has to run before the first
        // search.
        init(0);
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        // Listeners are attached after init because they use the title bar and pager views that
        // init looks up.
        Listener();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        placeSelectTitleBar = findViewById(R.id.PlaceSelectTitleBar);
        placeSelectTitleBar.setImmerseLayout(getStatusBarHeight(this));
        routeSelectBottom = (RouteSelectBottom) findViewById(R.id.RouteSelectBottom);
        // The raw extras go to City.getCityInfo; the returned areaName labels the title bar and
        // its latLng becomes the search point.
        String startString = getIntent().getStringExtra("start");
        String endString = getIntent().getStringExtra("end");
        startCity = City.getCityInfo(startString);
        placeSelectTitleBar.setText1Text(startCity.areaName);
        startPoint = startCity.latLng;
        endCity = City.getCityInfo(endString);
        placeSelectTitleBar.setText2Text(endCity.areaName);
        endPoint = endCity.latLng;
    }

    private void initMap(Bundle savedInstanceState) {
        LinearLayout mapParentLayout = findViewById(R.id.ll_map);
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.tiltGesturesEnabled(false);//禁止倾斜手势功能
        aMapOptions.rotateGesturesEnabled(false);//禁止旋转手势功能
        // The map view is built in code with tilt and rotation turned off, then added to the
        // ll_map container to fill it.
        mMapView = new TextureMapView(this, aMapOptions);
        mMapView.onCreate(savedInstanceState);//必须要写
        mapParentLayout.addView(mMapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setTrafficEnabled(false);
        aMap.showBuildings(false);
        aMap.showMapText(true);
        aMap.setMyLocationEnabled(false);//控制是否显示定位点
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker titles carry the index of the weather entry as a string, set in
                // getRouteWeatherList, so a click turns the bottom pager to that entry. Returning
                // true keeps the map from opening an info window for it.
                int currentIndex = Integer.valueOf(marker.getTitle());
                routeSelectBottom.setPageIndex(currentIndex);
                return true;
            }
        });
        // One RouteSearch instance serves every later searchRouteResult call.
        mRouteSearch = new RouteSearch(this);
    }

    private void Listener() {
        placeSelectTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此方法用于返回主页面后隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(placeSelectTitleBar.getWindowToken(), 0);
                }
                finish();
            }
        });

        placeSelectTitleBar.setOnText1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 means the chosen city replaces the start; onActivityResult uses
                // it to tell the two pickers apart.
                startActivityForResult(new Intent(context, CityChooseActivity.class), 200);
            }
        });

        placeSelectTitleBar.setOnText2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 201 means the chosen city replaces the end.
                startActivityForResult(new Intent(context, CityChooseActivity.class), 201);
            }
        });

        placeSelectTitleBar.setOnChangeLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The City objects are swapped first and labels and points are then refreshed from
                // them, so the title bar and the search endpoints stay in step.
                City temp = startCity;
                startCity = endCity;
                endCity = temp;
                placeSelectTitleBar.setText1Text(startCity.areaName);
                startPoint = startCity.latLng;
                placeSelectTitleBar.setText2Text(endCity.areaName);
                endPoint = endCity.latLng;
                // Clearing removes the old route line and weather markers before the new search
                // draws its own.
                aMap.clear();
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
            }
        });

        routeSelectBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult result, int errorCode) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                    dissmissProgressDialog();
                    // Only code 1000 with a non-null, non-empty path list is acted on; any other
                    // reply draws nothing.
                    if (rCode == 1000) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                mDriveRouteResult = result;
                                // Only the first path is used, both for the drawn line and for the
                                // weather lookup.
                                final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                                setDrivingRouteOverlay(drivePath);
                                getRouteWeatherList(drivePath);
                            }
                        }
                    }
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                }
            });
        }
    }

    private void getRouteWeatherList(DrivePath drivePath) {
        // routes is final so that the callback can pair each weather entry with the district at
        // the same position.
        final List<Route> routes = readRouteList(drivePath);
        RouteWeather.getRouteWeather(context, routes, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                List<RouteWeather> list = RouteWeather.getRouteWeather(jsonObject);
                SparseArray<List<RouteWeather>> lists = RouteWeather.getRouteWeatherMap(jsonObject);
                // Weather entries are matched to routes by position, and entries past
                // routes.size() get no marker. Example: 5 entries and 4 routes give markers titled
                // "0" to "3", and the fifth entry is skipped. The marker click listener parses
                // that title back into a pager index.
                for (int i = 0; i < list.size(); i++) {
                    if (i < routes.size()) {
                        list.get(i).latLng = routes.get(i).latLng;
                        addRouteWeatherToMap(list.get(i), i + "");
                    }
                }
                // The pager gets the SparseArray from getRouteWeatherMap together with the routes,
                // while the area animation gets the flat list.
                routeSelectBottom.setWeatherList(lists, routes);
                routeAnimationUtils.createRouteAreaMap(list);
            }

            @Override
            public void error(int resultCode, String msg) {

            }
        });
    }


    /**
     * Adds one marker at weather.latLng with the icon WeatherUtils picks by weather.wep; the title
     * is set on the returned Marker after it is added.
     */
    public void addRouteWeatherToMap(RouteWeather weather, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(weather.latLng).icon(BitmapDescriptorFactory.fromResource(WeatherUtils.getWeatherIconByName(weather.wep)));
        aMap.addMarker(markerOptions).setTitle(title);
    }

    /**
     * Same marker, added with a null title.
     */
    public void addRouteWeatherToMap(RouteWeather weather) {
        addRouteWeatherToMap(weather, null);
    }


    // 将路径规划结果显示到地图上
    private void setDrivingRouteOverlay(DrivePath drivePath) {
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                context, aMap, drivePath,
                mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(), null);
        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通状况
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        // Moves the camera so the whole drawn route fits on screen.
        drivingRouteOverlay.zoomToSpan();
    }

    /**
     * Looks up gas stations along the route between the current endpoints. On code 1000 with a
     * non-null list, it passes them to the area animation and draws them as a RoutePoiOverlay kept
     * in overlay.
     */
    public void searchRoutePOIResult() {
        RoutePOISearchQuery query = new RoutePOISearchQuery(
                startPoint,
                endPoint,
                0,
                RoutePOISearch.RoutePOISearchType.TypeGasStation,
                250);

        RoutePOISearch routePOISearch = new RoutePOISearch(this, query);
        routePOISearch.searchRoutePOIAsyn();
        routePOISearch.setPoiSearchListener(new RoutePOISearch.OnRoutePOISearchListener() {
            @Override
            public void onRoutePoiSearched(RoutePOISearchResult result, int rcode) {
                if (rcode == 1000) {
                    if (result != null && result.getRoutePois() != null) {
                        List<RoutePOIItem> pois = result.getRoutePois();
                        routeAnimationUtils.createRouteAreaMap(pois, startPoint, endPoint);
                        overlay = new RoutePoiOverlay(aMap, pois);
                        overlay.addToMap();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no Intent leaves everything as it was and starts no search.
        if (data == null) {
            return;
        }
        if (requestCode == 200 && data.getStringExtra("city") != null) {
            startCity = City.getCityInfo(data.getStringExtra("city"));
            placeSelectTitleBar.setText1Text(startCity.areaName);
            startPoint = startCity.latLng;
        }

        if (requestCode == 201 && data.getStringExtra("city") != null) {
            endCity = City.getCityInfo(data.getStringExtra("city"));
            placeSelectTitleBar.setText2Text(endCity.areaName);
            endPoint = endCity.latLng;
        }
        // Runs for any returned Intent, even when neither request code matched or the city extra
        // was missing, so the route is searched again with the current endpoints.
        aMap.clear();
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
    }

    /**
     * Groups the path's steps by the first district of each step's first search city, with a
     * LinkedHashMap keeping first-seen order. A null path gives an empty list, and steps with no
     * city, no district or an empty polyline are skipped. A repeated district reuses its Route, so
     * the entry keeps its first position, but its latLng ends up as the first polyline point of
     * that district's last step. Example: steps in districts A, A, B, A give [A, B], and A sits at
     * the start of the fourth step.
     */
    private List<Route> readRouteList(DrivePath path) {
        List<Route> routes = new ArrayList<>();
        Map<String, Route> map = new LinkedHashMap<>();
        Route route;
        if (path == null) {
            return routes;
        }
        for (DriveStep step : path.getSteps()) {
            //保存到区县级别
            if (step.getRouteSearchCityList() == null) continue;
            if (step.getRouteSearchCityList().size() == 0) continue;
            if (step.getRouteSearchCityList().get(0).getDistricts() == null) continue;
            if (step.getRouteSearchCityList().get(0).getDistricts().size() == 0) continue;
            String cityName = step.getRouteSearchCityList().get(0).getSearchCityName();
            String areaName = step.getRouteSearchCityList().get(0).getDistricts().get(0).getDistrictName();
            if (map.get(areaName) != null) {
                route = map.get(areaName);
            } else {
                route = new Route();
            }
            List<LatLonPoint> latLings = step.getPolyline();
            if (latLings.size() == 0) continue;
            LatLonPoint latLng = latLings.get(0);
            route.cityName = cityName;
            route.areaName = areaName;
            route.latLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            map.put(areaName, route);
        }
        routes.addAll(map.values());
        return routes;
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches; it is cancelable, so the user can dismiss it while
        // a search is running.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        // The null check matters because onDestroy sets progDialog to null.
        if (null != progDialog) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before the activity is torn down, so it does not
        // outlive the activity's window.
        dissmissProgressDialog();
        progDialog = null;
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态,必须重写
    }
}
