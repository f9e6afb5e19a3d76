/*
 * Describes a rain-gauge station reading and offers paired static helpers: one sends a POST or
 * GET, and the matching JSONObject overload parses the reply that the callback receives. Station
 * lists are paged and filtered by city and county. The city and county lists that feed those
 * filters always start with a "全部" entry.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雨量站点
 */
public class RainStation extends BaseObject {
    public String station = "";
    public String pre = "";//降雨量
    public String stationName = "";
    public String time = "";
    /**
     * Unlike the fields above, cnty and twon start as null until a parsed reply sets them. twon is
     * filled from the "town" key.
     */
    public String cnty;
    public String twon;
    /**
     * The int type only chooses the endpoint: 1 is hourly, 0 is per minute, and any other value,
     * such as 2 or -1, is daily. The parameter sent under the key "type" is warningName. isAll
     * goes out as the text "true" or "false", and page as an Integer.
     */
    public static void getRainStationList(Context context, int type, boolean isAll, String city, String county,String start,String end, String warningName, int page, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (isAll) {
            params.put("isAll", "true");
        } else {
            params.put("isAll", "false");
        }
        params.put("city", city);
        params.put("county", county);
        params.put("type", warningName);
        params.put("page", page);
        params.put("start", start);
        params.put("end", end);
        if(type==1){//小时
            String url="http://203.0.113.10:8833/grid//mb/rainfall/hor.do";
            POST post = new POST(context, url, params, true, callBack);
        }else if(type==0){//分钟
            String url="http://203.0.113.10:8833/grid//mb/rainfall/min.do";
            POST post = new POST(context, url, params, true, callBack);
        }else{
            String url="http://203.0.113.10:8833/grid//mb/rainfall/day.do";
            POST post = new POST(context, url, params, true, callBack);//日
        }

    }

    /**
     * Returns a map holding "page", "sumPage" and "data" only when isGetDataFine passes; otherwise
     * the map is empty and get("page") gives null. Stations keep the order of the reply.
     */
    public final static LinkedHashMap<String, Object> getRainStationList(JSONObject jsonObject) throws JSONException {
        LinkedHashMap<String, Object> stationsWithPageInfo = new LinkedHashMap<>();
        List<RainStation> weatherList = new ArrayList<>();

        if (isGetDataFine(jsonObject)) {
            JSONObject obj = jsonObject.getJSONObject("data");
            String page = getJsonString(obj, "page");
            String sumPage = getJsonString(obj, "sumPage");
            JSONArray mJsonArray = obj.getJSONArray("data");

            if (mJsonArray.length() == 0) {
                //没有数据
            } else {
                for (int a = 0; a < mJsonArray.length(); a++) {
                    JSONObject rainWarningJSON = mJsonArray.getJSONObject(a);
                    RainStation station = new RainStation();
                    station.station = getJsonString(rainWarningJSON, "Station_Id");
                    station.stationName = getJsonString(rainWarningJSON, "Station_Name");
                    station.pre = getJsonString(rainWarningJSON, "total");
                    station.time = getJsonString(rainWarningJSON, "time");
                    station.cnty=getJsonString(rainWarningJSON,"cnty");
                    station.twon=getJsonString(rainWarningJSON,"town");
                    weatherList.add(station);
                }
            }
            stationsWithPageInfo.put("page", page);
            stationsWithPageInfo.put("sumPage", sumPage);
            stationsWithPageInfo.put("data", weatherList);
        }
        return stationsWithPageInfo;
    }

    public static void getCityList(Context context, NetUtils.onNetCallBack callBack) {
        String url = "http://203.0.113.10:8833/grid//mb/stationMsg/cityList.do";
        GET get=new GET(context, url, true, callBack);
    }

    /**
     * "全部" is always the first entry, even when the check fails, so the list is never empty. For
     * example, data ["A","B"] gives ["全部","A","B"].
     */
    public final static List<String> getCityList(JSONObject jsonObject) throws JSONException {
        List<String> rainWarningList = new ArrayList<>();
        rainWarningList.add("全部");
        if (isGetDataFine(jsonObject)) {
            JSONArray mJsonArray = jsonObject.getJSONArray("data");

            if (mJsonArray.length() == 0) {
                //没有数据
            } else {
                for (int a = 0; a < mJsonArray.length(); a++) {
                    rainWarningList.add(mJsonArray.getString(a));
                }
            }
        }
        return rainWarningList;
    }

    /**
     * Posts the selected city to get its county list; the matching parser is
     * getCountryList(JSONObject).
     */
    public static void getCountryList(Context context, String city, NetUtils.onNetCallBack callBack) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("city", city);
        String url = "http://203.0.113.10:8833/grid//mb/stationMsg/countyList.do";
        POST post = new POST(context, url, params, true, callBack);
    }

    /**
     * Same rule as getCityList: "全部" comes first, then the counties in reply order.
     */
    public final static List<String> getCountryList(JSONObject jsonObject) throws JSONException {
        List<String> rainWarningList = new ArrayList<>();
        rainWarningList.add("全部");
        if (isGetDataFine(jsonObject)) {
            JSONArray mJsonArray = jsonObject.getJSONArray("data");
            if (mJsonArray.length() == 0) {
            } else {
                for (int a = 0; a < mJsonArray.length(); a++) {
                    rainWarningList.add(mJsonArray.getString(a));
                }
            }
        }
        return rainWarningList;
    }
}
