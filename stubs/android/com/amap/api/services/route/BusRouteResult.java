// Stand-in for the AMap search SDK, which can't be had here: the type of a bus route answer, which the app never asks for.
package com.amap.api.services.route;

public class BusRouteResult {
}
