/*
 * Requests a list of cloud images for a date-time and parses the response into Cloud items, each
 * holding a display time and an image URL. Requesting and parsing are separate static methods: the
 * caller passes the JSON received in its callback to getCloud(JSONObject).
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.support.v4.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cloud extends BaseObject {
    /**
     * Southwest and northeast corners of a fixed latitude/longitude box spanning 17.5 to 54.0 N
     * and 73.0 to 135.5 E.
     */
    public static final LatLng LAT_LNG_SW = new LatLng(17.5, 73.0);
    public static final LatLng LAT_LNG_NE = new LatLng(54.0, 135.5);
    public String time = "";
    public String imgUrl = "";

    public final static void getCloud(final Context context,
                                      String datetime,
                                      NetUtils.onNetCallBack netCallBack) {

        // LinkedHashMap keeps parameters in insertion order; here it holds only datetime.
        final LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("datetime", datetime);
        final String Url = ClientConfig.cloudImageList;

        new GET(context, Url, paramsMap, false, netCallBack);
    }

    public final static List<Cloud> getCloud(JSONObject responseJson) throws JSONException {
        // pair.first is read as a status code and pair.second as the data array; any status other
        // than 200, or an empty array, gives an empty list.
        Pair pair = isGetDataFine3(responseJson);
        List<Cloud> cloudList = new ArrayList<>();
        if ((int) pair.first == 200) {
            JSONArray dataJsonArray = (JSONArray) pair.second;
            if (dataJsonArray.length() != 0) {
                // iterate from the last entry to the first
                for (int i = dataJsonArray.length() - 1; i >= 0; i--) {
                    JSONObject object = dataJsonArray.getJSONObject(i);
                    Cloud cloud = new Cloud();
                    String time = getJsonString(object, "time");
                    // The "00分00秒" text is removed wherever it appears, so times that fall on a
                    // whole hour lose their minutes-and-seconds part.
                    if (time.contains("00分00秒")) {
                        time = time.replace("00分00秒", "");
                    }
                    cloud.time = time;
                    cloud.imgUrl = getJsonString(object, "imgUrl");
                    // Because the loop runs backwards, the list holds the response's entries in
                    // reverse order.
                    cloudList.add(cloud);
                }
            }
        }
        return cloudList;
    }


}
