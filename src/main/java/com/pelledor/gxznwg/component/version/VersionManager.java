/*
 * Checks the server for a newer app version and, when one is offered, drives the update library's
 * dialog and APK download. Each public check method runs a blocking version lookup from
 * mainBusiness on a new thread, then passes the TaskResult to doUpdate. doUpdate gives the update
 * manager a stub HTTP layer: the check request is answered locally, and the bean is built from the
 * TaskResult's "update" and "data" payloads. Downloads go through MyHttpClient into update.apk,
 * with progress shown in the one ProgressDialog each instance builds. UI work from worker threads
 * is posted with activity.runOnUiThread.
 */
package com.pelledor.gxznwg.component.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.business.MainBusiness;
import com.pelledor.gxznwg.business.impl.MainBusinessImpl;
import com.pelledor.gxznwg.component.http.MyHttpClient;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionManager {

    private final MainBusiness mainBusiness;
    /**
     * Shared by every download started from this instance; created in initView and shown only from
     * the download progress callback.
     */
    private ProgressDialog progressDialog;
    private Activity activity;

    /**
     * Both constructors end in initView, so the dialog exists before any check method can start a
     * download.
     */
    public VersionManager(Activity activity, MainBusiness mainBusiness) {
        this.activity = activity;
        this.mainBusiness = mainBusiness;
        initView();
    }

    public VersionManager(Activity activity) {
        this.activity = activity;
        // Without an injected business object, a MainBusinessImpl is created here.
        this.mainBusiness = new MainBusinessImpl();
        initView();
    }

    /**
     * The bar's max is fixed at 100, while download progress passes its raw progress value to
     * setProgress; setCancelable(false) keeps the user from dismissing it, so only the completion
     * callback closes it.
     */
    private void initView() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载");
        progressDialog.setMessage("下载");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
    }


    /**
     * Reports nothing to the user. On failure it does nothing, and on success it calls doUpdate
     * without reading the "update" flag, leaving that to the bean built in getUpdateCallback.
     */
    public void checkVersionInBackground() {
        new Thread() {
            @Override
            public void run() {
                // waitingTaskResult blocks until the lookup finishes, which is why every check
                // method runs on its own Thread.
                TaskResult taskResult =
                        mainBusiness.getLastVersion(activity, null)
                                .waitingTaskResult();

                if (taskResult.isSuccessful()) {
                    UpdateCallback updateCallback = getUpdateCallback(taskResult);
                    doUpdate(taskResult, updateCallback);
                }
            }
        }.start();
    }

    /**
     * Same flow as the other toast variants, with only the lookup call changed; a toast reports
     * either that there is no update or the request's failure message.
     */
    public void checkBetaVersionInBackgroundWithToast() {
        new Thread() {
            @Override
            public void run() {
                TaskResult taskResult =
                        mainBusiness.getLastBetaVersion(activity, null)
                                .waitingTaskResult();

                if (taskResult.isSuccessful()) {
                    // Only the exact string "Yes" counts as an update; null, "No" or "yes" fall
                    // through to the no-update toast. Putting the literal first keeps a missing
                    // payload from throwing.
                    if ("Yes".equals(taskResult.getStringPayload("update"))) {
                        UpdateCallback updateCallback = getUpdateCallback(taskResult);
                        doUpdate(taskResult, updateCallback);

                    } else {
                        // Toasts must be shown on the UI thread, and run() executes on the worker
                        // thread.
                        activity.runOnUiThread(() -> {
                            MyToastUtils.showShort("暂无更新！");
                        });

                    }
                } else {
                    activity.runOnUiThread(() -> {
                        MyToastUtils.showShort("网络请求失败!，" + taskResult.getMessage());
                    });

                }
            }
        }.start();
    }

    /**
     * Uses the same lookup as checkVersionInBackground, but toasts when there is no update or the
     * request failed.
     */
    public void checkVersionInBackgroundWithToast() {
        new Thread() {
            @Override
            public void run() {
                TaskResult taskResult =
                        mainBusiness.getLastVersion(activity, null)
                                .waitingTaskResult();

                if (taskResult.isSuccessful()) {
                    if ("Yes".equals(taskResult.getStringPayload("update"))) {
                        UpdateCallback updateCallback = getUpdateCallback(taskResult);
                        doUpdate(taskResult, updateCallback);

                    } else {
                        activity.runOnUiThread(() -> {
                            MyToastUtils.showShort("暂无更新！");
                        });

                    }
                } else {
                    activity.runOnUiThread(() -> {
                        MyToastUtils.showShort("网络请求失败!，" + taskResult.getMessage());
                    });

                }
            }
        }.start();
    }

    /**
     * Same pattern as the beta variant, using getLastOfficialVersion.
     */
    public void checkOfficialVersionInBackgroundWithToast() {
        new Thread() {
            @Override
            public void run() {
                TaskResult taskResult =
                        mainBusiness.getLastOfficialVersion(activity, null)
                                .waitingTaskResult();

                if (taskResult.isSuccessful()) {
                    if ("Yes".equals(taskResult.getStringPayload("update"))) {
                        UpdateCallback updateCallback = getUpdateCallback(taskResult);
                        doUpdate(taskResult, updateCallback);

                    } else {
                        activity.runOnUiThread(() -> {
                            MyToastUtils.showShort("暂无更新！");
                        });

                    }
                } else {
                    activity.runOnUiThread(() -> {
                        MyToastUtils.showShort("网络请求失败!，" + taskResult.getMessage());
                    });

                }
            }
        }.start();
    }


    /**
     * The json argument is the placeholder string sent by the stub asyncGet and is ignored; the
     * bean is filled from the captured TaskResult instead. "data" must be a fastjson JSONObject,
     * otherwise the cast throws ClassCastException, which the JSONException handler does not
     * catch.
     */
    private UpdateCallback getUpdateCallback(TaskResult taskResult) {
        return new UpdateCallback() {

            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateApp = new UpdateAppBean();

                try {
                    JSONObject jsonObject =
                            (JSONObject) taskResult.getSerializablePayload("data");
                    updateApp
                            .setUpdate(taskResult.getStringPayload("update"))
                            .setNewVersion(jsonObject.getString("version"))
                            .setApkFileUrl(jsonObject.getString("downloadUrl"))
                            .setUpdateLog(jsonObject.getString("updateContent"))
                            .setConstraint(false);

                } catch (JSONException e) {
                    // On a JSONException the bean keeps whatever setters ran before the failing
                    // field and is still returned.
                    e.printStackTrace();
                }

                return updateApp;
            }

        };
    }

    /**
     * Callers reach this only after taskResult.isSuccessful(), so the stub check request always
     * answers. With setPost(false) the manager takes the asyncGet path rather than asyncPost.
     */
    private void doUpdate(TaskResult taskResult, UpdateCallback updateCallback) {
        new UpdateAppManager
                .Builder()
                .setActivity(activity)
                .setHttpManager(new HttpManager() {
                    @Override
                    public void asyncGet(String url, Map<String, String> params,
                                         Callback callBack) {
                        // url and params are ignored; answering with a fixed string makes the
                        // manager go straight on to parseJson without a network call.
                        if (taskResult.isSuccessful()) {
                            callBack.onResponse("去升级");
                        }
                    }

                    @Override
                    public void asyncPost(String url, Map<String, String> params,
                                          Callback callBack) {

                    }

                    @Override
                    public void download(String url, String path, String pathName,
                                         FileCallback fileCallback) {
                        // The file name is fixed at update.apk inside the path the library
                        // provides; pathName is not used.
                        MyHttpClient myHttpClient = MyHttpClient.getInstance();
                        File downloadApkFile =
                                new File(path + File.separator + "update.apk");
                        if (!downloadApkFile.getParentFile().exists()) {
                            downloadApkFile.getParentFile().mkdirs();
                        }
                        // Deleting an earlier file keeps an old or partial APK from being handed
                        // back as the new download.
                        if (downloadApkFile.exists()) {
                            downloadApkFile.delete();
                        }

                        myHttpClient.download(url, downloadApkFile, new
                                SimpleTaskCallback() {

                                    // Here taskResult is the download's progress result, shadowing
                                    // the version-check result of the enclosing method.
                                    @Override
                                    public void onTaskRunning(PreTaskResult
                                                                      taskResult, int progress, int max) {
                                        activity.runOnUiThread(() -> {
                                            // The dialog is shown lazily on the first progress
                                            // event, so nothing appears if the download fails
                                            // before reporting progress.
                                            if (!progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }

                                            long total =
                                                    taskResult.getLongPayload("total");
                                            // A progress of 0 leaves the initial message in place.
                                            // For example, progress 40 with max 100 shows 40/100
                                            // and moves the bar to 40.
                                            if (progress != 0) {
                                                progressDialog.setMessage(String
                                                        .format("正在下载中，%d/%d", progress, max));
                                                progressDialog.setProgress(progress);
                                            }


                                        });

                                    }


                                    @Override
                                    public void onTaskCompleted(TaskResult taskResult) {
                                        // The dialog is closed on both success and failure, but
                                        // the library's fileCallback receives the file only on
                                        // success.
                                        progressDialog.cancel();
                                        if (taskResult.isSuccessful())
                                            fileCallback.onResponse(downloadApkFile);

                                    }
                                });
                    }

                })
                .setUpdateUrl("http://abc.com")
                .setPost(false)
                .setParams(new HashMap<String, String>())
                .hideDialogOnDownloading()
                .setTopPic(R.mipmap.update_app_top_bg)
                .setThemeColor(Color.parseColor("#e9f26d"))
                .showIgnoreVersion()
                .build()
                .checkNewApp(updateCallback);
    }
}
