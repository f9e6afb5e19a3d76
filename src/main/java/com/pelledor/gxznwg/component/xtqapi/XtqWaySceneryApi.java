/*
 * Builds GET requests for the wayScenery module, each looking up nearby places along with weather
 * for a coordinate pair. Each method appends its arguments as query parameters to a fixed endpoint
 * URL. It then runs the request synchronously on the inherited HTTP client and hands the response
 * to toApiResponse.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.net.Uri;

import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class XtqWaySceneryApi extends BaseApi {
    private final String MODULE_URL = "/wayScenery";


    public ApiResponse nearScenicAndWeather(String longitude, String latitude, float zoomLevel) throws IOException {
        Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/nearScenicAndWeather");
        Uri.Builder uriBuilder = uri.buildUpon();
        // Longitude is appended before latitude. Uri.Builder percent-encodes each value, so
        // callers pass raw text.
        uriBuilder.appendQueryParameter("longitude", longitude);
        uriBuilder.appendQueryParameter("latitude", latitude);
        // The float becomes text by string concatenation, so 12f is sent as "12.0" and 12.5f as
        // "12.5".
        uriBuilder.appendQueryParameter("zoomLevel", "" + zoomLevel);

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        // execute blocks until the server replies, so on Android these methods must not be called
        // from the main thread.
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }

    public ApiResponse nearRailwayStationAndWeather(String longitude, String latitude, float zoomLevel) throws IOException {
        Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/nearRailwayStationAndWeather");
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("longitude", longitude);
        uriBuilder.appendQueryParameter("latitude", latitude);

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }

    public ApiResponse nearAirportAndWeather(String longitude, String latitude, float zoomLevel) throws IOException {
        Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/nearAirportAndWeather");
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("longitude", longitude);
        uriBuilder.appendQueryParameter("latitude", latitude);

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        Response response = getHttpClient().newCall(request).execute();
        return toApiResponse(response);
    }
}
