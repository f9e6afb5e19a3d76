/*
 * Models one typhoon, either as a list entry or as one point on its track, and holds the static
 * helpers that fetch and parse typhoon data. The request methods put their parameters into an
 * insertion-ordered map and post it to a path under the fixed server root. The response reaches
 * the caller's NetUtils.onNetCallBack, not a return value. The parser methods read the payload
 * under key "o" and build Typhoon objects whose public fields the caller reads directly. Track
 * parsers return observed points first, newest first, then forecast points in payload order, with
 * isForcast telling the two apart.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves several roles: a list entry (names, number, isCheck), an observed track
 * point (wind, pressure, position) or a forecast point (which also carries stationCode). String
 * fields default to "" so readers need no null checks; latLng stays null until a parser fills it.
 */
public class Typhoon extends BaseObject {

    public String chineseName = "";
    public String name = "";
    public String number = "";

    public String date = "";
    public String datetime = "";
    public String windforce = "";
    public String windspeed = "";
    public String time = "";
    public String rr07 = "";
    public String rr10 = "";
    public String pressure = "";
    /**
     * Holds a wind value; it is read from "passthrough" for observed points and from "windPower"
     * for forecast points. The 0.0F float literal is widened to the double 0.0.
     */
    public double passthrough = 0.0F;
    /**
     * False for observed points and true for forecast points; each parser sets it on every point
     * it creates, so callers can split one mixed list back into two tracks.
     */
    public boolean isForcast = false;
    public String VCHIBH = "";
    public String TYNAME = "";
    /**
     * Null until a parser builds it from the "latitude" and "longitude" values, which default to
     * 0.0 when missing, giving the point (0, 0).
     */
    public LatLng latLng;
    public int colorId = 0;

    /**
     * Filled only for forecast points, from the "stationCode" key of each forecast entry.
     */
    public String stationCode = "";

    public boolean isSelected = false;

    /**
     * Selection flag exposed both as a public field and through isCheck()/setCheck(); both paths
     * read and write the same value.
     */
    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    /**
     * 服务器地址
     */
    private static final String _SERVER = "http://203.0.113.10:8833/grid/";

    /**
     * 获取所有台风列表
     */
    public static final void getTyphoonList(Context context, String year, boolean isShowProgress, NetUtils.onNetCallBack callBack) {
        // LinkedHashMap keeps insertion order, so parameters are posted in the order they are put.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // A null year falls back to the current year as a string, e.g. 2024 becomes "2024"; any
        // other value, including "", is sent unchanged.
        if (year != null) {
            map.put("date", year);
        } else {
            map.put("date", Calendar.getInstance().get(Calendar.YEAR) + "");
        }
        // The POST is asynchronous from the caller's view: this method returns nothing, and the
        // response goes to callBack, whose JSON can be passed to getTyphoonList(JSONObject).
        new POST(context, _SERVER + "typhoon/allTyphoon", map, isShowProgress, callBack);
    }

    /**
     * 解析所有台风信息
     */
    public static final List<Typhoon> getTyphoonList(JSONObject jsonObj) throws JSONException {
        List<Typhoon> typhoonLi = new ArrayList<>();
        // Expects "o" to be an array with one element per typhoon; a missing or non-array "o"
        // throws JSONException out of this method.
        JSONArray jsonArr = jsonObj.getJSONArray("o");//分层
        for (int i = 0; i < jsonArr.length(); i++) {
            Typhoon t = new Typhoon();
            JSONObject js = jsonArr.getJSONObject(i);
            t.chineseName = getJsonString(js, "chineseName");
            t.name = getJsonString(js, "name");
            // Strips every space from the number, so "21 05" becomes "2105"; numbers are then
            // compared or sent without spaces.
            t.number = getJsonString(js, "number").replaceAll(" ", "");
            // New list entries always start unchecked, whatever selection the caller held on
            // earlier objects.
            t.setCheck(false);

            typhoonLi.add(t);
        }
        return typhoonLi;
    }

    // 台风路径
    // Typhoon Live
    public static final ArrayList<List<Typhoon>> getTyphoonLiveList(JSONObject jsonObj) throws JSONException {
        // Result is one inner list per element of "o", each holding that typhoon's observed points
        // followed by its forecast points.
        ArrayList<List<Typhoon>> typhoonLiveLi = new ArrayList<>();
        JSONArray arr = jsonObj.getJSONArray("o");
        for (int i = 0; i < arr.length(); i++) {// 解析所有
            List<Typhoon> typhoonLi = new ArrayList<>();
            JSONObject js = arr.getJSONObject(i);


            // Both "typhoonList" and "forcastList" are read with getJSONArray, so an element
            // missing either key makes the whole parse throw rather than skip that typhoon.
            JSONArray arr_typhoon = js.getJSONArray("typhoonList");
            // Walks the observed array from last to first, so the inner list starts with the last
            // array entry; with 3 entries the order added is index 2, 1, 0.
            for (int j = arr_typhoon.length() - 1; j >= 0; j--) {
                Typhoon t = new Typhoon();
                JSONObject obj = arr_typhoon.getJSONObject(j);

                // Weather info. // 解析实况信息
                t.windforce = getJsonString(obj, "windforce"); // 当前风力等级
                t.windspeed = getJsonString(obj, "windspeed"); // 当前风速
                t.time = getJsonString(obj, "time");// 时间
                t.rr07 = getJsonString(obj, "rr07"); // 七级风圈
                t.rr10 = getJsonString(obj, "rr10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压
                // Observed points take their wind value from "passthrough"; forecast points below
                // use "windPower" for the same field.
                t.passthrough = getJsonDouble(obj, "passthrough");

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                // Only observed points get datetime; forecast points leave it as "".
                t.datetime = getJsonString(obj, "datetime");
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "number").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = false;
                typhoonLi.add(t);

            }
            // 预测轨迹
            JSONArray arr_forcast = js.getJSONArray("forcastList");
            // Forecast entries are appended in array order after all observed points, so index 0
            // of the forecast array follows the last observed point added.
            for (int j = 0; j < arr_forcast.length(); j++) {
                Typhoon t = new Typhoon();
                JSONObject obj = arr_forcast.getJSONObject(j);

                // Weather info.
                t.passthrough = getJsonDouble(obj, "windPower"); // 当前台风最大风速
                // Forecast payloads use different key names for the same fields: "ldate" for time,
                // "radius7"/"radius10" for the wind circles and "typhoonId" for the number.
                t.time = getJsonString(obj, "ldate"); // 时间
                t.rr07 = getJsonString(obj, "radius7"); // 七级风圈
                t.rr10 = getJsonString(obj, "radius10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "typhoonId").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = true;
                // Forecast entries carry a station code, so forecasts from several stations for
                // the same time can sit side by side in the list.
                t.stationCode = getJsonString(obj, "stationCode");
                typhoonLi.add(t);
            }
            // The inner list is added even when both arrays are empty, so the outer list always
            // has one entry per element of "o".
            typhoonLiveLi.add(typhoonLi);
        }
        return typhoonLiveLi;
    }

    /**
     * Asks the typhoon/typhoon endpoint for one typhoon, sending its number and name.
     */
    public static void getTyphoon(Context context, String year, Typhoon typhoon, boolean isShowProgress, NetUtils.onNetCallBack callBack) {
        // The returned value is not stored, so this call has no effect on the map built below.
        GetTimeUtils.getTime(typhoon.date, "yyyy");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        // With no year, only the current year is sent and "vchibh" is left out; with a year, both
        // the year and "vchibh" (the typhoon number) are sent.
        if (year == null) {
            map.put("date", Calendar.getInstance().get(Calendar.YEAR) + "");
        } else {
            map.put("date", year);
            map.put("vchibh", typhoon.number);
        }
        // "type" and "name" are sent in both branches, so a typhoon with default fields posts
        // empty strings for them.
        map.put("type", typhoon.number);
        map.put("name", typhoon.name);
        new POST(context, _SERVER + "typhoon/typhoon", map, isShowProgress, callBack);
    }

    /**
     * 获取单个台风路径
     */
    public static void getTyphoon2(Context context, String year, Typhoon typhoon, boolean isShowProgress, NetUtils.onNetCallBack callBack) {
        // Same endpoint as getTyphoon, but "vchibh" is always sent and no "type" or "name" is
        // added.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (year == null) {
            map.put("date", Calendar.getInstance().get(Calendar.YEAR) + "");
        } else {
            map.put("date", year);
        }
        map.put("vchibh", typhoon.number);

        // Logs the full parameter map, e.g. {date=2024, vchibh=2105}, before the request goes out.
        Log.d("TAG", "getTyphoon2: " + map);

        new POST(context, _SERVER + "typhoon/typhoon", map, isShowProgress, callBack);
    }

    /**
     * 获取全国现有台风的路径
     */
    public static final void getTyphoonlive(Context context, boolean isShowProgress, NetUtils.onNetCallBack callBack) {
        // Sends an empty parameter map; the server decides which typhoons are current.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        new POST(context, _SERVER + "typhoon/typhoonLiveNew", map, isShowProgress, callBack);
    }

    /**
     * 解析单个台风信息
     */
    public static final List<Typhoon> getTyphoonDetailList(JSONObject jsonObj) throws JSONException {
        List<Typhoon> typhoonLi = new ArrayList<>();
        // Here "o" must be a single object holding one typhoon's arrays, unlike
        // getTyphoonLiveList, where "o" is an array.
        JSONObject js = jsonObj.getJSONObject("o");//分层

        JSONArray arr_typhoon = js.getJSONArray("typhoonList");
        // An empty observed array adds nothing, and the method goes straight on to the forecasts.
        if (arr_typhoon != null && arr_typhoon.length() > 0) {
            // Reverse walk as in getTyphoonLiveList: the result begins with the last observed
            // entry.
            for (int j = arr_typhoon.length() - 1; j >= 0; j--) {
                Typhoon t = new Typhoon();
                JSONObject obj = arr_typhoon.getJSONObject(j);

                // Weather info. // 解析实况信息
                t.windforce = getJsonString(obj, "windforce"); // 当前风力等级
                t.windspeed = getJsonString(obj, "windspeed"); // 当前风速
                t.time = getJsonString(obj, "time");// 时间
                t.rr07 = getJsonString(obj, "rr07"); // 七级风圈
                t.rr10 = getJsonString(obj, "rr10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压
                t.passthrough = getJsonDouble(obj, "passthrough");

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                t.datetime = getJsonString(obj, "datetime");
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "number").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = false;
                // Observed points are added before any forecast point, so every index below the
                // first isForcast == true entry is an observed point.
                typhoonLi.add(t);
            }
        }

        // 预测轨迹
        JSONArray arr_forcast = js.getJSONArray("forcastList");
        // An empty forecast array leaves a result that holds observed points only; if both arrays
        // are empty the result is an empty list, not null.
        if (arr_forcast != null && arr_forcast.length() > 0) {
            for (int j = 0; j < arr_forcast.length(); j++) {
                Typhoon t = new Typhoon();
                JSONObject obj = arr_forcast.getJSONObject(j);

                // Weather info.
                t.passthrough = getJsonDouble(obj, "windPower"); // 当前台风最大风速
                t.time = getJsonString(obj, "ldate"); // 时间
                t.rr07 = getJsonString(obj, "radius7"); // 七级风圈
                t.rr10 = getJsonString(obj, "radius10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "typhoonId").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = true;
                t.stationCode = getJsonString(obj, "stationCode");
                typhoonLi.add(t);
            }
        }

        // Returns one flat list; callers tell track and forecast apart by isForcast rather than by
        // position.
        return typhoonLi;
    }

    /**
     * 解析内置的台风示例数据
     */
    public static List<Typhoon> getTyphoonDetailList22() throws JSONException {


        // Embedded sample response in the same "o" object shape as getTyphoonDetailList expects,
        // with 12 observed entries and 15 forecast entries.
        String bstr = "{\"success\":true,\"code\":\"00\",\"msg\":\"请求成功\",\"o\":{\"forcastList\":[{\"stationCode\":\"RKSL\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"26\",\"latitude\":\"22.8\",\"moveDirection\":null,\"ldate\":\"2021/06/25 20:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"138.7\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"33\",\"latitude\":\"22.6\",\"moveDirection\":null,\"ldate\":\"2021/06/25 20:00:00\",\"radius7\":null,\"pressure\":\"978\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"138.7\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"35\",\"latitude\":\"24.2\",\"moveDirection\":null,\"ldate\":\"2021/06/26 08:00:00\",\"radius7\":null,\"pressure\":\"972\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"138.6\"},{\"stationCode\":\"RKSL\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"26\",\"latitude\":\"24.3\",\"moveDirection\":null,\"ldate\":\"2021/06/26 08:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"138.6\"},{\"stationCode\":\"RJTD\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"36.01\",\"latitude\":\"23.7\",\"moveDirection\":null,\"ldate\":\"2021/06/26 08:00:00\",\"radius7\":null,\"pressure\":\"975\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"138.3\"},{\"stationCode\":\"RKSL\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"26\",\"latitude\":\"26.1\",\"moveDirection\":null,\"ldate\":\"2021/06/26 20:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.2\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"35\",\"latitude\":\"25.9\",\"moveDirection\":null,\"ldate\":\"2021/06/26 20:00:00\",\"radius7\":null,\"pressure\":\"972\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"30\",\"latitude\":\"28.5\",\"moveDirection\":null,\"ldate\":\"2021/06/27 08:00:00\",\"radius7\":null,\"pressure\":\"982\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"140.3\"},{\"stationCode\":\"RKSL\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"24\",\"latitude\":\"29\",\"moveDirection\":null,\"ldate\":\"2021/06/27 08:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"140.8\"},{\"stationCode\":\"RJTD\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"33.44\",\"latitude\":\"28\",\"moveDirection\":null,\"ldate\":\"2021/06/27 08:00:00\",\"radius7\":null,\"pressure\":\"980\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.8\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"28\",\"latitude\":\"32.3\",\"moveDirection\":null,\"ldate\":\"2021/06/27 20:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"142.6\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"20\",\"latitude\":\"37.8\",\"moveDirection\":null,\"ldate\":\"2021/06/28 08:00:00\",\"radius7\":null,\"pressure\":\"996\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"146.5\"},{\"stationCode\":\"RKSL\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"20\",\"latitude\":\"35.8\",\"moveDirection\":null,\"ldate\":\"2021/06/28 08:00:00\",\"radius7\":null,\"pressure\":\"996\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"146.2\"},{\"stationCode\":\"RJTD\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25.72\",\"latitude\":\"35.4\",\"moveDirection\":null,\"ldate\":\"2021/06/28 08:00:00\",\"radius7\":null,\"pressure\":\"992\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"144.3\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"18\",\"latitude\":\"41.1\",\"moveDirection\":null,\"ldate\":\"2021/06/29 08:00:00\",\"radius7\":null,\"pressure\":\"998\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"154.1\"}],\"typhoonList\":[{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"19.6\",\"moveDirection\":null,\"ldate\":\"2021/06/24 14:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.7\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"20.1\",\"moveDirection\":null,\"ldate\":\"2021/06/24 17:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.6\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"23\",\"latitude\":\"20.4\",\"moveDirection\":null,\"ldate\":\"2021/06/24 20:00:00\",\"radius7\":null,\"pressure\":\"995\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.7\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"20.6\",\"moveDirection\":null,\"ldate\":\"2021/06/25 02:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.5\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"28\",\"latitude\":\"21\",\"moveDirection\":null,\"ldate\":\"2021/06/25 02:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.2\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"28\",\"latitude\":\"21.6\",\"moveDirection\":null,\"ldate\":\"2021/06/25 05:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.2\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"20.7\",\"moveDirection\":null,\"ldate\":\"2021/06/25 05:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.5\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"20.9\",\"moveDirection\":null,\"ldate\":\"2021/06/25 08:00:00\",\"radius7\":null,\"pressure\":\"990\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.4\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"25\",\"latitude\":\"22\",\"moveDirection\":null,\"ldate\":\"2021/06/25 08:00:00\",\"radius7\":null,\"pressure\":\"992\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.5\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"30\",\"latitude\":\"22.2\",\"moveDirection\":null,\"ldate\":\"2021/06/25 14:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.1\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"28\",\"latitude\":\"22.9\",\"moveDirection\":null,\"ldate\":\"2021/06/25 14:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139\"},{\"stationCode\":\"BABJ\",\"moveSpeed\":null,\"radius10\":null,\"windPower\":\"28\",\"latitude\":\"21.7\",\"moveDirection\":null,\"ldate\":\"2021/06/25 14:00:00\",\"radius7\":null,\"pressure\":\"985\",\"affectAffect\":null,\"typhoonId\":\"2105\",\"longitude\":\"139.2\"}]}}";
        // Unescapes Java escape sequences in the text before parsing.
        String astr = StringEscapeUtils.unescapeJava(bstr);
        // Removes the quotes around any object that was sent as a quoted string, e.g. "o":"{...}"
        // becomes "o":{...}, so it parses as an object and not as a string.
        astr = astr.replace("\"{", "{").replace("}\"", "}");
        // Parsed with fastjson, not org.json, so the local getJsonString and getJsonDouble
        // overloads that take fastjson objects handle the fields.
        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(astr);
        List<Typhoon> typhoonLi = new ArrayList<>();
        com.alibaba.fastjson.JSONObject js = jsonObj.getJSONObject("o");//分层

        com.alibaba.fastjson.JSONArray arr_typhoon = js.getJSONArray("typhoonList");
        // fastjson's getJSONArray returns null for a missing key, so this null check lets a
        // payload without "typhoonList" yield forecasts only.
        if (arr_typhoon != null && arr_typhoon.size() > 0) {
            // Reverse walk: with the sample data the first point added is the 12th observed entry,
            // latitude 21.7 and longitude 139.2.
            for (int j = arr_typhoon.size() - 1; j >= 0; j--) {
                Typhoon t = new Typhoon();
                com.alibaba.fastjson.JSONObject obj = arr_typhoon.getJSONObject(j);

                // Weather info. // 解析实况信息
                t.windforce = getJsonString(obj, "windforce"); // 当前风力等级
                t.windspeed = getJsonString(obj, "windspeed"); // 当前风速
                // Unlike getTyphoonDetailList, observed points here use the forecast key names:
                // "ldate" for time, "windPower" for the wind value and "typhoonId" for the number.
                t.time = getJsonString(obj, "ldate");// 时间
                t.rr07 = getJsonString(obj, "rr07"); // 七级风圈
                t.rr10 = getJsonString(obj, "rr10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压
                // The text value is converted to a double, so "25" becomes 25.0 and "36.01"
                // becomes 36.01.
                t.passthrough = getJsonDouble(obj, "windPower"); // 当前台风最大风速

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                t.datetime = getJsonString(obj, "datetime");
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "typhoonId").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = false;
                typhoonLi.add(t);
            }
        }

        // 预测轨迹
        com.alibaba.fastjson.JSONArray arr_forcast = js.getJSONArray("forcastList");
        // A missing "forcastList" returns null here, and the method then returns only the observed
        // points.
        if (arr_forcast != null && arr_forcast.size() > 0) {
            for (int j = 0; j < arr_forcast.size(); j++) {
                Typhoon t = new Typhoon();
                com.alibaba.fastjson.JSONObject obj = arr_forcast.getJSONObject(j);

                // Weather info.
                t.passthrough = getJsonDouble(obj, "windPower"); // 当前台风最大风速
                t.time = getJsonString(obj, "ldate"); // 时间
                // The sample's "radius7" and "radius10" values are JSON null, which getJsonString
                // turns into "".
                t.rr07 = getJsonString(obj, "radius7"); // 七级风圈
                t.rr10 = getJsonString(obj, "radius10"); // 十级风圈
                t.pressure = getJsonString(obj, "pressure"); // 当前台风中心气压

                // Name info.
                t.chineseName = getJsonString(obj, "chineseName"); // 台风的中文名称
                t.name = getJsonString(obj, "name"); // 台风的英文名称
                t.number = getJsonString(obj, "typhoonId").replaceAll(" ", ""); // 台风编号
                // 位置信息
                t.latLng = new LatLng(getJsonDouble(obj, "latitude"), getJsonDouble(obj, "longitude"));
                // 判断是否为预测
                t.isForcast = true;
                t.stationCode = getJsonString(obj, "stationCode");
                // With the sample data the final list has 27 points: 12 observed ones, newest
                // first, followed by 15 forecasts.
                typhoonLi.add(t);
            }
        }

        return typhoonLi;
    }


    /**
     * Returns "" instead of throwing when the object is null, has no entries, or lacks the key or
     * maps it to JSON null, and logs a warning that names the key.
     */
    private static String getJsonString(com.alibaba.fastjson.JSONObject j, String k) throws JSONException {
        // The conditions are checked left to right, so a null object never reaches size() or
        // get().
        if (null == j || j.size() == 0 || j.get(k) == null) {
            Log.w(tag, "The key '" + k + "' has no value");
            return "";
        } else {
            return j.getString(k);
        }
    }

    /**
     * Returns 0.0 in the same three cases as getJsonString but logs nothing, so a missing
     * coordinate quietly places the point at latitude or longitude 0.
     */
    private static double getJsonDouble(com.alibaba.fastjson.JSONObject j, String k) {
        if (null == j || j.size() == 0 || j.get(k) == null) {
            return 0.0;
        } else {
            // Only a value that is present is converted; text that is not numeric makes the
            // conversion throw out of the parser.
            return j.getDouble(k);
        }
    }

}
