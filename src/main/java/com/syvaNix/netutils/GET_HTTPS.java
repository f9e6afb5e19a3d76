/*
 * Performs an HTTP GET in the background and hands the parsed JSON, or an error code, to an
 * onNetCallBack. It follows the same flow as GET, but uses 10 second timeouts and only reads a
 * body when a stream exists. The constructors prepare the url and the callback, call back.init(),
 * can show a progress dialog and start DataAsyncTask at once. The static get method turns each
 * outcome into a code and text pair, and onPostExecute routes that pair to finish or error on the
 * main thread.
 */
package com.syvaNix.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GET_HTTPS extends NetUtils {


    public GET_HTTPS(Context context, String URL, boolean isProgress, onNetCallBack back) {
        this.back = back;
        this.url = URL;
        if (back != null)
            back.init();
        if (isProgress)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask dataAsyncTask = new DataAsyncTask();
        // On API 11 and above the task runs on the exec pool from NetUtils; older devices fall
        // back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);
    }

    /**
     * Appends map as a query string in its iteration order. Only the values are encoded with
     * URLEncoder, so a space becomes +, and keys go in raw.
     */
    public GET_HTTPS(Context context, String URL, LinkedHashMap<String, Object> map, boolean isProgress, onNetCallBack back) {
        String urlString = URL;
        if (map != null && map.size() != 0) {
            urlString += "?";
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    // Each pair ends with &, for example "id=7&name=x%26y&", and the extra & is
                    // removed just below.
                    urlString += entry.getKey().toString() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Removes the last &; when map is null or empty the URL is kept exactly as passed.
            urlString = urlString.substring(0, urlString.length() - 1);
        }
        this.back = back;
        this.url = urlString;
        if (back != null)
            back.init();
        if (isProgress)
            dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        DataAsyncTask dataAsyncTask = new DataAsyncTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dataAsyncTask.executeOnExecutor(exec, 0);
        else
            dataAsyncTask.execute(0);
    }


    private final class DataAsyncTask extends AsyncTask<Integer, Integer, Pair<Integer, String>> {
        @Override
        protected Pair<Integer, String> doInBackground(Integer... integers) {
            // Runs on a background thread and uses the url field that the constructor stored.
            return GET_HTTPS.get(url);
        }

        @Override
        protected void onPostExecute(Pair<Integer, String> pair) {
            super.onPostExecute(pair);
            if (dialog != null)
                dialog.dismiss();
            // On the main thread, a null callback means the result is dropped after the dialog
            // closes.
            if (back != null)
                if (pair.first == 0) {
                    try {
                        // Code 0 always carries the body of an HTTP 200, which must be a JSON
                        // object or it is reported as error -1, "unknown error".
                        back.finish(getJSON(pair.second));
                    } catch (JSONException e) {
                        back.error(-1, "unknown error");
                    }
                } else
                    back.error(pair.first, pair.second);

        }

    }

    /**
     * Returns 0 and the body for HTTP 200, or the HTTP status and any error body otherwise.
     * Exceptions map to 1 for a socket error, 2 for out of memory, 3 for a timeout and -1 for
     * anything else, so callers never see a throw.
     */
    private static Pair<Integer, String> get(String urlstr) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream ins = null;
        BufferedReader reader = null;
        String result = "";
        int responseCode = 1;
        try {
            url = new URL(urlstr);
            //得到连接对象
            conn = (HttpURLConnection) url.openConnection();
            //设置连接属性
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);   //设置不要缓存
            // 10 s connect and read timeouts; a timeout becomes code 3 with the text "Timeout".
            conn.setConnectTimeout(1000 * 10);
            conn.setReadTimeout(1000 * 10);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //建立连接
            conn.connect();
            //获得响应数据
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                responseCode = 0;
                ins = conn.getInputStream();
            } else {
                ins = conn.getErrorStream();
                responseCode = conn.getResponseCode();
            }
            //处理响应
            if (ins != null) {
                reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                // Lines are joined without separators, which is enough for JSON but loses the line
                // breaks of plain text.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                result = stringBuilder.toString();
            }
        } catch (SocketException e) {
            responseCode = 1;
            result = "SocketException";
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            responseCode = 2;
            result = "OutOfMemoryError";
            error.printStackTrace();
        } catch (SocketTimeoutException e) {
            responseCode = 3;
            result = "Timeout";
            e.printStackTrace();
        } catch (Exception e) {
            responseCode = -1;
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new Pair<Integer, String>(responseCode, result);
    }

    private JSONObject getJSON(String str) throws JSONException {
        return new JSONObject(str);
    }
}
