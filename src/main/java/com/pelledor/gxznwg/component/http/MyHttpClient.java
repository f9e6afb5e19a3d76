/*
 * Downloads a URL to a local file through one shared OkHttp client and reports progress through
 * the task library's callbacks. download wraps a blocking GET in ResponseFactory.asyncDoing. The
 * runner streams the body into the file in 1024-byte chunks, stores the body length in the task
 * payload under "total", and reports a 0 to 100 percentage after each chunk. The runner's boolean
 * result tells the task framework whether the download succeeded.
 */
package com.pelledor.gxznwg.component.http;

import com.blankj.utilcode.util.CloseUtils;
import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.callback.RunningTaskCallback;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.FutureTaskResponse;
import com.brabevo.jtcomponent.task.response.ResponseFactory;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyHttpClient {

    /**
     * Built eagerly when the class loads, so every caller shares one instance and one
     * OkHttpClient.
     */
    private static final MyHttpClient ourInstance = new MyHttpClient();

    public static MyHttpClient getInstance() {
        return ourInstance;
    }

    private OkHttpClient httpClient;


    private MyHttpClient() {
        httpClient = new OkHttpClient.Builder().build();
    }


    /**
     * The runner returns false on a non-success HTTP status or an IOException, and returns true
     * only after the whole body is written and flushed to downloadFile.
     */
    public FutureTaskResponse download(final String url, final File downloadFile,
                                       TaskCallback taskCallback) {
        return ResponseFactory.asyncDoing(taskCallback, new CallbackRunner() {
            @Override
            public boolean doTask(PreTaskResult preTaskResult,
                                  RunningTaskCallback runningTaskCallback) {

                ResponseBody responseBody = null;
                FileOutputStream fileOutputStream = null;
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    responseBody = response.body();
                    if (!response.isSuccessful()) {
                        return false;
                    }

                    InputStream inputStream = responseBody.byteStream();
                    // contentLength is -1 when the server sends no length, and that -1 still goes
                    // into the payload.
                    long total = responseBody.contentLength();
                    System.out.println("文件大小" + total);

                    preTaskResult.putPayload("total", total);

                    fileOutputStream = new FileOutputStream(
                            downloadFile);
                    byte[] buffer = new byte[1024];

                    int have = 0;
                    int end = 0;
                    while ((end = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, end);
                        have = have + end;
                        float tempProgress = have * 1.0f / total;
                        // Percentage of bytes so far: 512 of 2048 gives 0.25, so 25. When total is
                        // not positive, as with an unknown length, progress stays 0.
                        int progress = total > 0 ? (int) (tempProgress * 100f) : 0;
                        runningTaskCallback.onTaskRunning(preTaskResult, progress, 100);

                    }
                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();

                } finally {
                    // Runs on every path, including the early non-success return, so the file
                    // stream and response body are closed even when the loop throws.
                    CloseUtils.closeIOQuietly(fileOutputStream, responseBody);
                }
                return false;
            }
        });
    }
}
