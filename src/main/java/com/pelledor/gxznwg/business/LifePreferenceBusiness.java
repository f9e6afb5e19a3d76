/*
 * Declares the request that saves a user's lifestyle preference types as integer codes, returning
 * a FutureTaskResponse and reporting through the callback.
 */
package com.pelledor.gxznwg.business;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;

import java.util.List;

public interface LifePreferenceBusiness {
    /**
     * 设置用户的生活偏好
     *
     * @param newLiveType
     * @param callback
     * @return
     */
    FutureTaskResponse setUserLiveTypes(String userId, List<Integer> newLiveType,
            TaskCallback callback);

}
