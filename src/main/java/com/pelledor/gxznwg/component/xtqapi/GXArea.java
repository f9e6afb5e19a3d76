/*
 * Holds one area's weather values and offers static calls that request county rain, temperature,
 * humidity and city data from the grid server, handing each reply to the caller's NetUtils
 * callback. The rain reply is turned into GXArea objects keyed by code by one of two
 * getHourCountyData overloads. The two-argument one copies each entry as it is, while the
 * three-argument one also drops some codes and adds copies for codes the reply lacks. Each parser
 * reformats the date with the same pattern the request used and stamps it on every object, so
 * callers should pass the same date string to the request and the parser. Most fields are not
 * touched by the code in this class.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.support.v4.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseObject, whose getJsonString, getJsonDouble and isGetDataFine2 helpers the parsers
 * rely on.
 */
public class GXArea extends BaseObject {

    public String code = "";//区县编码
    public String cityName = "";//城市名称
    public LatLng latLng;//地图坐标
    /**
     * Set by the rain parsers to the date after it is reformatted with yyyyMMddHH, not read from
     * the reply.
     */
    public String time = "";
    public String basinName = "";//流域名称
    public String basinId = "";//流域id
    /**
     * Parsed as a double from the reply's total key, while totalStr keeps the same key as text, so
     * both describe one value.
     */
    public double total = 0;//统计值
    public String totalStr = "";
    public boolean isShowStr = false;//总计的值是否显示累积时间段
    public String totalName = "";

    public String countyCode = "";//区县编码
    public String countyName = "";//区县名称(雨量)
    public String countyData = "";//区县名称(气温)
    public LatLng countylatLng;//区县地图坐标
    public String countyType = "";//区县灾害type
    public String countyTypeName = "";//区县灾害名称
    public String countyDescription = "";//区县灾害警报描述
    public String countyGrade = "";//区县灾害等级
    public String countyLevelName = "";//区县灾害等级名称
    public String countyTime = "";//区县灾害更新时间
    public String countyNum = "";//区县灾害

    public String tempMax = "";//最高气温
    public String tempMaxLive = "";//最高气温实况
    public String tempMin = "";//最低气温
    public String tempMinLive = "";//最低气温实况
    public String wet = "";//相对湿度
    public String weather = "";//天气实况
    public boolean isForcast = false;//是否是预报

    /**
     * The station fields below have no initial value and stay null until assigned, unlike the
     * empty-string fields above.
     */
    public String stationName;//站点名称
    public String stationId;//站点id
    public String date;//时间
    public String type;//类型
    public String speed;//风速
    public String wind;//风向
    public String rain;
    public String temp;
    public String areaCode;
    public String nowDate;
    public String dateHour;
    public String hour;



    /**
     * Empty constructor; the parsers create an instance and then assign its public fields one by
     * one.
     */
    public GXArea() {

    }

    /**
     * 获取全广西的分小时区县雨量数据
     */
    public static final void getStatisticsHourCountyRain(Context context, String date, int type, NetUtils.onNetCallBack onNetCallBack) {
        // The caller's date is reformatted to yyyyMMddHH by GetTimeUtils before it is sent.
        date = GetTimeUtils.getTime(date, "yyyyMMddHH");
        // type is an index into this table, not the value sent. It must be 0 to 4, or the lookup
        // throws ArrayIndexOutOfBoundsException; for example type 2 sends 5 and type 4 sends 23.
        int[] typeArr = {0, 2, 5, 11, 23};
        // A LinkedHashMap keeps date before type in the parameters handed to POST.
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("date", date);
        linkedHashMap.put("type", typeArr[type]);

        // The reply is delivered through onNetCallBack, and its JSON can be passed to either
        // getHourCountyData overload.
        new POST(context, "http://203.0.113.10:8833/grid/countyRain/statisticsHourCountyRain", linkedHashMap, false, onNetCallBack);
    }

    /**
     * 解析最近一小时雨量
     */
    public static final Map<String, GXArea> getHourCountyData(JSONObject jsonObject, String date) throws JSONException {


        // Reformatted with the same pattern as in the request, so every object's time matches what
        // was asked for.
        date = GetTimeUtils.getTime(date, "yyyyMMddHH");

        // isGetDataFine2 gives a status code and the data array, and a status of 0 means success.
        Pair<Integer, JSONArray> pair = isGetDataFine2(jsonObject);

        Map<String, GXArea> gxAreaMap = new HashMap<>();

        // Any other status falls through to the empty map, the same result as an empty array.
        if (pair.first == 0) {//代表成功
            if (pair.second.length() == 0) {
                return gxAreaMap;
            }

            for (int i = 0; i < pair.second.length(); i++) {
                GXArea gxArea = new GXArea();
                JSONObject jsonObject1 = pair.second.getJSONObject(i);

                gxArea.basinName = getJsonString(jsonObject1, "basinName");
                gxArea.basinId = getJsonString(jsonObject1, "basinId");
                gxArea.code = getJsonString(jsonObject1, "code");
                gxArea.total = getJsonDouble(jsonObject1, "total");
                gxArea.totalStr = getJsonString(jsonObject1, "total");


                gxArea.time = date;
                // Keyed by code, so if the array repeats a code, only the last entry with that
                // code is kept.
                gxAreaMap.put(gxArea.code, gxArea);
            }


        }
        return gxAreaMap;
    }


    /**
     * 解析最近一小时雨量，并补全部分城市缺少的区县数据
     */
    public static final Map<String, GXArea> getHourCountyData(JSONObject jsonObject, String date, boolean isShowStr) throws JSONException {

        // District codes and names that are filled from the 450205 entry when it appears; the map
        // is rebuilt on every call.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("450202", "城中区");
        codeMap.put("450204", "柳南区");
        codeMap.put("450203", "鱼峰区");
        codeMap.put("450206", "柳江区");

        // Same idea for the districts filled from the 450303 entry.
        Map<String, String> codeMap1 = new HashMap<>();
        codeMap1.put("450302", "秀峰区");
        codeMap1.put("450311", "雁山区");
        codeMap1.put("450304", "象山区");
        codeMap1.put("450305", "七星区");


        date = GetTimeUtils.getTime(date, "yyyyMMddHH");

        Pair<Integer, JSONArray> pair = isGetDataFine2(jsonObject);

        Map<String, GXArea> gxAreaMap = new HashMap<>();

        // Same status check as the two-argument overload: only status 0 produces entries.
        if (pair.first == 0) {//代表成功
            if (pair.second.length() == 0) {
                return gxAreaMap;
            }

            for (int i = 0; i < pair.second.length(); i++) {

                JSONObject jsonObject1 = pair.second.getJSONObject(i);

                /**
                 * 过滤两个区县的数据
                 */
                if (getJsonString(jsonObject1, "code").equals("451081") ||
                        getJsonString(jsonObject1, "code").equals("451203") ||
                        getJsonString(jsonObject1, "code").equals("451203")) {
                    // Entries with code 451081 or 451203 are skipped before any object or fill-in
                    // copy is made, so they never reach the map.
                    continue;
                }


                GXArea gxArea = new GXArea();

                gxArea.basinName = getJsonString(jsonObject1, "basinName");
                gxArea.basinId = getJsonString(jsonObject1, "basinId");
                gxArea.code = getJsonString(jsonObject1, "code");
                gxArea.total = getJsonDouble(jsonObject1, "total");
                gxArea.totalStr = getJsonString(jsonObject1, "total");
                // isShowStr is copied onto every object, whether real or filled in, so one flag
                // covers the whole map.
                gxArea.isShowStr = isShowStr;

                gxArea.time = date;
                // Order matters for filled codes: a copy put after a real entry with the same code
                // replaces it, and a real entry read later replaces the copy.
                gxAreaMap.put(gxArea.code, gxArea);

                /**
                 * 返回的数据中缺少柳州的四个城区，用450205的数据补上
                 */
                if (getJsonString(jsonObject1, "code").equals("450205")) {

                    // Each codeMap district gets its own object with this entry's basinId and
                    // totals and the district name in basinName, so all five codes show one value.
                    // For example, a 450205 total of 12.5 also gives 12.5 for 450202, 450203,
                    // 450204 and 450206.
                    for (String s : codeMap.keySet()) {

                        GXArea gxArea1 = new GXArea();

                        gxArea1.basinName = codeMap.get(s);
                        gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                        gxArea1.code = s;
                        gxArea1.total = getJsonDouble(jsonObject1, "total");
                        gxArea1.totalStr = getJsonString(jsonObject1, "total");
                        gxArea1.isShowStr = isShowStr;

                        gxArea1.time = date;
                        gxAreaMap.put(gxArea1.code, gxArea1);

                    }

                }


                // This if starts a chain separate from the 450205 check above. Each entry has one
                // code, so at most one fill-in block runs per entry.
                if (getJsonString(jsonObject1, "code").equals("450303")) {

                    // Same copying as for 450205, using codeMap1; a 450303 entry yields five map
                    // entries in all.
                    for (String s : codeMap1.keySet()) {

                        GXArea gxArea1 = new GXArea();

                        gxArea1.basinName = codeMap1.get(s);
                        gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                        gxArea1.code = s;
                        gxArea1.total = getJsonDouble(jsonObject1, "total");
                        gxArea1.totalStr = getJsonString(jsonObject1, "total");
                        gxArea1.isShowStr = isShowStr;

                        gxArea1.time = date;
                        gxAreaMap.put(gxArea1.code, gxArea1);

                    }


                } else if (getJsonString(jsonObject1, "code").equals("451102")) {

                    // The next three branches each map one reply code to a single extra code:
                    // 451102 to 451103, 450902 to 450903 and 450603 to 450602.
                    GXArea gxArea1 = new GXArea();

                    gxArea1.basinName = "平桂区";
                    gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                    gxArea1.code = "451103";
                    gxArea1.total = getJsonDouble(jsonObject1, "total");
                    gxArea1.totalStr = getJsonString(jsonObject1, "total");
                    gxArea1.isShowStr = isShowStr;

                    gxArea1.time = date;
                    gxAreaMap.put(gxArea1.code, gxArea1);


                } else if (getJsonString(jsonObject1, "code").equals("450902")) {

                    GXArea gxArea1 = new GXArea();

                    gxArea1.basinName = "福绵区";
                    gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                    gxArea1.code = "450903";
                    gxArea1.total = getJsonDouble(jsonObject1, "total");
                    gxArea1.totalStr = getJsonString(jsonObject1, "total");
                    gxArea1.isShowStr = isShowStr;

                    gxArea1.time = date;
                    gxAreaMap.put(gxArea1.code, gxArea1);


                } else if (getJsonString(jsonObject1, "code").equals("450603")) {

                    GXArea gxArea1 = new GXArea();

                    gxArea1.basinName = "防城区";
                    gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                    gxArea1.code = "450602";
                    gxArea1.total = getJsonDouble(jsonObject1, "total");
                    gxArea1.totalStr = getJsonString(jsonObject1, "total");
                    gxArea1.isShowStr = isShowStr;

                    gxArea1.time = date;
                    gxAreaMap.put(gxArea1.code, gxArea1);


                } else if (getJsonString(jsonObject1, "code").equals("450502")) {

                    // 450502 is the only branch that adds two copies, 450552 and 450551, so one
                    // such entry yields three map entries.
                    GXArea gxArea1 = new GXArea();

                    gxArea1.basinName = "涠洲岛";
                    gxArea1.basinId = getJsonString(jsonObject1, "basinId");
                    gxArea1.code = "450552";
                    gxArea1.total = getJsonDouble(jsonObject1, "total");
                    gxArea1.totalStr = getJsonString(jsonObject1, "total");
                    gxArea1.isShowStr = isShowStr;

                    gxArea1.time = date;
                    gxAreaMap.put(gxArea1.code, gxArea1);


                    GXArea gxArea2 = new GXArea();

                    gxArea2.basinName = "斜阳岛";
                    gxArea2.basinId = getJsonString(jsonObject1, "basinId");
                    gxArea2.code = "450551";
                    gxArea2.total = getJsonDouble(jsonObject1, "total");
                    gxArea2.totalStr = getJsonString(jsonObject1, "total");
                    gxArea2.isShowStr = isShowStr;

                    gxArea2.time = date;
                    gxAreaMap.put(gxArea2.code, gxArea2);

                }


            }


        }
        // The map is empty on a failed status or an empty array; otherwise it holds the filtered
        // entries plus every filled-in copy.
        return gxAreaMap;
    }

    /**
     * 获取区县逐小时温度
     */
    public static final void getHourCountyTemp(Context context, String date, NetUtils.onNetCallBack onNetCallBack) {
        // Same date reformatting as the rain request.
        date = GetTimeUtils.getTime(date, "yyyyMMddHH");

        // A fixed type sent as the string "24", whereas the rain request sends an int taken from
        // typeArr.
        String type = "24";

        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("date", date);
        linkedHashMap.put("type", type);

        // Unlike the rain request, the fourth POST argument is true; the reply goes to
        // onNetCallBack.
        new POST(context, "http://203.0.113.10:8833/grid/countyTemp/hourCountyTemp", linkedHashMap, true, onNetCallBack);
    }


    /**
     * 获取区县逐小时湿度
     */
    public static final void getHourCountyHumidity(Context context, String date, NetUtils.onNetCallBack onNetCallBack) {
        // Built like getHourCountyTemp, with the same fixed type; only the endpoint differs.
        date = GetTimeUtils.getTime(date, "yyyyMMddHH");

        String type = "24";

        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("date", date);
        linkedHashMap.put("type", type);

        new POST(context, "http://203.0.113.10:8833/grid/countyHumidity/hourCountyHumidity", linkedHashMap, true, onNetCallBack);
    }

    /**
     * 获取城市列表
     */
    public static final void getGXcitylist(Context context, NetUtils.onNetCallBack onNetCallBack) {
        // A GET with no parameters; the reply goes to onNetCallBack.
        new GET(context, "http://203.0.113.10:8833/grid/wayWeather/city.action", false, onNetCallBack);
    }

    @Override
    public String toString() {
        // Lists every field; the station fields that were never set print as null.
        return "GXArea{" +
                "code='" + code + '\'' +
                ", cityName='" + cityName + '\'' +
                ", latLng=" + latLng +
                ", time='" + time + '\'' +
                ", basinName='" + basinName + '\'' +
                ", basinId='" + basinId + '\'' +
                ", total=" + total +
                ", totalStr='" + totalStr + '\'' +
                ", isShowStr=" + isShowStr +
                ", totalName='" + totalName + '\'' +
                ", countyCode='" + countyCode + '\'' +
                ", countyName='" + countyName + '\'' +
                ", countyData='" + countyData + '\'' +
                ", countylatLng=" + countylatLng +
                ", countyType='" + countyType + '\'' +
                ", countyTypeName='" + countyTypeName + '\'' +
                ", countyDescription='" + countyDescription + '\'' +
                ", countyGrade='" + countyGrade + '\'' +
                ", countyLevelName='" + countyLevelName + '\'' +
                ", countyTime='" + countyTime + '\'' +
                ", countyNum='" + countyNum + '\'' +
                ", tempMax='" + tempMax + '\'' +
                ", tempMaxLive='" + tempMaxLive + '\'' +
                ", tempMin='" + tempMin + '\'' +
                ", tempMinLive='" + tempMinLive + '\'' +
                ", wet='" + wet + '\'' +
                ", weather='" + weather + '\'' +
                ", isForcast=" + isForcast +
                ", stationName='" + stationName + '\'' +
                ", stationId='" + stationId + '\'' +
                ", date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", speed='" + speed + '\'' +
                ", wind='" + wind + '\'' +
                ", rain='" + rain + '\'' +
                ", temp='" + temp + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", nowDate='" + nowDate + '\'' +
                ", dateHour='" + dateHour + '\'' +
                ", hour='" + hour + '\'' +
                '}';
    }
}
