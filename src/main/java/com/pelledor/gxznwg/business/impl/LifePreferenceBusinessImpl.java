/*
 * Saves a user's chosen live-type ids through XtqLiveIndexApi. Inside the runner the id list is
 * joined into one comma-separated string and sent with the uid, and the reply goes to
 * dealWithApiResponse. An exception from the call becomes a message and a false result.
 */
package com.pelledor.gxznwg.business.impl;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.callback.RunningTaskCallback;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;
import com.pelledor.gxznwg.business.LifePreferenceBusiness;
import com.pelledor.gxznwg.component.xtqapi.XtqLiveIndexApi;
import com.pelledor.gxznwg.model.response.ApiResponse;

import java.util.List;

public class LifePreferenceBusinessImpl extends BaseBusinessImpl
        implements LifePreferenceBusiness {

    /**
     * Created once in the constructor and reused for every call.
     */
    private XtqLiveIndexApi xtqLiveIndexApi;

    public LifePreferenceBusinessImpl() {
        xtqLiveIndexApi = new XtqLiveIndexApi();
    }

    @Override
    public FutureTaskResponse setUserLiveTypes(String uid,
            List<Integer> userLiveTypeIds, TaskCallback callback) {

        return ResponseFactory
                .asyncDoing(callback, new CallbackRunner() {
                    @Override
                    public boolean doTask(
                            PreTaskResult preTaskResult,
                            RunningTaskCallback runningTaskCallback) {

                        // Builds the joined string by appending each id followed by a comma, then
                        // drops the last character. For ids [3, 7, 12] the string grows to
                        // "3,7,12," and is cut to "3,7,12".
                        String str = "";
                        for (Integer userLiveTypeId :
                                userLiveTypeIds) {
                            str = str + userLiveTypeId + ",";
                        }
                        str = str
                                .substring(0, str.length() - 1);
                        // Only the API call and the reply handling sit in the try block; the
                        // joining above runs outside it.
                        try {
                            ApiResponse response = xtqLiveIndexApi
                                    .setUserLiveTypes(uid, str);

                            return dealWithApiResponse(
                                    preTaskResult, response);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            preTaskResult.setMessage(
                                    "请求数据出现异常！" + e.getMessage());
                            return false;
                        }

                    }
                });
    }
}
