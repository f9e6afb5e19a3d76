/*
 * Sends a form-encoded POST over HTTPS on a background task, then hands the JSON reply, or an
 * error code and text, to an onNetCallBack. Each constructor sets the body and fields, calls
 * back.init(), may show a progress dialog, and starts a DataAsyncTask, so constructing an object
 * fires the request. The static post returns a code/text Pair from the worker thread. The
 * completion step on the main thread dismisses the dialog and calls finish or error. No Cookie
 * header is sent and no Set-Cookie is stored.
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
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于https请求
 */
public class POST_HTTPS extends NetUtils {

    private Context context;
    /**
     * Starts empty so the map constructor can append pairs to it.
     */
    private String param="";
    /**
     * The body is sent exactly as given, so it must already be ASCII form encoding.
     */
    public POST_HTTPS(Context context,String url,String param,boolean pdialog,onNetCallBack callBack){
        this.context=context;
        this.back=callBack;
        this.url=url;
        this.param=param;
        if (back!=null){
            back.init();
        }
		if (pdialog){
			dialog = ProgressDialog.show(context,null,"正在加载中，请稍后……");
		}
        // Started last because doInBackground reads url and param from the fields set above.
        DataAsyncTask dataAsyncTask=new DataAsyncTask();
        // From API 11 the task runs on the executor held in exec, and older releases use the
        // default execute.
        if(Build.VERSION.SDK_INT>=11){
            dataAsyncTask.executeOnExecutor(exec, 0);
        }
        else{
        	dataAsyncTask.execute(0);
        }
	}
    public POST_HTTPS(Context context,String url,LinkedHashMap<String, Object> params,boolean pdialog,onNetCallBack callBack){
        // Appends key=value& per entry in map order with only the values encoded, so {k:"a&b"}
        // gives k=a%26b&; a null key or value throws from toString.
        for (Map.Entry<String,Object> entry:params.entrySet()){
            try {
                param+=entry.getKey().toString()+"="+ URLEncoder.encode(entry.getValue().toString(),"UTF-8")+"&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Removes the final '&'; an empty map yields an empty body.
        if (param.length()>0){
            param=param.substring(0,param.length()-1);
        }
        this.context=context;
        this.back=callBack;
        this.url=url;
        if (back!=null){
            back.init();
        }
        if (pdialog){
            dialog = ProgressDialog.show(context,null,"正在加载中，请稍后……");
        }
        DataAsyncTask dataAsyncTask=new DataAsyncTask();
        if(Build.VERSION.SDK_INT>=11){
            dataAsyncTask.executeOnExecutor(exec, 0);
        }
        else{
            dataAsyncTask.execute(0);
        }
    }
    /**
     * Never throws. It returns 0 with the body on HTTP 200, and the status code with the error
     * body on any other reply. 1, 2 and 3 stand for SocketException, OutOfMemoryError and timeout,
     * and -1 for any other exception.
     */
    private static Pair<Integer,String> post(String url,String param){

        HttpsURLConnection httpURLConnection=null;
        InputStream is=null;
        BufferedReader reader = null;
        StringBuilder builder = null;
        String line = null;
        String data="";
        //0表示请求成功，其余为错误码
        int responseCode=0;
        try {
            URL url1 = new URL(url);
            httpURLConnection=(HttpsURLConnection)url1.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            // Connecting and reading each time out after 10 seconds and land in the code-3 branch.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            httpURLConnection.connect();
            // writeBytes writes only the low byte of each char, so non-ASCII text in the body
            // would be altered.
            DataOutputStream dos=new DataOutputStream(httpURLConnection.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            // Any status other than 200 reads the error stream; a null error stream leaves data as
            // an empty string.
            if (httpURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                is = httpURLConnection.getInputStream();
            } else {
                is = httpURLConnection.getErrorStream();
                responseCode = httpURLConnection.getResponseCode();
            }
            if (is != null) {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                builder = new StringBuilder();
                // Line breaks are dropped as the lines are joined.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                data = builder.toString();
            }
        } catch (SocketException e) {
            responseCode = 1;
            e.printStackTrace();
            data="SocketException";
        } catch (OutOfMemoryError e) {
            responseCode = 2;
            e.printStackTrace();
            data="OutOfMemoryError";
        } catch (SocketTimeoutException e) {
            responseCode = 3;
            e.printStackTrace();
            data="Timeout";
        } catch (Exception e) {
            responseCode = -1;
            e.printStackTrace();
            data=e.getMessage();
        }finally{
            if (httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
            if (is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new Pair<Integer,String>(responseCode,data);
    }
    private JSONObject getJSON(String str) throws JSONException {
        JSONObject jsonObject=new JSONObject(str);
        return jsonObject;
    }
    private class DataAsyncTask extends AsyncTask<Integer, Integer, Pair<Integer,String>> {
        @Override
        protected Pair<Integer,String> doInBackground(Integer... params) {
            return post(url, param);
        }

        @Override
        protected void onPostExecute(Pair<Integer,String> pair) {
            // Runs on the main thread once post has returned.
            if(dialog!=null){
                dialog.dismiss();
            }
            if (back!=null){
                // A 200 reply whose body is empty or not a JSON object ends as error(-1, "unknown
                // error").
                if (pair.first==0){
                    try {
                        back.finish(getJSON(pair.second));
                    } catch (JSONException e) {
                        back.error(-1,"unknown error");
                    }
                }else {
                    back.error(pair.first, pair.second);
                }
            }
        }
    }
}
