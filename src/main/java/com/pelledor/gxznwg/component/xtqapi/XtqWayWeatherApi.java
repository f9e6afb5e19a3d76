/*
 * Fetches the city list of the wayWeather module in one of two ways. The synchronous way returns
 * an ApiResponse; the other runs on a new background thread and reports a TaskResult through a
 * callback. Both build the same parameterless GET request to the city endpoint.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.net.Uri;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class XtqWayWeatherApi extends BaseApi {

    private final String MODULE_URL = "/wayWeather";


    public ApiResponse getCityList() throws IOException {
        Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/city");
        Uri.Builder uriBuilder = uri.buildUpon();

        Request request = new Request.Builder()
                .url(uriBuilder.toString())
                .build();
        // Try-with-resources closes the response once toApiResponse returns, so that conversion
        // has to read the body before it returns.
        try (Response response = getHttpClient().newCall(request).execute()) {
            return toApiResponse(response);
        }
    }

    public void getCityListForAsyn(TaskCallback taskCallback) {
        // Each call starts a new thread, and taskCallback runs on that thread rather than the
        // caller's, so UI work inside the callback needs its own thread switch.
        new Thread() {
            @Override
            public void run() {
                Uri uri = Uri.parse("http://203.0.113.10:8833/grid" + MODULE_URL + "/city");
                Uri.Builder uriBuilder = uri.buildUpon();

                Request request = new Request.Builder()
                        .url(uriBuilder.toString())
                        .build();
                // Only IOException becomes a failed TaskResult. A runtime exception ends the
                // thread without the callback being called.
                try {
                    Response response = getHttpClient().newCall(request).execute();
                    taskCallback.onTaskCompleted(toTaskResult(response));
                } catch (IOException e) {
                    e.printStackTrace();
                    TaskResult taskResult = new TaskResult();
                    taskResult.setSuccessful(false);
                    taskResult.setMessage("服务器响应失败," + e.getMessage());
                    taskCallback.onTaskCompleted(taskResult);
                }
            }
        }.start();
    }
}
