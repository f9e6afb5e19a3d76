/*
 * Turns Chinese weather-condition labels and weather-alarm labels into Android mipmap resource IDs
 * for display. getWeatherIconByName holds the main table of exact-match labels and returns DEFAULT
 * for null, empty or unknown text. getWeatherNightIconByName swaps in a night variant for four
 * labels and otherwise delegates to it. getAlarmIcon joins a hazard name and a colour level into
 * one label and looks it up in a switch, falling back to the same transparent resource as DEFAULT.
 * All lookups are static and keep no state beyond the constant IDs.
 */
package com.mirorix.iconlib.utils;

import com.mirorix.baselib.utils.BaseWeatherUtils;
import com.mirorix.iconlib.R;

/**
 * 天气图标转换
 */

public class WeatherUtils extends BaseWeatherUtils {

    /**
     * Returned whenever a weather label is not recognised, so an unknown condition gets the
     * transparent image rather than a wrong icon; getAlarmIcon's fallback uses the same resource
     * directly.
     */
    public static final int DEFAULT = R.mipmap.transparent;

    public static final int SNOWSTORM = R.mipmap.icon_baofengxue;
    public static final int BLIZZARD = R.mipmap.icon_baoxue;
    public static final int RAINSTORM = R.mipmap.icon_baoyu;
    public static final int HAIL = R.mipmap.icon_bingbao;
    public static final int DUST = R.mipmap.icon_chentu;
    public static final int HEAVY_SNOW = R.mipmap.icon_daxue;
    public static final int HEAVY_RAIN = R.mipmap.icon_dayu;
    public static final int HEAVY_RAIN_PLUS = R.mipmap.icon_dabaoyu;
    public static final int HEAVY_RAIN_PLUS_PLUS = R.mipmap.icon_tedabaoyu;
    public static final int FROZEN_SNOW = R.mipmap.icon_dongxue;
    public static final int PARTLY_CLOUDY = R.mipmap.icon_duoyun;
    public static final int WIND_SAND = R.mipmap.icon_fengsha;
    public static final int HURRICANE = R.mipmap.icon_jufeng;
    public static final int THUNDER_SHOWER = R.mipmap.icon_leizhenyu;
    public static final int STRONG_SANDSTORM = R.mipmap.icon_qiangshachenbao;
    public static final int CLEAR = R.mipmap.icon_qing;
    public static final int SAND_DUST = R.mipmap.icon_shachen;
    public static final int SANDSTORM = R.mipmap.icon_shachenbao;
    public static final int FOG = R.mipmap.icon_wu;
    public static final int SMOG = R.mipmap.icon_wumai;
    public static final int LIGHT_SNOW = R.mipmap.icon_xiaoxue;
    public static final int LIGHT_RAIN = R.mipmap.icon_xiaoyu;
    public static final int CLOUD = R.mipmap.icon_yin;
    public static final int SLEET = R.mipmap.icon_yujiaxue;
    public static final int SNOW_SHOWER = R.mipmap.icon_zhenxue;
    public static final int SHOWER = R.mipmap.icon_zhenyu;
    public static final int MEDIUM_SNOW = R.mipmap.icon_zhongxue;
    public static final int MEDIUM_RAIN = R.mipmap.icon_zhongyu;

    public static final int ICE_THUNDER_SHOWER = R.mipmap.icon_bingleizhenyu;
    public static final int FROZEN_RAIN = R.mipmap.icon_dongyu;

    /**
     * Icons for ranged forecasts such as light-to-moderate rain. These labels are matched as whole
     * strings and are not built from their two single-level parts.
     */
    public static final int LIGHT_RAIN_TO_MODERATE_RAIN = R.mipmap.icon_xiaodaozhongyu;
    public static final int MODERATE_RAIN_TO_HEAVY_RAIN = R.mipmap.icon_zhongdaodayu;
    public static final int HEAVY_RAIN_TO_HEAVY_RAIN = R.mipmap.icon_dadaobaoyu;
    public static final int HEAVY_RAIN_TO_HEAVY_RAIN_PLUS = R.mipmap.icon_baodaodabaoyu;
    public static final int HEAVY_RAIN_PLUS_TO_HEAVY_RAIN_PLUS_PLUS = R.mipmap.icon_dabaodaotedabaoyu;


    public static final int LIGHT_SNOW_TO_MEDIUM_SNOW = R.mipmap.icon_xiaodaozhongxue;
    public static final int SNOW_TO_HEAVY_SNOW = R.mipmap.icon_zhongdaodaxue;
    public static final int HEAVY_SNOW_TO_BLIZZARD = R.mipmap.icon_dadaobaoxue;

    public static final int HAZE = R.mipmap.icon_mai;

    /**
     * Only "晴", "多云", "阵雨" and "阵雪" have night images. Every other label goes through
     * getWeatherIconByName, and so does null, so e.g. "小雨" gives LIGHT_RAIN at night as well.
     */
    public static int getWeatherNightIconByName(String name) {
        if (null == name) {
            // Null is delegated rather than answered here, so the null-to-DEFAULT rule lives only
            // in getWeatherIconByName.
            return getWeatherIconByName(name);
        }
        if ("晴".equals(name)) {
            return CLEAR_NIGHT;
        } else if ("多云".equals(name)) {
            return PARTLY_CLOUDY_NIGHT;
        } else if ("阵雨".equals(name)) {
            return SHOWER_NIGHT;
        } else if ("阵雪".equals(name)) {
            return SNOW_SHOWER_NIGHT;
        }
        return getWeatherIconByName(name);
    }

    /**
     * Night variants with the _w suffix. Declaring them below the method that reads them is
     * allowed because the method reads them only when it runs, after the class is initialised.
     */
    public static final int CLEAR_NIGHT = R.mipmap.icon_qing_w;
    public static final int PARTLY_CLOUDY_NIGHT = R.mipmap.icon_duoyun_w;
    public static final int SNOW_SHOWER_NIGHT = R.mipmap.icon_zhenxue_w;
    public static final int SHOWER_NIGHT = R.mipmap.icon_zhenyu_w;
    public static final int SMOG_NIGHT = R.mipmap.icon_wumai_w;


    /**
     * Uses exact, case-sensitive equals tests. Because each test compares the whole string, the
     * order of the branches does not change the result, and a new label can be added anywhere in
     * the chain.
     */
    public static int getWeatherIconByName(String name) {
        // Null and empty both return DEFAULT here. They would also fall through to the same
        // DEFAULT at the end, because every comparison calls equals on the literal.
        if (name == null || name.isEmpty()) {
            return DEFAULT;
        }
        if ("大暴雨到特大暴雨".equals(name)) {
            return HEAVY_RAIN_PLUS_TO_HEAVY_RAIN_PLUS_PLUS;
        } else if ("雷阵雨并伴有冰冻".equals(name)) {
            return ICE_THUNDER_SHOWER;
        } else if ("暴雨到大暴雨".equals(name)) {
            return HEAVY_RAIN_TO_HEAVY_RAIN_PLUS;
        } else if ("小雨到中雨".equals(name)) {
            return LIGHT_RAIN_TO_MODERATE_RAIN;
        } else if ("中雨到大雨".equals(name)) {
            return MODERATE_RAIN_TO_HEAVY_RAIN;
        } else if ("大雨到暴雨".equals(name)) {
            return HEAVY_RAIN_TO_HEAVY_RAIN;
        } else if ("小雪到中雪".equals(name)) {
            return LIGHT_SNOW_TO_MEDIUM_SNOW;
        } else if ("中雪到大雪".equals(name)) {
            return SNOW_TO_HEAVY_SNOW;
        } else if ("大雪到暴雪".equals(name)) {
            return HEAVY_SNOW_TO_BLIZZARD;
        } else if ("特大暴雨".equals(name)) {
            return HEAVY_RAIN_PLUS_PLUS;
        } else if ("强沙尘暴".equals(name)) {
            return STRONG_SANDSTORM;
        } else if ("雷阵雨".equals(name)) {
            return THUNDER_SHOWER;
        } else if ("雨夹雪".equals(name)) {
            return SLEET;
        } else if ("大暴雨".equals(name)) {
            return HEAVY_RAIN_PLUS;
        } else if ("沙尘暴".equals(name)) {
            return SANDSTORM;
        } else if ("多云".equals(name) || "无雨".equals(name)) {
            return PARTLY_CLOUDY;
        } else if ("阵雨".equals(name)) {
            return SHOWER;
        } else if ("小雨".equals(name) || "雨".equals(name)) {
            return LIGHT_RAIN;
        } else if ("中雨".equals(name)) {
            return MEDIUM_RAIN;
        } else if ("大雨".equals(name)) {
            return HEAVY_RAIN;
        } else if ("暴雨".equals(name)) {
            return RAINSTORM;
        } else if ("阵雪".equals(name)) {
            return SNOW_SHOWER;
        } else if ("小雪".equals(name)) {
            return LIGHT_SNOW;
        } else if ("中雪".equals(name)) {
            return MEDIUM_SNOW;
        } else if ("大雪".equals(name)) {
            return HEAVY_SNOW;
        } else if ("暴雪".equals(name)) {
            return BLIZZARD;
        } else if ("冻雨".equals(name)) {
            return FROZEN_RAIN;
        } else if ("浮尘".equals(name)) {
            return DUST;
        } else if ("扬沙".equals(name)) {
            return WIND_SAND;
        } else if ("晴".equals(name)) {
            return CLEAR;
        } else if ("阴".equals(name)) {
            return CLOUD;
        } else if ("雾".equals(name)) {
            return FOG;
        } else if ("霾".equals(name)) {
            return HAZE;
        }
        // Unmatched text yields the transparent DEFAULT, e.g. a label spelled differently from the
        // table or one with surrounding spaces.
        return DEFAULT;
    }


    /**
     * Joins the two parts by plain concatenation with no separator, e.g. name "暴雨" and type "黄色"
     * become "暴雨黄色", which yields baoyu_huang. A null part becomes the text "null", which matches
     * no case and gives the transparent fallback.
     */
    public static int getAlarmIcon(String name, String type) {
        return getAlarmIcon(name + type);
    }

    /**
     * Switches over the full alarm label; unlike getWeatherIconByName, a null argument throws
     * NullPointerException. Not every hazard has all four colours: "高温" has no red case and "雷雨大风"
     * no blue case, so those combinations return the fallback.
     */
    public static int getAlarmIcon(String name) {
        switch (name) {
            case "暴雨黄色":
                return R.mipmap.baoyu_huang;
            case "暴雨蓝色":
                return R.mipmap.baoyu_lan;
            case "暴雨橙色":
                return R.mipmap.baoyu_cheng;
            case "暴雨红色":
                return R.mipmap.baoyu_hong;

            case "寒潮黄色":
                return R.mipmap.hanchao_huang;
            case "寒潮蓝色":
                return R.mipmap.hanchao_lan;
            case "寒潮橙色":
                return R.mipmap.hanchao_cheng;
            case "寒潮红色":
                return R.mipmap.hanchao_hong;

            case "冰雹黄色":
                return R.mipmap.bingbao_huang;
            case "冰雹蓝色":
                return R.mipmap.bingbao_lan;
            case "冰雹橙色":
                return R.mipmap.bingbao_cheng;
            case "冰雹红色":
                return R.mipmap.bingbao_hong;

            case "大风黄色":
                return R.mipmap.dafeng_huang;
            case "大风蓝色":
                return R.mipmap.dafeng_lan;
            case "大风橙色":
                return R.mipmap.dafeng_cheng;
            case "大风红色":
                return R.mipmap.dafeng_hong;

            case "干旱黄色":
                return R.mipmap.ganhan_huang;
            case "干旱蓝色":
                return R.mipmap.ganhan_lan;
            case "干旱橙色":
                return R.mipmap.ganhan_cheng;
            case "干旱红色":
                return R.mipmap.ganhan_hong;

            case "高温蓝色":
                return R.mipmap.gaowen_lan;
            case "高温黄色":
                return R.mipmap.gaowen_huang;
            case "高温橙色":
                return R.mipmap.gaowen_cheng;

            case "雷雨大风黄色":
                return R.mipmap.leiyudafeng_huang;
            case "雷雨大风橙色":
                return R.mipmap.leiyudafeng_cheng;
            case "雷雨大风红色":
                return R.mipmap.leiyudafeng_hong;

            case "大雾黄色":
                return R.mipmap.dawu_huang;
            case "大雾蓝色":
                return R.mipmap.dawu_lan;
            case "大雾橙色":
                return R.mipmap.dawu_cheng;
            case "大雾红色":
                return R.mipmap.dawu_hong;

            case "雷电黄色":
                return R.mipmap.leidian_huang;
            case "雷电蓝色":
                return R.mipmap.leidian_lan;
            case "雷电橙色":
                return R.mipmap.leidian_cheng;
            case "雷电红色":
                return R.mipmap.leidian_hong;

            case "台风黄色":
                return R.mipmap.taifeng_huang;
            case "台风蓝色":
                return R.mipmap.taifeng_lan;
            case "台风橙色":
                return R.mipmap.taifeng_cheng;
            case "台风红色":
                return R.mipmap.taifeng_hong;

            case "道路结冰蓝色":
                return R.mipmap.daolujiebing_lan;
            case "道路结冰黄色":
                return R.mipmap.daolujiebing_huang;
            case "道路结冰橙色":
                return R.mipmap.daolujiebing_cheng;
            case "道路结冰红色":
                return R.mipmap.daolujiebing_hong;

            case "霜冻橙色":
                return R.mipmap.shuangdong_cheng;
            case "霜冻蓝色":
                return R.mipmap.shuangdong_lan;
            case "霜冻黄色":
                return R.mipmap.shuangdong_huang;
            case "霜冻红色":
                return R.mipmap.shuangdong_hong;

            case "霾蓝色":
                return R.mipmap.mai_lan;
            case "霾橙色":
                return R.mipmap.mai_cheng;
            case "霾黄色":
                return R.mipmap.mai_huang;
            case "霾红色":
                return R.mipmap.mai_hong;

            // Uses the same resource as DEFAULT, so an unknown alarm label returns the transparent
            // image rather than throwing.
            default:
                return R.mipmap.transparent;
        }
    }


}
