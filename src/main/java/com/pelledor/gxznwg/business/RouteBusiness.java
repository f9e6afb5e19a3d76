/*
 * Declares lookups of nearby railway stations, airports and scenic spots with their weather, each
 * taking coordinate strings and a float radius. It also declares live weather for one RoutePath
 * and a route search over a list of RoutePath points between start and end.
 */
package com.pelledor.gxznwg.business;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.pelledor.gxznwg.model.RoutePath;

import java.util.List;

public interface RouteBusiness {
    FutureTaskResponse nearRailwayStationAndWeather(
            TaskCallback callback, String pointX, String pointY, float radius);

    FutureTaskResponse nearAirportAndWeather(
            TaskCallback callback, String pointX, String pointY, float radius);

    FutureTaskResponse nearScenicAndWeather(
            TaskCallback callback, String pointX, String pointY, float radius);
    FutureTaskResponse getLiveWeather(RoutePath routePath, TaskCallback callback);
    FutureTaskResponse searchRouteResult(List<RoutePath> routePaths, RoutePath startPoint, RoutePath endPoint, TaskCallback callback);
}
