/*
 * Plans a driving route and fetches weather and nearby points of interest for a map screen, using
 * the AMap route and POI search services and two weather/scenery API clients. Each public
 * operation hands its work to ResponseFactory.asyncDoing, fills the supplied PreTaskResult with
 * named payloads and a status message, and returns true or false to mark success.
 * searchRouteResult turns the first driving path into an ordered list of district waypoints,
 * sampled from the step polylines and framed by the start and destination points. The three
 * nearby-place queries share one parser that turns the API's JSON into MarkOnMap markers. The
 * route-search client and the thread pool are built once in the constructor and shared by every
 * call on the instance.
 */
package com.pelledor.gxznwg.business.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.District;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearchCity;
import com.blankj.utilcode.util.LogUtils;
import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.callback.RunningTaskCallback;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;
import com.pelledor.gxznwg.business.RouteBusiness;
import com.pelledor.gxznwg.component.xtqapi.XtqLiveWeatherApi;
import com.pelledor.gxznwg.component.xtqapi.XtqWaySceneryApi;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.model.RoutePath;
import com.pelledor.gxznwg.model.params.WeatherInfoParams;
import com.pelledor.gxznwg.model.response.ApiResponse;
import com.pelledor.gxznwg.utils.GxLocationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Describe: path search call use case realize
 */
public class RouteBusinessImpl extends BaseBusinessImpl implements RouteBusiness {

    /**
     * Kept so searchCities can build a PoiSearch on demand; the route client below is created from
     * it once.
     */
    private final Context context;
    private final RouteSearch mRouteSearch;
    private final XtqWaySceneryApi xtqWaySceneryApi;
    private final XtqLiveWeatherApi xtqLiveWeatherApi;
    /**
     * Pool used only by getLiveWeather; the other operations use the asyncDoing overload without
     * an executor.
     */
    private final ExecutorService executorService;

    public RouteBusinessImpl(Context context) {
        this.context = context;
        this.xtqWaySceneryApi = new XtqWaySceneryApi();
        this.xtqLiveWeatherApi = new XtqLiveWeatherApi();

        mRouteSearch = new RouteSearch(context);
        // Ten core threads, up to fifty, idle extras dropped after sixty seconds. Because the
        // LinkedBlockingQueue is unbounded, tasks beyond the ten core threads wait in the queue
        // rather than starting new threads.
        executorService = new ThreadPoolExecutor(
                10, 50, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Plans one driving route through the via-points in list order. On success the payload holds
     * "drivePath" (the first path) and "cityList" (start, sampled district points, destination).
     * The task reports true even when AMap returns no path; the payloads are then simply absent.
     */
    @Override
    public FutureTaskResponse searchRouteResult(List<RoutePath> passedByPoints,
                                                RoutePath startPoint,
                                                RoutePath destinationPoint,
                                                TaskCallback taskCallback) {

        return ResponseFactory.asyncDoing(taskCallback, (result, runningTaskCallback) -> {
            // An empty passedByPoints list gives a direct start-to-destination query.
            List<LatLonPoint> passedByPointsAlone = new ArrayList<>();
            for (RoutePath passedByPoint : passedByPoints) {
                passedByPointsAlone.add(passedByPoint.getPathPoint());
            }

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint.getPathPoint(),
                    destinationPoint.getPathPoint()
            );
            //Provide day driving routes to plan routes
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo,
                    RouteSearch.DRIVING_SINGLE_DEFAULT,
                    passedByPointsAlone, null, "");

            //Need to set this property to get Stepwise data
            query.setExtensions("all");
            // calculateDriveRoute is the blocking form of the search, which is why it runs inside
            // the async task.
            try {
                //Calling functions to get path data
                DriveRouteResult driveRouteResult = mRouteSearch.calculateDriveRoute(query);

                result.setMessage("获取路线资源成功！\n计算路径中。。。");
                taskCallback.onTaskRunning(result, 0, 0);

                // No result or no paths skips all payloads but still falls through to return true.
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        // Only the first returned path is used; alternatives are ignored.
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);

                        // Stored before the null check, so the payload can hold null.
                        result.putPayloadForObject("drivePath", drivePath);

                        if (drivePath != null) {

                            if (drivePath.getSteps().size() > 0) {
                                // The list keeps keys in first-seen order along the route; the map
                                // gives the waypoint for each key. Keys are "city district", so
                                // equal district names in different cities stay distinct.
                                List<String> cityStringList = new ArrayList<>();
                                Map<String, RoutePath> routePathCityMap = new HashMap<>(30);
                                for (int i = 0; i < drivePath.getSteps().size(); i++) {
                                    DriveStep driveStep = drivePath.getSteps().get(i);
                                    if (driveStep.getRouteSearchCityList() != null) {
                                        LogUtils.i("routeSearchCityList.size=" +
                                                driveStep.getRouteSearchCityList().size());

                                        for (RouteSearchCity routeSearchCity : driveStep.getRouteSearchCityList()) {
                                            String cityName = routeSearchCity.getSearchCityName();
                                            //district
                                            for (District district : routeSearchCity.getDistricts()) {
                                                String districtName = district.getDistrictName();

                                                String cs = cityName + " " + districtName;
                                                // A district crossed by several steps keeps only the
                                                // point taken from the first step that lists it.
                                                if (!cityStringList.contains(cs)) {
                                                    // Pick a polyline point proportional to the district's position in the city
                                                    int index = (int) ((float) (routeSearchCity
                                                            .getDistricts().indexOf(district) + 1) /
                                                            routeSearchCity.getDistricts().size() *
                                                            driveStep.getPolyline().size());
                                                    // The ratio reaches 1 for the last district, which
                                                    // would index one past the end. With three districts
                                                    // and a 10-point polyline, the middle one gives
                                                    // (2/3)*10 = 6.67, so 6; the last gives 10, lowered
                                                    // to 9 here.
                                                    if (index >= driveStep.getPolyline().size()) {
                                                        index--;
                                                    }

                                                    // indexOf returns the first equal District, so
                                                    // repeated entries in one city share a position.
                                                    LatLonPoint latLonPoint = driveStep.getPolyline().get(index);

                                                    RoutePath cityRoutePath = new RoutePath();
                                                    cityRoutePath.setPathPoint(latLonPoint);
                                                    cityRoutePath.setCityName(cs);
                                                    cityStringList.add(cs);
                                                    routePathCityMap.put(cs, cityRoutePath);

                                                    // Each new district is reported as progress so the
                                                    // caller can show planning advancing.
                                                    result.setMessage("计算路径中。。。" + "\n" + cs);
                                                    runningTaskCallback.onTaskRunning(result, 0, 0);
                                                }
                                            }
                                        }
                                    }
                                }

                                Log.d("222", JSON.toJSONString(cityStringList));

                                result.setMessage("路径规划中。。。");
                                runningTaskCallback.onTaskRunning(result, 0, 0);

                                // Decides the filtering below from the destination's city name and
                                // coordinates as judged by GxLocationUtil.
                                boolean inGx =
                                        GxLocationUtil.isInGx(destinationPoint.cityName,
                                                destinationPoint.getPathPoint().getLongitude(),
                                                destinationPoint.getPathPoint().getLatitude());

                                // contains below relies on RoutePath.equals; with distinct objects
                                // per key, each key is added at most once.
                                List<RoutePath> cityList = new ArrayList<>(30);

                                for (String cs : cityStringList) {


                                    // When the destination is outside, only keys naming both a
                                    // city (市) and a district (区) are kept, and the shared map
                                    // entry is renamed to the city part alone.
                                    if (!inGx) {
                                        if (cs.contains("市") && cs.contains("区")) {
                                            // City and areas
                                            RoutePath cityRoutePath = routePathCityMap.get(cs);
                                            // The key is built as city + " " + district, so
                                            // element 0 is the city name; this mutates the object
                                            // stored in routePathCityMap.
                                            cityRoutePath.setCityName(cs.split(" ")[0]);

                                            if (!cityList.contains(cityRoutePath)) {
                                                cityList.add(cityRoutePath);
                                            }
                                        }
                                    } else {
                                        // Inside, every sampled district is kept under its full
                                        // "city district" name.
                                        RoutePath cityRoutePath = routePathCityMap.get(cs);

                                        if (!cityList.contains(cityRoutePath)) {
                                            cityList.add(cityRoutePath);
                                        }
                                    }

                                }

                                //Trim to about more than 25 cities
                                if (cityList.size() > 30) {
                                    // position counts entries in the list as it was before trimming,
                                    // so only entries at odd original positions can be removed. It
                                    // stops once 25 are left. For 34 entries, removing positions
                                    // 1, 3, …, 17 (nine of them) leaves 25. With more than 50
                                    // entries, every odd entry goes and more than 25 remain, for
                                    // example 60 becomes 30.
                                    int position = 0;
                                    // The iterator's own remove is used so the list can shrink
                                    // during the walk without a ConcurrentModificationException.
                                    Iterator<RoutePath> iterator =
                                            cityList.iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next();
                                        if (cityList.size() > 25 && position % 2 == 1) {
                                            iterator.remove();
                                        }
                                        position++;
                                    }
                                }

                                result.setMessage("路径规划完毕！");
                                runningTaskCallback.onTaskRunning(result, 0, 0);

                                // Start and destination are added only after trimming, so they
                                // always survive and bracket the list.
                                cityList.add(0, startPoint);
                                cityList.add(destinationPoint);

                                // The trimmed list with endpoints becomes the "cityList" payload
                                // read by the caller.
                                result.putPayloadForObject("cityList", cityList);

                            }

                        }
                    }
                }
            } catch (AMapException e) {
                // Any AMap failure, from the search itself, aborts the whole task with no partial
                // payloads beyond what was already stored.
                e.printStackTrace();
                result.setMessage("获取高德地图路线资源失败！");
                // false marks the task as failed to the callback machinery.
                return false;
            }

            return true;
        });

    }


    /**
     * Runs on the caller's thread and throws AMapException directly, unlike the async operations
     * here.
     */
    public PoiResult searchCities(String keyWord, String cityName) throws AMapException {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityName);
        query.setPageSize(30);// Set up each page to return maximum 30 data points
        query.setPageNum(0);//Set query page ID

        PoiSearch poiSearch = new PoiSearch(context, query);

        // Returns only the first page, at most thirty POIs; further pages need another call with a
        // higher page number.
        return poiSearch.searchPOI();
    }

    /**
     * Fetches live weather for one route point on the instance's own pool. The point is echoed in
     * the "routePath" payload, so parallel calls for several points can be matched to their
     * results.
     */
    @Override
    public FutureTaskResponse getLiveWeather(final RoutePath routePath,
                                             TaskCallback taskCallback) {
        return ResponseFactory.asyncDoing(executorService, taskCallback,
                new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult result,
                                          RunningTaskCallback runningTaskCallback) {
                        // Put before the API call so the point is in the payload whether the call
                        // succeeds or fails.
                        result.putPayloadForSerializable("routePath", routePath);
                        WeatherInfoParams params = new WeatherInfoParams();
                        params.setCity(routePath.getCityName());
                        // Coordinates are sent as decimal strings built by string concatenation
                        // from the LatLonPoint doubles.
                        params.setLatitude("" + routePath.getPathPoint().getLatitude());
                        params.setLongitude("" + routePath.getPathPoint().getLongitude());

                        try {
                            // dealWithApiResponse in the base class decides the return value and
                            // message from the API's reply.
                            ApiResponse apiResponse = xtqLiveWeatherApi.weatherInfo(params);
                            return RouteBusinessImpl.this.dealWithApiResponse(result, apiResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.e(e.getMessage());

                            // Network failures end as a failed task with a fixed message rather
                            // than an exception.
                            result.setMessage("获取实况数据失败！");
                            return false;
                        }
                    }
                });
    }

    /**
     * Gets scenic spots with weather around a coordinate; zoomLevel is passed to the API
     * unchanged. The parsed markers go to "markOnMapList" before the API response decides success.
     */
    @Override
    public FutureTaskResponse nearScenicAndWeather(TaskCallback taskCallback,
                                                   final String longitude,
                                                   final String latitude,
                                                   final float zoomLevel) {
        return ResponseFactory.asyncDoing(taskCallback,
                new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult result,
                                          RunningTaskCallback runningTaskCallback) {

                        try {
                            ApiResponse apiResponse =
                                    xtqWaySceneryApi.nearScenicAndWeather(
                                            longitude, latitude, zoomLevel);

                            // The fastjson data object is serialised back to text so
                            // dealwithDataForASA can parse it with org.json.
                            final JSONObject jsonObject = apiResponse.getData();
                            result.putPayloadForObject("markOnMapList",
                                    RouteBusinessImpl.this.dealwithDataForASA(jsonObject.toJSONString()));

                            // Even when this returns false, the "markOnMapList" payload has
                            // already been set.
                            return RouteBusinessImpl.this.dealWithApiResponse(result, apiResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The exception message is appended so the caller sees the cause.
                            result.setMessage("区台接口调用失败！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }

    /**
     * Same flow as nearScenicAndWeather, but for railway stations; markers land in the same
     * "markOnMapList" key.
     */
    @Override
    public FutureTaskResponse nearRailwayStationAndWeather(TaskCallback taskCallback,
                                                           String longitude,
                                                           String latitude,
                                                           float zoomLevel) {
        return ResponseFactory.asyncDoing(taskCallback,
                new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult result,
                                          RunningTaskCallback runningTaskCallback) {
                        try {
                            ApiResponse apiResponse =
                                    xtqWaySceneryApi.nearRailwayStationAndWeather(
                                            longitude, latitude, zoomLevel);

                            final JSONObject jsonObject = apiResponse.getData();
                            result.putPayloadForObject("markOnMapList",
                                    RouteBusinessImpl.this.dealwithDataForASA(jsonObject.toJSONString()));

                            return RouteBusinessImpl.this.dealWithApiResponse(result, apiResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                            result.setMessage("区台接口调用失败！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }

    /**
     * Same flow as nearScenicAndWeather, for airports; markers land in the same "markOnMapList"
     * key.
     */
    @Override
    public FutureTaskResponse nearAirportAndWeather(TaskCallback taskCallback,
                                                    String longitude,
                                                    String latitude,
                                                    float zoomLevel) {
        return ResponseFactory.asyncDoing(taskCallback,
                new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult result,
                                          RunningTaskCallback runningTaskCallback) {
                        try {
                            ApiResponse apiResponse =
                                    xtqWaySceneryApi.nearAirportAndWeather(
                                            longitude, latitude, zoomLevel);

                            final JSONObject jsonObject = apiResponse.getData();
                            result.putPayloadForObject("markOnMapList",
                                    RouteBusinessImpl.this.dealwithDataForASA(jsonObject.toJSONString()));

                            return RouteBusinessImpl.this.dealWithApiResponse(result, apiResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                            result.setMessage("区台接口调用失败！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }

    /**
     * Turns the API data text into markers. It expects a "result" entry holding an array of
     * objects with stationName, latitude and longitude, and optional tem and wep. The result is
     * never null.
     */
    private List<MarkOnMap> dealwithDataForASA(String dataJsonString) {
        List<MarkOnMap> markOnMapList = new ArrayList<>();

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(dataJsonString);
            // getString also returns the JSON text of an array, which is reparsed on the next
            // line, so "result" works as an embedded array or a JSON string.
            String resultStr = jsonObject.getString("result");
            JSONArray jsonArray = new JSONArray(resultStr);
            int arrayLength = jsonArray.length();
            for (int i = 0; i < arrayLength; i++) {
                org.json.JSONObject item = jsonArray.getJSONObject(i);
                MarkOnMap markOnMap = new MarkOnMap();
                markOnMap.setStationName(item.getString("stationName"));
                markOnMap.setLatitude(item.getString("latitude"));
                markOnMap.setLongitude(item.getString("longitude"));

                // One temperature and one weather value fill both the day and night fields; a
                // missing or null key leaves them unset.
                if (!item.isNull("tem")) {
                    markOnMap.setDaytem(item.getString("tem"));
                    markOnMap.setNighttem(item.getString("tem"));
                }
                if (!item.isNull("wep")) {
                    markOnMap.setDaywep(item.getString("wep"));
                    markOnMap.setNightwep(item.getString("wep"));
                }

                markOnMapList.add(markOnMap);
            }
            return markOnMapList;
        } catch (JSONException e) {
            // A missing required key or bad JSON stops parsing; markers built before the failing
            // item are kept.
            e.printStackTrace();
        }

        // Reached only after a JSONException, returning the partial, possibly empty, list.
        return markOnMapList;
    }
}
