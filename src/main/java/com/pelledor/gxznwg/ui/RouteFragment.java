/*
 * Hosts a route-planning map screen and links three helpers: a MapHandler that draws on the map, a
 * RoutePlacesSectorBar that collects start, end and waypoint places, and a RouteSelectBottom panel
 * that shows forecasts. Three toggle buttons fetch nearby attractions, stations or airports
 * through RouteBusiness; every result goes through setMapMarks, which merges the switched-on kinds
 * and redraws the map. While a searched driving route is on screen, camera moves do not refetch
 * marks. Tapping a mark's weather button loads a 15-day forecast, turns it into day/night rows and
 * hands it to the bottom panel, keyed by station name.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.route.DrivePath;
import com.syvaNix.netutils.NetUtils;
import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.RouteBusiness;
import com.pelledor.gxznwg.business.impl.RouteBusinessImpl;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.model.RoutePath;
import com.pelledor.gxznwg.ui.routeui.MapHandler;
import com.pelledor.gxznwg.ui.routeui.RoutePlacesSectorBar;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.MaxHeightListView;
import com.pelledor.gxznwg.view.RouteSelectBottom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for taps on the three mark toggles and the locate button. Async task and network
 * callbacks come back through inner listener classes.
 */
public class RouteFragment extends Fragment implements View.OnClickListener {
    private TextureMapView mMapView;
    private MapHandler mapHandler;
    /**
     * Set in onAttach and used as the Context for every ProgressDialog created here.
     */
    private Activity context;
    protected MaxHeightListView listview;

    private RoutePlacesSectorBar routePlacesSectorBar;
    private RouteSelectBottom routeSelectBottom;

    private LinearLayout mapAttractionMarkLayout;
    private LinearLayout mapStationMarkLayout;
    private LinearLayout mapAirportMarkLayout;
    private TextView mapAttractionMarkText;
    private TextView mapStationMarkText;
    private TextView mapAirportMarkText;
    private ImageView map_attractions_mark;
    private ImageView map_station_mark;
    private ImageView map_airport_mark;
    private ImageView map_forecast_mark;
    private ImageView map_anchorpoint_mark;

    /**
     * Last fetched marks for each kind. A non-empty list means that kind is currently drawn, and
     * onClick reads it that way to decide whether a tap turns the kind on or off.
     */
    private List<MarkOnMap> mapAttractionList;
    private List<MarkOnMap> mapStationMarkList;
    private List<MarkOnMap> mapAirportMarkList;

    /**
     * Rebuilt from scratch on each forecast load, then stored in weatherSevenDayMap under the
     * station name.
     */
    private ArrayList<WeatherSevenDay> weatherSevenDaysList;
    private RouteBusiness routeBusiness;
    /**
     * Station names passed to the bottom panel together with weatherSevenDayMap; forecast loads
     * only ever replace or add slot 0.
     */
    private List<String> citypathlist = new ArrayList<>();
    private List<String> tiemlist = new ArrayList<>();

    /**
     * One dialog shared by forecast loading and route search. It is created lazily by whichever
     * runs first, and later uses only change its message.
     */
    private ProgressDialog progDialog = null;
    List<RoutePath> pathlist = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    // 每个城市，每天天气预报List
    HashMap<String, List<WeatherSevenDay>> weatherSevenDayMap = new HashMap<>();
    private int index = 0;

    /**
     * Whether the user has switched each mark kind on. setMapMarks draws a kind only when its flag
     * is set and its list is non-empty; onCameraChangeFinish refetches every kind whose flag is
     * set.
     */
    private boolean mapAttraction ;
    private boolean mapAirport = false;
    private boolean mapStation ;
    /**
     * True from a route search until the next setMapMarks call. While it is true, camera moves
     * leave the map alone so the route overlay is not redrawn over.
     */
    private boolean isSearchRoute = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
        routeBusiness = new RouteBusinessImpl(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and registers this fragment as click listener before creating the map
        // and sector-bar helpers. The forecast mark button is hidden and gets no listener.
        View view = inflater.inflate(R.layout.activity_route, container, false);

        routeSelectBottom = (RouteSelectBottom) view.findViewById(R.id.RouteSelectBottom);

        mapAttractionMarkLayout = view.findViewById(R.id.ll_map_attarctions);
        mapStationMarkLayout = view.findViewById(R.id.ll_map_station);
        mapAirportMarkLayout = view.findViewById(R.id.ll_map_airport);
        mapAttractionMarkText = view.findViewById(R.id.map_attractions_text);
        mapStationMarkText = view.findViewById(R.id.map_station_text);
        mapAirportMarkText = view.findViewById(R.id.map_airport_text);
        map_attractions_mark = view.findViewById(R.id.map_attractions_mark);
        map_station_mark = view.findViewById(R.id.map_station_mark);
        map_airport_mark = view.findViewById(R.id.map_airport_mark);
        map_forecast_mark = view.findViewById(R.id.map_forecast_mark);
        map_anchorpoint_mark = view.findViewById(R.id.map_anchorpoint_mark);
        map_forecast_mark.setVisibility(View.GONE);

        mapAttractionMarkLayout.setOnClickListener(this);
        mapStationMarkLayout.setOnClickListener(this);
        mapAirportMarkLayout.setOnClickListener(this);
        map_anchorpoint_mark.setOnClickListener(this);
        initMap(savedInstanceState, view);
        initPlacesSectorBar(view);

        return view;
    }

    protected void initMap(Bundle savedInstanceState, View view) {
        // MapHandler receives the saved state so it can restore the map. The listener connects its
        // button and camera events back to this fragment.
        this.mapHandler = new MapHandler(getActivity(), view, routeBusiness);
        mapHandler.init(savedInstanceState);
        mapHandler.setMapEventListener(new MyMapEventListener());
    }

    protected void initPlacesSectorBar(View view) {
        // The sector bar is given this fragment, and onActivityResult forwards results to it,
        // which suggests it launches place pickers through it.
        this.routePlacesSectorBar = new RoutePlacesSectorBar(getActivity(), this, view);
        routePlacesSectorBar.setPlacesEventListener(new MyPlaceEventListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends every result to the sector bar without checking the request code and without
        // calling super.
        routePlacesSectorBar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mapHandler != null) {
            // The map helper has to follow the fragment lifecycle so the map view is released; the
            // same holds for onResume and onPause below.
            mapHandler.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHandler != null) {
            mapHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapHandler != null) {
            mapHandler.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onClick(View view) {
        // Each mark toggle works as a switch: if its list has marks, the list is emptied, the flag
        // cleared and the map redrawn without that kind; otherwise the flag is set and a fetch
        // starts with a visible dialog. A fetch that returned no marks leaves the list empty, so
        // the next tap fetches again instead of switching off.
        switch (view.getId()) {
            case R.id.ll_map_attarctions:
                if (mapAttractionList != null && mapAttractionList.size() > 0) {
                    mapAttractionList.clear();
                    mapAttraction = false;
                    setMapMarks();
                } else {
                    mapAttraction = true;
                    showMapAttractionMark(true);
                }
                break;
            case R.id.ll_map_station:
                if (mapStationMarkList != null && mapStationMarkList.size() > 0) {
                    mapStationMarkList.clear();
                    mapStation = false;
                    setMapMarks();
                } else {
                    mapStation = true;
                    showMapStationMark(true);
                }
                break;
            case R.id.ll_map_airport:
                if (mapAirportMarkList != null && mapAirportMarkList.size() > 0) {
                    mapAirportMarkList.clear();
                    mapAirport = false;
                    setMapMarks();
                } else {
                    mapAirport = true;
                    showMapAirportMark(true);
                }
                break;
            case R.id.map_anchorpoint_mark:
                // Recenters on the user's position; ignored until initMap has created the handler.
                if (mapHandler != null)
                    mapHandler.showCurrentLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one combined list from the kinds whose flag is set and whose list is non-empty, and
     * colours each label in the theme colour or black. A kind that is switched off has its list
     * emptied here as well. Example: attractions on with 3 marks, stations off with 2 marks,
     * airports with none gives 3 marks drawn, and the station list is emptied. The map is cleared
     * first, so this also removes any drawn route, which is why isSearchRoute is reset.
     */
    private void setMapMarks() {
        isSearchRoute = false;
        List<MarkOnMap> markOnMapList = new ArrayList<>();
        if (mapAttractionList != null && mapAttractionList.size() > 0 && mapAttraction) {
            mapAttractionMarkText.setTextColor(getResources().getColor(R.color.color_theme_color));
            markOnMapList.addAll(mapAttractionList);
        } else {
            if (mapAttractionList != null)
                mapAttractionList.clear();
            mapAttractionMarkText.setTextColor(getResources().getColor(R.color.black));
        }
        if (mapStationMarkList != null && mapStationMarkList.size() > 0 && mapStation) {
            mapStationMarkText.setTextColor(getResources().getColor(R.color.color_theme_color));
            markOnMapList.addAll(mapStationMarkList);
        } else {
            if (mapStationMarkList != null)
                mapStationMarkList.clear();
            mapStationMarkText.setTextColor(getResources().getColor(R.color.black));
        }
        if (mapAirportMarkList != null && mapAirportMarkList.size() > 0 && mapAirport) {
            mapAirportMarkText.setTextColor(getResources().getColor(R.color.color_theme_color));
            markOnMapList.addAll(mapAirportMarkList);
        } else {
            if (mapAirportMarkList != null)
                mapAirportMarkList.clear();
            mapAirportMarkText.setTextColor(getResources().getColor(R.color.black));
        }
        mapHandler.clearMap();
        mapHandler.showAttractionMarkOnMap(markOnMapList);
    }

    /**
     * Unlike showCurrentLocation below, this has no null check, so it must only be called after
     * onCreateView has created mapHandler.
     */
    public void clearData() {
        mapHandler.clearMap();
        mapHandler.showCurrentLocation();
    }
    public void showCurrentLocation(){
        if (mapHandler!=null){
            mapHandler.showCurrentLocation();
        }
    }
    /**
     * getActivity returns null once the fragment is detached. In that case the action is dropped,
     * so a late task callback does not touch dialogs or views.
     */
    private void runOnUiIfAttached(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }
    //日期生成逻辑
    private String getFutureDate(int i) {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + i);
        Date futureDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return dateFormat.format(futureDate);
    }
    /**
     * Receives map events from MapHandler: the weather button on a mark, the buttons that set
     * route points, and the end of a camera move.
     */
    class MyMapEventListener implements MapHandler.MapEventListener {
        @Override
        public void onShowMoreWeatherButtonClick(MarkOnMap markOnMap) {
            // The shared dialog is created only once; the message is set on every call because
            // route search replaces it with its own text.
            if (progDialog == null) {
                progDialog = new ProgressDialog(context);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setIndeterminate(false);
                progDialog.setCancelable(true);
            }
            progDialog.setMessage("正在加载数据中，请稍后……");
            progDialog.show();
            // 获取15天天气预报
            WeatherSevenDay.getWeatherDay15(getContext(), markOnMap.longitude, markOnMap.latitude, new NetUtils.onNetCallBack() {
                @Override
                public void finish(JSONObject jsonObject) throws JSONException {
                    // The dialog is closed before parsing so it goes away whatever happens next. A
                    // missing "status" key throws from getBoolean, outside the try below.
                    progDialog.dismiss();
                    if (jsonObject != null && jsonObject.getBoolean("status")) {
                        try {
                            JSONObject data = null;
                            try {
                                data = jsonObject.getJSONObject("data");
                            } catch (Exception e) {
                                MyToastUtils.showLong(markOnMap.stationName + "的十五天天气预报数据缺失！");
                                data = new JSONObject();
                                data.put("returnCode","-1");
                            }
                            // All seven arrays start empty, so the loop below and the wepArray
                            // check further down work even when no data was parsed.
                            weatherSevenDaysList = new ArrayList<>();
                            JSONArray spanArray = new JSONArray();
                            JSONArray wepArray = new JSONArray();
                            JSONArray temArray = new JSONArray();
                            JSONArray windGradeArray = new JSONArray();
                            JSONArray windAzimuthArray = new JSONArray();
                            JSONArray datesArray = new JSONArray();
                            JSONArray weeksArray = new JSONArray();
                            if(jsonObject.getString("code").equals("-1") && data.getString("returnCode").equals("-1")){
                            } else {
                                spanArray= data.getJSONArray("span");
                                wepArray = data.getJSONArray("wep");
                                temArray = data.getJSONArray("tem");
                                windGradeArray = data.getJSONArray("windGrade");
                                windAzimuthArray = data.getJSONArray("windAzimuth");
                                datesArray= data.getJSONArray("dates");
                                weeksArray = data.getJSONArray("weeks");
                            }
                            String longitude  = markOnMap.longitude;
                            String latitude = markOnMap.latitude;
                            // 首个时段以"08"结尾时，第一条只有夜间数据
                            int startIndex = (spanArray != null && spanArray.length() > 0 && spanArray.getString(0).endsWith("08"))?1:0;
                            int m = 0;
                            // Spans are read in day/night pairs, so each entry moves j on by two
                            // (j++ here plus j += 1 inside). Example: 6 spans with startIndex 0
                            // give pairs (0,1), (2,3) and (4,5). With
                            // startIndex 1, the same 6 spans give a night-only entry at 0, then
                            // (1,2) and (3,4).
                            for (int j = 0; j < spanArray.length(); j++) {
                                // Date and week are read at the day index (j + startIndex) / 2. A
                                // row is built only when both arrays reach that index, so short
                                // dates or weeks arrays cut the forecast short without any message.
                                if ((datesArray.length() > ((j + startIndex) / 2)) && (weeksArray.length() > ((j + startIndex) / 2))) {
                                    WeatherSevenDay weatherSevenDay = new WeatherSevenDay();
                                    weatherSevenDay.setDate(datesArray.getString((j + startIndex) / 2));
                                    weatherSevenDay.setWeek(weeksArray.getString((j + startIndex) / 2));
                                    // Night-only first row: the day half reuses span 0 for its
                                    // time and wind, leaves weather empty and sets day temperature
                                    // to "-9999". The night half holds the real span-0 values.
                                    if(j==0 && startIndex == 1){
                                        weatherSevenDay.setDayTime(spanArray.getString(j));
                                        weatherSevenDay.setDayWep("");
                                        weatherSevenDay.setDayTem("-9999");
                                        weatherSevenDay.setDayWindGrade(windGradeArray.getString(j));
                                        weatherSevenDay.setDayWindAzimuth(windAzimuthArray.getString(j));
                                        weatherSevenDay.setDateTime(getFutureDate(m++));
                                        weatherSevenDay.setLon(longitude);
                                        weatherSevenDay.setLat(latitude);

                                        weatherSevenDay.setNightTime(spanArray.getString(j));
                                        weatherSevenDay.setNightWep(wepArray.getString(j));
                                        weatherSevenDay.setNightTem(temArray.getString(j));
                                        weatherSevenDay.setNightWindGrade(windGradeArray.getString(j));
                                        weatherSevenDay.setNightWindAzimuth(windAzimuthArray.getString(j));
                                        weatherSevenDaysList.add(weatherSevenDay);
                                    } else if (j%2==startIndex && j+1<spanArray.length()) {
                                        weatherSevenDay.setDayTime(spanArray.getString(j));
                                        weatherSevenDay.setDayWep(wepArray.getString(j));
                                        weatherSevenDay.setDayTem(temArray.getString(j));
                                        weatherSevenDay.setDayWindGrade(windGradeArray.getString(j));
                                        weatherSevenDay.setDayWindAzimuth(windAzimuthArray.getString(j));
                                        weatherSevenDay.setLon(longitude);
                                        weatherSevenDay.setLat(latitude);
                                        // m counts the rows built so far, so each row's dateTime
                                        // is today plus its position in the list, whatever the
                                        // dates array says.
                                        weatherSevenDay.setDateTime(getFutureDate(m++));
                                        weatherSevenDay.setCityName(markOnMap.stationName);
                                        weatherSevenDay.setNightTime(spanArray.getString(j + 1));
                                        weatherSevenDay.setNightWep(wepArray.getString(j + 1));
                                        weatherSevenDay.setNightTem(temArray.getString(j + 1));
                                        weatherSevenDay.setNightWindGrade(windGradeArray.getString(j + 1));
                                        weatherSevenDay.setNightWindAzimuth(windAzimuthArray.getString(j + 1));
                                        weatherSevenDaysList.add(weatherSevenDay);
                                        j +=1;
                                    }
                                }
                            }

                            Log.d("tag", com.alibaba.fastjson.JSONObject.toJSONString(weatherSevenDaysList));
                            // When no row could be built, one row holding only the position,
                            // station name and today's date is added, so the list stored below is
                            // never empty.
                            if(weatherSevenDaysList.size() == 0){
                                WeatherSevenDay weatherSevenDay = new WeatherSevenDay();
                                weatherSevenDay.setLon(longitude);
                                weatherSevenDay.setLat(latitude);
                                weatherSevenDay.setDateTime(getFutureDate(m));
                                weatherSevenDay.setCityName(markOnMap.stationName);
                                weatherSevenDaysList.add(weatherSevenDay);
                            }
                            Log.d("tag_search", String.valueOf(citypathlist.size()));
                            // Slot 0 of citypathlist holds the station whose forecast was shown
                            // last. Its entry is removed from the map before slot 0 is
                            // overwritten. Example: show A and the map holds A; show B, A is
                            // removed and the map holds B. Showing A twice removes it and then
                            // puts it back.
                            if(citypathlist.size() >0 && citypathlist.get(0) != null) {
                                if(weatherSevenDayMap.get(citypathlist.get(0)) != null) {
                                    weatherSevenDayMap.remove(citypathlist.get(0));
                                }
                            }
                            if(citypathlist.size() >0) {
                                citypathlist.set(0,markOnMap.stationName);
                            }  else {
                                citypathlist.add(markOnMap.stationName);
                            }
                            weatherSevenDayMap.put(markOnMap.stationName, weatherSevenDaysList);
                            // The panel is refreshed only when weather values were parsed; for the
                            // fallback row the panel is still made visible, but the map change is
                            // not passed to it.
                            if(wepArray.length() > 0)
                                routeSelectBottom.setWeatherList2(weatherSevenDayMap, citypathlist);
                            Log.d("tag_search", citypathlist.size()+"结束");
                            index++;
                            routeSelectBottom.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtils.showLong(markOnMap.stationName + "的15天天气预报数据解析失败！");
                        }
                    } else {
                        MyToastUtils.showLong(markOnMap.stationName + "的七天天气预报数据缺失！");
                    }
                }

                @Override
                public void error(int i, String s) {
                    // On a network error the dialog is closed and nothing else is shown.
                    progDialog.dismiss();
                }

                @Override
                public void init() {

                }
            });
        }

        @Override
        public void onSetStartRoutePointButtonClick(RoutePath routePath) {
            // The three route-point buttons on a mark pass its RoutePath to the sector bar. The
            // sector bar hands start, end and waypoints back through onSearchButtonClick.
            routePlacesSectorBar.setStartRoutePath(routePath);
        }

        @Override
        public void onSetEndRoutePointButtonClick(RoutePath routePath) {
            routePlacesSectorBar.setEndRoutePath(routePath);
        }

        @Override
        public void onSetPathRoutePointButtonClick(RoutePath routePath) {
            routePlacesSectorBar.addRoutePath(routePath);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // After a camera move, every kind that is switched on is fetched again without a
            // dialog. The fetch uses the saved longitude and latitude and the map's current zoom,
            // not the target of cameraPosition. Nothing is fetched while a route is shown, because
            // setMapMarks would clear it.
            if (isSearchRoute) {
                return;
            }
            if (mapAttraction) {
                showMapAttractionMark(false);
            }
            if (mapStation) {
                showMapStationMark(false);
            }
            if (mapAirport) {
                showMapAirportMark(false);
            }
        }
    }

    class MyPlaceEventListener implements RoutePlacesSectorBar.PlacesEventListener {
        @Override
        public void onSearchButtonClick(List<RoutePath> pathlist, RoutePath startRoutePath, RoutePath endRoutePath) {
            // A search needs an end point with a city name; without one it stops and camera
            // refreshes stay enabled.
            if (endRoutePath == null || endRoutePath.getCityName() == null || TextUtils.isEmpty(endRoutePath.getCityName())) {
                MyToastUtils.showLong("请输入终点位置！");
                isSearchRoute = false;
                return;
            }
            // Set before the async search so camera moves during the search and while the result
            // is shown do not redraw marks.
            isSearchRoute = true;
            // 搜索道路
            routeBusiness.searchRouteResult(pathlist, startRoutePath, endRoutePath, new SimpleTaskCallback() {
                @Override
                public void onTaskStart() {
                    // Task callbacks may arrive off the UI thread, so dialog work is posted to the
                    // activity. Nothing is posted if the fragment has no activity by then.
                    runOnUiIfAttached(() -> {
                        if (progDialog == null) {
                            progDialog = new ProgressDialog(context);
                        }
                        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progDialog.setIndeterminate(false);
                        progDialog.setCancelable(true);
                        progDialog.setMessage("正在搜索路径中。。。");
                        progDialog.show();
                    });
                }

                @Override
                public void onTaskRunning(PreTaskResult preTaskResult, int current, int total) {
                    runOnUiIfAttached(() -> {
                        // Uses progDialog without a null check, so onTaskStart must have created
                        // it before progress arrives.
                        progDialog.setMessage(preTaskResult.getMessage());
                    });
                }

                @Override
                public void onTaskCompleted(TaskResult taskResult) {
                    runOnUiIfAttached(() -> {
                        // The dialog is closed before branching, so it goes away on both success
                        // and failure.
                        progDialog.cancel();
                        if (taskResult.isSuccessful()) {
                            // The payload keys "cityList" and "drivePath" are read as set by the
                            // search task; the overlay also receives the start, end and waypoints
                            // used for the search.
                            List cityList = (List) taskResult.getObjectPayload("cityList");
                            DrivePath drivePath = (DrivePath) taskResult.getObjectPayload("drivePath");
                            mapHandler.showDrivingRouteOverlay(drivePath, cityList, startRoutePath, endRoutePath, pathlist);

                        } else {
                            MyToastUtils.showLong("失败！" + taskResult.getMessage());
                        }
                    });
                }
            });
        }

        @Override
        public void clearPathButtonClick() {
            // Clears the route and recenters, but leaves isSearchRoute set. Camera moves therefore
            // keep skipping mark refreshes until a toggle calls setMapMarks again.
            mapHandler.clearMap();
            mapHandler.showCurrentLocation();
        }
    }

    private void showMapAttractionMark(boolean isShow) {
        // Position and zoom are read when the call is made: the saved longitude and latitude from
        // BaseSharedPreferences and the current zoom from mapHandler. isShow is false for
        // camera-driven refreshes, and then no dialog is posted at all.
        routeBusiness.nearScenicAndWeather(new SimpleTaskCallback() {
            // Each fetch owns its own dialog field, so overlapping fetches of different kinds
            // close only their own dialogs.
            ProgressDialog attractionMarkDialog = null;

            @Override
            public void onTaskStart() {
                if (isShow) {
                    runOnUiIfAttached(() -> {
                        if (attractionMarkDialog == null) {
                            attractionMarkDialog = new ProgressDialog(context);
                            attractionMarkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            attractionMarkDialog.setIndeterminate(false);
                            attractionMarkDialog.setCancelable(true);
                        }
                        attractionMarkDialog.setMessage("正在加载景点地图数据中，请稍后……");
                        if (isShow) {
                            attractionMarkDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiIfAttached(() -> {
                    // The dialog is null when isShow was false, hence the check before closing it.
                    if (attractionMarkDialog != null) {
                        attractionMarkDialog.cancel();
                    }
                    if (taskResult.isSuccessful()) {
                        // A successful result replaces the whole list, which may hold a different
                        // set of marks after a camera move. setMapMarks then redraws every
                        // switched-on kind, which also clears any route overlay.
                        mapAttractionList = (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList");
                        setMapMarks();
                    } else {
                        MyToastUtils.showLong("失败！" + taskResult.getMessage());
                    }
                });
            }
        }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(),
                BaseSharedPreferences.getInstance(getActivity()).getLatitude()
                , mapHandler.getZoomLevel());
    }

    private void showMapStationMark(boolean isShow) {
        // Same flow as the attraction fetch. Here the dialog is always created on start, and
        // isShow only decides whether it is shown.
        routeBusiness.nearRailwayStationAndWeather(new SimpleTaskCallback() {
            ProgressDialog stationMarkDialog = null;

            @Override
            public void onTaskStart() {
                runOnUiIfAttached(() -> {
                    if (stationMarkDialog == null) {
                        stationMarkDialog = new ProgressDialog(context);
                        stationMarkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        stationMarkDialog.setIndeterminate(false);
                        stationMarkDialog.setCancelable(true);
                    }
                    stationMarkDialog.setMessage("正在加载车站地图数据中，请稍后……");
                    if (isShow) {
                        stationMarkDialog.show();
                    }
                });
            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiIfAttached(() -> {
                    if (stationMarkDialog != null) {
                        stationMarkDialog.cancel();
                    }
                    if (taskResult.isSuccessful()) {
                        // The list is replaced and the map redrawn with every switched-on kind; a
                        // null payload is treated as empty by setMapMarks.
                        mapStationMarkList = (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList");
                        setMapMarks();
                    } else {
                        MyToastUtils.showLong("失败！" + taskResult.getMessage());
                    }
                });
            }
        }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(),
                BaseSharedPreferences.getInstance(getActivity()).getLatitude()
                , mapHandler.getZoomLevel());
    }

    private void showMapAirportMark(boolean isShow) {
        // Same flow as the station fetch, using the airport query with the saved position and
        // current zoom.
        routeBusiness.nearAirportAndWeather(new SimpleTaskCallback() {
            ProgressDialog airportMarkDialog = null;

            @Override
            public void onTaskStart() {
                runOnUiIfAttached(() -> {
                    if (airportMarkDialog == null) {
                        airportMarkDialog = new ProgressDialog(context);
                        airportMarkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        airportMarkDialog.setIndeterminate(false);
                        airportMarkDialog.setCancelable(true);
                    }
                    airportMarkDialog.setMessage("正在加载机场地图数据中，请稍后……");
                    if (isShow) {
                        airportMarkDialog.show();
                    }
                });
            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiIfAttached(() -> {
                    if (airportMarkDialog != null) {
                        airportMarkDialog.cancel();
                    }
                    if (taskResult.isSuccessful()) {
                        // Replaces the airport marks and redraws the merged set, which resets
                        // isSearchRoute and clears any route overlay.
                        mapAirportMarkList = (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList");
                        setMapMarks();
                    } else {
                        MyToastUtils.showLong("失败！" + taskResult.getMessage());
                    }
                });
            }
        }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(),
                BaseSharedPreferences.getInstance(getActivity()).getLatitude()
                , mapHandler.getZoomLevel());
    }
}
