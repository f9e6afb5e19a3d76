/*
 * Runs two observed-weather queries: one place's live conditions, and the per-county values of one
 * element at one time. Each builds its URL with Uri.Builder, which percent-encodes the values, and
 * passes it to the private get, which performs a blocking OkHttp GET and converts the reply with
 * the inherited toApiResponse.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.net.Uri;

import com.pelledor.gxznwg.model.params.WeatherInfoParams;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class XtqLiveWeatherApi extends BaseApi {

    /**
     * Only getLiveForTemRhu appends this path to BASE_ZNWG_URL; weatherInfo takes its whole
     * address from ClientConfig.
     */
    private final String MODULE_URL = "/liveWeather";

    /**
     * 某地实况天气
     */
    public ApiResponse weatherInfo(WeatherInfoParams params) throws IOException {
        Uri uri = Uri.parse(ClientConfig.GET_LIVE_WEATHER);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("city", params.getCity());
        uriBuilder.appendQueryParameter("latitude", params.getLatitude());
        uriBuilder.appendQueryParameter("longitude", params.getLongitude());
        return get(uriBuilder);
    }

    /**
     * 各区县实况，element 为 TEM/RHU/RAIN
     */
    public ApiResponse getLiveForTemRhu(String dateTime, String element) throws IOException {
        Uri uri = Uri.parse(ClientConfig.BASE_ZNWG_URL + MODULE_URL + "/countyLive");
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("dateTime", dateTime);
        uriBuilder.appendQueryParameter("element", element);
        return get(uriBuilder);
    }

    private ApiResponse get(Uri.Builder uriBuilder) throws IOException {
        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        // The response is closed right after conversion, on success or on exception.
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }
}
