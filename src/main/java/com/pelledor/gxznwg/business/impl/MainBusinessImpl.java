/*
 * Checks for newer app versions and reports the device location through XtqAppVersionApi and
 * XtqPushSettingApi. Each version method reads the local version name from AppInfoUtil when it is
 * called, picks a release type of 0 or 1, then branches on the callback. With no callback it runs
 * a SimpleRunner, which also compares the remote and local versions and stores "isUpdate" and
 * "update" payloads. With a callback it runs a CallbackRunner that only fetches the reply. Both
 * paths end in dealWithApiResponse, so the server data lands under "data" and a false status
 * leaves the server message.
 */
package com.pelledor.gxznwg.business.impl;

import android.content.Context;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.callback.RunningTaskCallback;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;
import com.brabevo.jtcomponent.task.runner.SimpleRunner;
import com.pelledor.gxznwg.business.MainBusiness;
import com.pelledor.gxznwg.component.xtqapi.XtqAppVersionApi;
import com.pelledor.gxznwg.component.xtqapi.XtqPushSettingApi;
import com.pelledor.gxznwg.model.response.ApiResponse;
import com.pelledor.gxznwg.utils.AppInfoUtil;

public class MainBusinessImpl extends BaseBusinessImpl
        implements MainBusiness

{
    /**
     * Both clients are created once in the constructor; the version methods use the first and
     * setPutLocation uses the second.
     */
    private XtqAppVersionApi xtqAppVersionApi;
    private XtqPushSettingApi xtqPushSettingApi;

    public MainBusinessImpl() {
        xtqAppVersionApi = new XtqAppVersionApi();
        xtqPushSettingApi = new XtqPushSettingApi();
    }
    
    @Override
    public FutureTaskResponse getLastVersion(Context context, TaskCallback callback) {

        // Read when getLastVersion is called, outside the runner; both runners capture this
        // string.
        String appVersionName = AppInfoUtil.getAppVersionName(context);

        final int finalType;

        // A local name containing "Beta" requests type 1, and any other name requests type 0. For
        // "2.3.1Beta", finalType is 1. The variable must be final so the anonymous runners can
        // capture it.
        if (appVersionName.contains("Beta")){
            finalType = 1;
        }else {
            finalType = 0;
        }

        // A null callback selects the SimpleRunner overload, the only path that computes the
        // update flags. A caller that passes a callback gets the raw reply without them.
        if (callback == null) {

            return ResponseFactory.asyncDoing(
                    new SimpleRunner() {

                        @Override
                        public boolean doTask(PreTaskResult preTaskResult) {

                            try {
                                ApiResponse response = xtqAppVersionApi.getLastVersion(finalType, "android");

                                // Reads the "version" field of the reply's data. Any exception
                                // from reading or parsing it is caught below, and the task fails
                                // with the generic message.
                                String versionName = response.getData().getString("version");
                                // 将 Beta 去掉
                                versionName = versionName.replace("Beta", "");
                                // 去掉小数点
                                versionName = versionName.replace(".", "");

                                // Both names are reduced to digits by removing "Beta" and every
                                // dot, then compared as integers. Remote "2.4.0" becomes 240 and
                                // local "2.3.1Beta" becomes 231, so 240 > 231 marks an update. A
                                // name with other non-digit characters makes parseInt throw, and
                                // the task fails.
                                String localVersion = appVersionName.replace("Beta", "");
                                localVersion = localVersion.replace(".", "");

                                if (Integer.parseInt(versionName) > Integer.parseInt(localVersion)) {
                                    // 版本比较新
                                    preTaskResult.putPayload("isUpdate", true);
                                    preTaskResult.putPayload("update","Yes");
                                }else {
                                    preTaskResult.putPayload("isUpdate", false);
                                    preTaskResult.putPayload("update","No");
                                }

                                // The update flags are written before the status check, so they
                                // stay set even when dealWithApiResponse then returns false.
                                return dealWithApiResponse(preTaskResult, response);
                            }
                            catch (Exception e) {
                                // Parse errors and request errors both end here with the generic
                                // message, without the exception text.
                                e.printStackTrace();
                                preTaskResult.setMessage(
                                        "请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }
        else {
            // The callback path sends the same request but does no version comparison, so only the
            // "data" payload or the message is set.
            return ResponseFactory.asyncDoing(callback,
                    new CallbackRunner() {
                        @Override
                        public boolean doTask(PreTaskResult preTaskResult,
                                RunningTaskCallback runningTaskCallback) {
                            try {
                                ApiResponse response = xtqAppVersionApi.getLastVersion(finalType, "android");
                                return dealWithApiResponse(preTaskResult,
                                        response);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                preTaskResult.setMessage(
                                        "请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }

    }

    @Override
    public FutureTaskResponse getLastOfficialVersion(Context context, TaskCallback callback) {

        // The official check always asks for type 0, whatever the local build is.
        final String finalVersionName = AppInfoUtil.getAppVersionName(context);

        if (callback == null) {

            return ResponseFactory.asyncDoing(
                    new SimpleRunner() {

                        @Override
                        public boolean doTask(PreTaskResult preTaskResult) {

                            try {
                                ApiResponse response = xtqAppVersionApi.getLastVersion(0, "android");

                                String remoteVersion = response.getData().getString("version");
                                // 将 Beta 去掉
                                remoteVersion = remoteVersion.replace("Beta", "");
                                // 去掉小数点
                                remoteVersion = remoteVersion.replace(".", "");

                                // A local Beta name is still stripped to digits, so "2.3.1Beta"
                                // compares as 231 against the official number.
                                String localVersion = finalVersionName.replace("Beta", "");
                                localVersion = localVersion.replace(".", "");

                                // Same digit comparison as in getLastVersion. Equal numbers count
                                // as no update, because the test is strictly greater.
                                if (Integer.parseInt(remoteVersion) > Integer.parseInt(localVersion)) {
                                    // 版本比较新
                                    preTaskResult.putPayload("isUpdate", true);
                                    preTaskResult.putPayload("update","Yes");
                                }else {
                                    preTaskResult.putPayload("isUpdate", false);
                                    preTaskResult.putPayload("update","No");
                                }

                                return dealWithApiResponse(preTaskResult, response);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                preTaskResult.setMessage(
                                        "请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }
        else {
            return ResponseFactory.asyncDoing(callback,
                    new CallbackRunner() {
                        @Override
                        public boolean doTask(PreTaskResult preTaskResult,
                                RunningTaskCallback runningTaskCallback) {
                            try {
                                // Same type-0 request, without the comparison or the update flags.
                                ApiResponse response = xtqAppVersionApi.getLastVersion( 0, "android");
                                return dealWithApiResponse(preTaskResult, response);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                preTaskResult.setMessage("请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }

    }

    @Override
    public FutureTaskResponse getLastBetaVersion(Context context, TaskCallback callback) {

        String appVersionName = AppInfoUtil.getAppVersionName(context);
        // A local name without "Beta" is replaced by "1", so a non-Beta install compares as 1. Any
        // numeric remote version above 1 then counts as an update; for example, remote "2.0.1Beta"
        // gives 201 > 1.
        if (!appVersionName.contains("Beta")){
            appVersionName = "1";
        }

        final String finalVersionName = appVersionName;

        if (callback == null) {

            return ResponseFactory.asyncDoing(
                    new SimpleRunner() {

                        @Override
                        public boolean doTask(PreTaskResult preTaskResult) {

                            try {
                                // Always requests type 1, the same value getLastVersion picks for
                                // a Beta build.
                                ApiResponse response = xtqAppVersionApi.getLastVersion(1, "android");

                                String remoteVersion = response.getData().getString("version");
                                // 将 Beta 去掉
                                remoteVersion = remoteVersion.replace("Beta", "");
                                // 去掉小数点
                                remoteVersion = remoteVersion.replace(".", "");

                                String localVersion = finalVersionName.replace("Beta", "");
                                localVersion = localVersion.replace(".", "");

                                if (Integer.parseInt(remoteVersion) > Integer.parseInt(localVersion)) {
                                    // 版本比较新
                                    preTaskResult.putPayload("isUpdate", true);
                                    preTaskResult.putPayload("update","Yes");
                                }else {
                                    preTaskResult.putPayload("isUpdate", false);
                                    preTaskResult.putPayload("update","No");
                                }

                                // As in the other version checks, the flags are set before the
                                // status is checked.
                                return dealWithApiResponse(preTaskResult, response);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                preTaskResult.setMessage(
                                        "请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }
        else {
            // Callback path: fetches the type-1 reply only, with no update flags.
            return ResponseFactory.asyncDoing(callback,
                    new CallbackRunner() {
                        @Override
                        public boolean doTask(PreTaskResult preTaskResult,
                                RunningTaskCallback runningTaskCallback) {
                            try {
                                ApiResponse response = xtqAppVersionApi.getLastVersion(1, "android");
                                return dealWithApiResponse(preTaskResult,
                                        response);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                preTaskResult.setMessage(
                                        "请求数据出现异常！");
                                return false;
                            }
                        }
                    });
        }

    }

    /**
     * Takes no callback parameter, so it always goes through the SimpleRunner overload of
     * asyncDoing.
     */
    @Override
    public FutureTaskResponse setPutLocation(String uid, String lat, String lon, String citycode) {

        return ResponseFactory.asyncDoing(
                new SimpleRunner() {

                    @Override
                    public boolean doTask(PreTaskResult preTaskResult) {
                        try {

                            // Forwards the coordinates and city code as given, without checking
                            // them; on success the reply data is stored under "data".
                            ApiResponse response = xtqPushSettingApi.setLocation(uid, lat, lon, citycode);

                            return dealWithApiResponse(preTaskResult, response);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from the request become the generic message and a false
                            // result, as in the version methods.
                            preTaskResult.setMessage("请求数据出现异常！");
                            return false;
                        }

                    }
                });
    }

}
