/*
 * Declares three callback-driven requests for live weather readings (rain, temperature and Rhu),
 * each returning a FutureTaskResponse.
 */
package com.pelledor.gxznwg.business;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;

public interface LiveWeatherBusiness {
    FutureTaskResponse getLiveWeatherRain(TaskCallback callback);
    FutureTaskResponse getLiveWeatherTemp(TaskCallback callback);
    FutureTaskResponse getLiveWeatherRhu(TaskCallback callback);
}
