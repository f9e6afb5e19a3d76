/*
 * Sends an HTTP GET on a background thread and hands the decoded result to an OnNewNetCallBack on
 * the main thread. Each constructor fills the inherited url and callback fields, calls init(), can
 * show a blocking progress dialog, and starts a DataAsyncTask straight away, so there is no
 * separate start call. The task runs the static get helper, which folds the outcome into a code
 * and a text. onPostExecute then dismisses the dialog and either passes the body through
 * JsonUtils.fromJson with the given class or reports the code and text to error().
 */
package com.syvaNix.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.pelledor.gxznwg.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Get_New<T> extends NetUtils<T> {

    /**
     * Uses the url exactly as given, so callers must already have encoded any query string.
     */
    public Get_New(Context context, String url, boolean isShowDialog, OnNewNetCallBack<T> call, Class<T> clazz) {
        this.onNewNetCallBack = call;
        this.url = url;
        if (onNewNetCallBack != null)
            onNewNetCallBack.init();
        // The dialog is kept in the inherited field so onPostExecute can dismiss it after the
        // request, whatever the outcome.
        if (isShowDialog)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask<T> dataAsyncTask = new DataAsyncTask<>(null, clazz);
        // From Honeycomb on, the task runs on the five-thread pool shared through NetUtils, so up
        // to five requests proceed at once; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);
    }

    public Get_New(Context context, String url, LinkedHashMap<String, Object> map, boolean isShowDialog, OnNewNetCallBack<T> call, Class<T> clazz) {
        if (map != null && map.size() != 0) {
            url = url + "?";
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    url = url + entry.getKey().toString() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, that entry is dropped, because url is only reassigned
                    // after the whole concatenation succeeds.
                    e.printStackTrace();
                }
            }
            // Strips the trailing "&" left by the last entry.
            url = url.substring(0, url.length() - 1);
        }
        this.onNewNetCallBack = call;
        this.url = url;
        if (onNewNetCallBack != null)
            onNewNetCallBack.init();
        if (isShowDialog)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask<T> dataAsyncTask = new DataAsyncTask<>(null, clazz);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);
    }

    /**
     * Carries the target class for the JSON conversion; url, dialog and callback are read from the
     * enclosing instance.
     */
    private final class DataAsyncTask<T> extends AsyncTask<Integer, Integer, Pair<Integer, String>> {
        Class<T> clazz;

        private DataAsyncTask(DataAsyncTask dataAsyncTask, Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        protected Pair<Integer, String> doInBackground(Integer... params) {
            // Runs on a worker thread; every failure is already folded into the returned pair, so
            // no exception reaches the task.
            return Get_New.get(url);
        }

        @Override
        protected void onPostExecute(Pair<Integer, String> integerStringPair) {
            super.onPostExecute(integerStringPair);
            if (dialog != null)
                dialog.dismiss();
            if (onNewNetCallBack != null)
                if (integerStringPair.first == 0) {
                    Log.d("GetNew—result:", integerStringPair.second);
                    onNewNetCallBack.finish(JsonUtils.fromJson(integerStringPair.second, clazz));
                } else
                    onNewNetCallBack.error(integerStringPair.first, integerStringPair.second);
        }
    }

    // Returns 0 on HTTP 200, the HTTP status otherwise, or 1/2/3/-1 for socket, memory, timeout and other errors
    private static Pair<Integer, String> get(String url) {
        // Response lines are joined without separators, so line breaks in the body are lost.
        Pair<Integer, String> ret;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            int code = 0;
            // Non-200 responses read the error stream, so the server's error body reaches the
            // callback together with the status.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
                code = conn.getResponseCode();
            }
            // getErrorStream can return null when the server sent no body, which gives (status,
            // "") here.
            if (is == null)
                return new Pair<>(code, "");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while (null != (line = br.readLine())) {
                sb.append(line);
            }
            ret = new Pair<>(code, sb.toString());
        } catch (SocketException socketException) {
            socketException.printStackTrace();
            ret = new Pair<>(1, "SocketException");
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            ret = new Pair<>(2, "OutOfMemoryError");
        } catch (SocketTimeoutException timeoutException) {
            timeoutException.printStackTrace();
            ret = new Pair<>(3, "Timeout");
        } catch (Exception exception) {
            exception.printStackTrace();
            ret = new Pair<>(-1, exception.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }

        }

        return ret;
    }
}
