/*
 * Base for HTTP API classes: holds one OkHttpClient shared by all subclasses and turns OkHttp
 * responses into ApiResponse beans, TaskResult objects or raw fastjson objects. Each converter
 * reads the response body as a string, which consumes it, so only one converter can be applied per
 * response.
 */
package com.pelledor.gxznwg.component.xtqapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class BaseApi {

    public static final String XTQ_BASE_URL = "http://203.0.113.10:8833/grid";
    /**
     * Static, so the connection pool and the 20 s connect and 60 s read timeouts are shared across
     * all API instances.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 转换为Api响应bean
     *
     * @param response the response
     * @return the api response
     * @throws IOException the io exception
     */
    protected ApiResponse toApiResponse(Response response) throws IOException {
        JSONObject jsonObject = JSON.parseObject(response.body().string());
        try {
            // When "data" is a JSON object, the whole payload maps straight onto ApiResponse.
            // Otherwise data is flattened: {"status":true,"code":200,"data":"ok"} yields message
            // "ok" and data {"result":"ok"}.
            if (jsonObject.getJSONObject("data") != null) {
                return JSON.parseObject(jsonObject
                        .toJSONString(), ApiResponse.class);
            } else {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.setStatus(jsonObject.getBoolean("status"));
                apiResponse.setMessage(jsonObject.getString("data"));
                apiResponse.setCode(jsonObject.getInteger("code"));
                JSONObject object1 = new JSONObject();
                object1.put("result",jsonObject.getString("data"));
                apiResponse.setData(object1);
                return apiResponse;
            }
        }catch (Exception e){
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setStatus(jsonObject.getBoolean("status"));
            apiResponse.setMessage(jsonObject.getString("data"));
            apiResponse.setCode(jsonObject.getInteger("code"));
            JSONObject object1 = new JSONObject();
            object1.put("result",jsonObject.getString("data"));
            apiResponse.setData(object1);
            return apiResponse;
        }
    }

    /**
     * 转换为TaskResult
     *
     * @param response the response
     * @return the task result
     */
    protected TaskResult toTaskResult(Response response) {
        TaskResult taskResult = new TaskResult();

        try {
            // Checked before reading, so a missing body becomes a failed result with a message
            // instead of an exception.
            if (response.body() == null) {
                taskResult.setSuccessful(false);
                taskResult.setMessage("服务器异常，返回空数据！");
                return taskResult;
            }
            JSONObject jsonObject = JSON.parseObject(response.body().string());
            taskResult.setSuccessful(true);
            // Callers read the parsed body from the "jsonObject" payload key.
            taskResult.putPayloadForSerializable("jsonObject",jsonObject);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            taskResult.setSuccessful(false);
            taskResult.setMessage(e.getMessage());
        }
        return taskResult;
    }

    /**
     * 转换为JSONObject
     *
     * @param response the response
     * @return the json object
     * @throws IOException the io exception
     */
    protected JSONObject toApiResponseJson(Response response) throws IOException {
        JSONObject jsonObject = JSON.parseObject(response.body().string());
        return jsonObject;
    }
}
