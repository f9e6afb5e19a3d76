/*
 * Fetches current live readings through XtqLiveWeatherApi for three elements. Each public method
 * builds its own runner, which reads the current date-time string from DateTimeUtil, asks
 * getLiveForTemRhu for that moment with a fixed element code, and hands the reply to
 * dealWithApiResponse. The three methods differ only in that code.
 */
package com.pelledor.gxznwg.business.impl;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.callback.RunningTaskCallback;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.business.LiveWeatherBusiness;
import com.pelledor.gxznwg.component.xtqapi.XtqLiveWeatherApi;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.io.IOException;

public class LiveWeatherBusinessImpl extends BaseBusinessImpl
        implements LiveWeatherBusiness {

    /**
     * A single client created in the constructor and used by all three methods.
     */
    private XtqLiveWeatherApi xtqLiveWeatherApi;

    public LiveWeatherBusinessImpl() {
        xtqLiveWeatherApi = new XtqLiveWeatherApi();
    }

    /**
     * Returns the FutureTaskResponse from ResponseFactory.asyncDoing; on success the reply's data
     * is under the "data" payload key.
     */
    @Override
    public FutureTaskResponse getLiveWeatherTemp(TaskCallback callback) {

        return ResponseFactory
                .asyncDoing(callback, new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult preTaskResult, RunningTaskCallback runningTaskCallback) {

                        // 将日期格式化
                        String dateTime = DateTimeUtil.getCurrentDateTime();

                        // The time is read when the runner executes, not when the method is
                        // called, because the call sits inside doTask.
                        try {
                            ApiResponse response = xtqLiveWeatherApi.getLiveForTemRhu(dateTime, "TEM");
                            return dealWithApiResponse(preTaskResult, response);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }

    @Override
    public FutureTaskResponse getLiveWeatherRhu(TaskCallback callback) {

        return ResponseFactory
                .asyncDoing(callback, new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult preTaskResult, RunningTaskCallback runningTaskCallback) {

                        // 将日期格式化
                        String dateTime = DateTimeUtil.getCurrentDateTime();

                        try {
                            // Same request as the temperature method, with the code "RHU".
                            ApiResponse response = xtqLiveWeatherApi.getLiveForTemRhu(dateTime, "RHU");
                            return dealWithApiResponse(preTaskResult, response);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }

    @Override
    public FutureTaskResponse getLiveWeatherRain(TaskCallback callback) {

        return ResponseFactory
                .asyncDoing(callback, new CallbackRunner() {
                    @Override
                    public boolean doTask(PreTaskResult preTaskResult, RunningTaskCallback runningTaskCallback) {

                        // 将日期格式化
                        String dateTime = DateTimeUtil.getCurrentDateTime();

                        try {
                            // Same getLiveForTemRhu request with the code "RAIN"; error handling
                            // matches the two methods above.
                            ApiResponse response = xtqLiveWeatherApi.getLiveForTemRhu(dateTime, "RAIN");

                            return dealWithApiResponse(preTaskResult, response);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            preTaskResult.setMessage("请求数据出现异常！" + e.getMessage());
                            return false;
                        }
                    }
                });
    }
}
