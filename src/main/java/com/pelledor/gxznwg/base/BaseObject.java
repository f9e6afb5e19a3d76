/*
 * Serializable base for data objects that also holds app-wide static settings and helpers for
 * reading org.json responses. The getJson helpers never fail on a missing key: a null or empty
 * object, an absent key or a JSON null each yield a fixed default ("", -1, false or 0) and a
 * warning logged under the static tag. The isGetDataFine variants build on these helpers to check
 * a response's "code" field; two of them also pull out the payload array. bitmapToBase64 turns an
 * image into Base64 text.
 */
package com.pelledor.gxznwg.base;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有对象Base类,只管理
 * 加载，保存，标签
 */
public class BaseObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "BaseObject";

    public static String appid = "YOUR_APP_ID";
    public static String appkey = "YOUR_APP_KEY";
    public static String appsecret = "YOUR_APP_SECRET";

    public static String packageName = "com.pelledor.gxznwg";

    public static String authToken;
    //第一次定位标志
    public static boolean isFirstGetLocation = true;

    public static String appName = "晓天气App";

    /**
     * Shared by all instances and overwritten by each constructor, so warnings are logged under
     * the class name of the most recently created object.
     */
    public static String tag; // 当前tag

    /**
     * Evaluates to "com.pelledor.gxznwg", the same text as packageName.
     */
    public static final String AUTH_ACTION = "com.pelledor" + "." + "gxznwg";

    //自定义状态码
    public static final float ERROR_NUM = -99.99999f;

    //流域名
    public String basinName = "";
    //流域ID
    public String basinId = "";
    //合计
    public double total = 0;
    public String totalName = "";

    public BaseObject() {
        tag = super.getClass().toString(); // 当前类的唯一标签
    }

    /**
     * 判断reponse是否正常
     *
     * @param response
     * @return
     */
    public static boolean isGetDataFine(JSONObject response) throws JSONException {
        String state = getJsonString(response, "code"); // 获取状态码
        // A missing code reads as "", so the result is false rather than an exception.
        return state.equals("OK");
    }

    /**
     * 判断reponse是否正常
     *
     * @param response
     * @return
     */
    public static Pair<Integer, JSONArray> isGetDataFine2(JSONObject response) throws JSONException {
        int state = getJsonInt(response, "code"); // 获取状态码
        JSONArray array = null;
        // Example: {"code":0,"o":[...]} gives (0, array); {"code":5} or no code at all gives (-1,
        // null). If code is 0 but "o" is absent or not an array, getJSONArray throws
        // JSONException.
        if (state == 0) {
            array = response.getJSONArray("o");
        } else {
            state = -1;
        }

        return new Pair<Integer, JSONArray>(state, array);
    }

    /**
     * 判断reponse是否正常
     *
     * @param response
     * @return
     */
    public static Pair<Integer, JSONArray> isGetDataFine3(JSONObject response) throws JSONException {
        int state = getJsonInt(response, "code"); // 获取状态码
        JSONArray array = null;
        // Same contract as isGetDataFine2, but success is 200 and the array is read from "data".
        if (state == 200) {
            array = response.getJSONArray("data");
        } else {
            state = -1;
        }

        return new Pair<Integer, JSONArray>(state, array);
    }

    /**
     * 获取JSON中的字符串
     *
     * @param jsonData
     * @param key
     * @return
     */
    protected static String getJsonString(JSONObject jsonData, String key)
            throws JSONException {
        if (jsonData == null || jsonData.length() == 0
                || jsonData.isNull(key)) {
            Log.w(tag, "The key '" + key + "' has no value");
            return "";
        } else {
            return jsonData.getString(key);
        }
    }

    /**
     * 获取JSON中的整型
     *
     * @param jsonData
     * @param key
     * @return
     */
    protected static int getJsonInt(JSONObject jsonData, String key)
            throws JSONException {
        if (jsonData == null || jsonData.length() == 0
                || jsonData.isNull(key)) {
            Log.w(tag, "The key '" + key + "' has no value");
            // A stored -1 and a missing key give the same result; a value that cannot be read as a
            // number makes getInt throw JSONException.
            return -1;
        } else {
            return jsonData.getInt(key);
        }
    }

    /**
     * 获取JSON中的布尔值
     *
     * @param jsonData
     * @param key
     * @return
     */
    protected static boolean getJsonBoolean(JSONObject jsonData, String key)
            throws JSONException {
        if (jsonData == null || jsonData.length() == 0
                || jsonData.isNull(key)) {
            Log.w(tag, "The key '" + key + "' has no value");
            return false;
        } else {
            return jsonData.getBoolean(key);
        }
    }

    /**
     * 获取JSON中的实数数值
     *
     * @param jsonData
     * @param key
     * @return
     */
    protected static double getJsonDouble(JSONObject jsonData, String key) {
        if (jsonData == null || jsonData.length() == 0
                || jsonData.isNull(key)) {
            Log.w(tag, "The key '" + key + "' has no value");
            return 0;
        } else {
            // Example: 180.0 comes back as 179.999999, while 179.5 is returned unchanged.
            double num;

            // A non-numeric value yields 0 here instead of an exception, unlike the int and
            // boolean helpers, which let JSONException propagate.
            try {
                num = jsonData.getDouble(key);
            } catch (JSONException e) {
                return 0;
            }

            if (num == 180) { // 超出边界的经纬度设置为了180，所以在这取出的时候重新归为次边界
                return 179.999999;
            } else if (num == -180) {
                return -179.999999;
            } else {
                return num;
            }
        }
    }


    /**
     * 把bitmap转换成String
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; any transparency is lost, because JPEG
                // stores no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT inserts a line break every 76 characters; a null bitmap skips this
                // block, and the method returns null.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Repeating flush and close here does nothing more, since both were already applied to
            // the same in-memory stream.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
