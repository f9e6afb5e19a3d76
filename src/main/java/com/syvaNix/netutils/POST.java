/*
 * Sends an HTTP POST with a JSON body on a background thread and delivers the response, parsed
 * into a JSONObject, to an onNetCallBack on the main thread. Each constructor stores the url,
 * callback and body, calls init(), can show a progress dialog, and starts a DataAsyncTask on the
 * shared pool at once. The static post helper turns every outcome into a code and a text. The code
 * is 0 with the body for HTTP 200, the status with the error body otherwise, or 1, 2, 3 or -1 for
 * socket, out-of-memory, timeout and other failures. onPostExecute dismisses the dialog, then
 * calls finish with the parsed object or error with the code.
 */
package com.syvaNix.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的http POST请求，参数以JSON发送，结果以JSONObject回调
 */
public class POST extends NetUtils {
    /**
     * The request body; an empty value sends the POST with no body.
     */
    private String param = "";

    /**
     * param is sent as it is, so it must already be JSON text.
     */
    public POST(Context context, String url, String param, boolean isShowDialog, onNetCallBack call) {
        this.back = call;
        this.url = url;
        this.param = param;
        if (back != null)
            back.init();
        if (isShowDialog)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask dataAsyncTask = new DataAsyncTask(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);

    }

    public POST(Context context, String url, LinkedHashMap<String, Object> map, boolean isShowDialog, onNetCallBack call) {
        // Builds a flat JSON object in map order with every value turned into a quoted string. For
        // example, {a=1, b="x"} gives {"a":"1","b":"x"}.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            param += JSONObject.quote(entry.getKey().toString()) + ":" + JSONObject.quote(entry.getValue().toString()) + ",";
        }
        // Strips the trailing comma and adds braces only when at least one entry was added; an
        // empty map leaves param empty, so no body is sent.
        if (param.length() > 0) {
            param = param.substring(0, param.length() - 1);
            param = "{" + param + "}";
        }
        this.back = call;
        this.url = url;
        if (back != null)
            back.init();
        if (isShowDialog)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask dataAsyncTask = new DataAsyncTask(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);
    }

    private class DataAsyncTask extends AsyncTask<Integer, Integer, Pair<Integer, String>> {

        private DataAsyncTask(DataAsyncTask dataAsyncTask) {
        }

        @Override
        protected Pair<Integer, String> doInBackground(Integer... params) {
            return post(url, param);
        }

        @Override
        protected void onPostExecute(Pair<Integer, String> integerStringPair) {
            if (dialog != null)
                dialog.dismiss();
            if (back != null) {
                // Code 0 means HTTP 200. A body that is not a JSON object, such as the empty
                // string from a missing stream, is reported as -1.
                if (integerStringPair.first == 0) {
                    try {
                        back.finish(getJSON(integerStringPair.second));
                    } catch (JSONException e) {
                        back.error(-1, "unknown error");
                    }
                } else back.error(integerStringPair.first, integerStringPair.second);
            }
        }
    }

    /**************************
     * post请求
     **************************/
    private static Pair<Integer, String> post(String url, String param) {
        Pair<Integer, String> ret;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream, which the body write needs.
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("auth", "YOUR_AUTH_TOKEN");
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // A null or empty param writes nothing, but the output stream is still opened and
            // closed.
            if (param != null && !param.isEmpty())
                dos.write(param.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            int code = 0;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
                code = conn.getResponseCode();
            }
            // A null stream yields an empty body rather than an exception.
            BufferedReader br = is == null ? null : new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while (br != null && null != (line = br.readLine())) {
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

    /**************************
     * 解析json
     **************************/
    private JSONObject getJSON(String text) throws JSONException {
        // Throws JSONException for any text that is not a single JSON object, including arrays and
        // "".
        return new JSONObject(text);
    }
}
