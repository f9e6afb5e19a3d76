/*
 * Holds the state that the request classes share. This covers the per-request fields each subclass
 * fills in its constructor, a static five-thread pool their tasks run on, a lazily cached
 * SharedPreferences for a stored cookie, and the two callback contracts.
 */
package com.syvaNix.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils<T> {
    /**
     * Bound on the first cookie call to the default preferences of whichever context is passed
     * then.
     */
    protected static SharedPreferences share;
    protected ProgressDialog dialog;
    protected onNetCallBack back;
    protected OnNewNetCallBack onNewNetCallBack;
    protected Context context;
    protected String url = "";
    protected String cookie = "";
    protected boolean cookieflag = false;
    protected static ExecutorService exec = Executors.newFixedThreadPool(5);

    public static void saveCookie(Context context, String cookie) {
        if (share == null) {
            share = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // apply writes to disk in the background, but the new value is readable through getCookie
        // right away.
        share.edit().putString("Cookie", cookie).apply();
    }

    protected static String getCookie(Context context) {
        if (share == null) {
            share = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns "" when nothing has been saved.
        return share.getString("Cookie", "");
    }

    /**************************
     * 回调，json解析
     **************************/
    public interface onNetCallBack {
        public void init();

        public void finish(JSONObject jo) throws JSONException;

        public void error(int code, String msg);
    }

    public interface OnNewNetCallBack<T> {
        public void init();

        public void finish(T object);

        public void error(int code, String msg);
    }

}
