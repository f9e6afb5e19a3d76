/*
 * Central table of server endpoint URLs used by the API helpers. Most entries append a path to
 * BASE_ZNWG_URL, which is the host plus "/grid". A second group builds on BASE_URL, and
 * townForecast alone is written out in full on another host. All fields are compile-time
 * constants, so they are inlined into the classes that use them, and changing a base changes every
 * URL derived from it.
 */
package com.pelledor.gxznwg.component.xtqapi;

public class ClientConfig {

    /**
     * Carries a trailing slash, unlike BASE_ZNWG_URL; endpoints derived from it are joined by
     * plain concatenation, with no separator handling.
     */
    public static final String BASE_URL = "http://203.0.113.10:8833/grid/";

    /**
     * Host and port only; BASE_ZNWG_URL adds the "/grid" context path that the endpoints below sit
     * under.
     */
    public static final String BASE_ZNWG_BASE = "http://203.0.113.10:8833";
    public static final String BASE_ZNWG_URL = BASE_ZNWG_BASE + "/grid";

    //主页banner
    public static final String youthSportsHome = BASE_ZNWG_URL + "/youthSports/getHomeInfo";

    //天气概览
    public static final String weatherOverview = BASE_ZNWG_URL + "/youthSports/getTianQiList";
    //自动站预报
    public static final String venuesForecast2h = BASE_ZNWG_URL + "/youthSports/getForecast2h";
    //24小时预报
    public static final String venuesForecast24h = BASE_ZNWG_URL + "/youthSports/getForecast24h";
    //降水雷达
    public static final String radarList = BASE_ZNWG_URL + "/youthSports/getRadarLocation";
    //天气预警
    public static final String venuesWeatherInfo = BASE_ZNWG_URL + "/youthSports/getWeaherAlterInfo";
    //自动站预报详情
    public static final String venuesAlertInfo = BASE_ZNWG_URL + "/youthSports/getAlertInfo";
    //空气质量
    public static final String aireQuality = BASE_ZNWG_URL + "/youthSports/getAqiList";
    //空气质量图例
    public static final String aireQualityTuLi = BASE_ZNWG_URL + "/youthSports/getAqiColorTitle";
    //预警列表
    public static final String alertList = BASE_ZNWG_URL + "/youthSports/getAlterList";
    //一周预报
    public static final String forecastList = BASE_ZNWG_URL + "/youthSports/getForecastPicList";
    //一周预报任务
    public static final String cityForecast7d = BASE_ZNWG_URL + "/youthSports/getCityForecast7d";
    //附近的景区观赛
    public static final String venuesNearScenicSpot = BASE_ZNWG_URL + "/youthSports/getNearScenicSpot";
    //城市24时预报
    public static final String cityForecast24h = BASE_ZNWG_URL + "/youthSports/getCityForecast24h";
    //城市预警概览
    public static final String cityWeatherAlterInfo = BASE_ZNWG_URL + "/youthSports/getCityWeatherAlterInfo";
    /**
     * Resolves to the same endpoint as otherCityWeather below, since both point at
     * getCityCompetitionInfo.
     */
    public static final String cityCompetitionInfo = BASE_ZNWG_URL + "/youthSports/getCityCompetitionInfo";
    //其他城市近期天气情况
    public static final String otherCityWeather = BASE_ZNWG_URL + "/youthSports/getCityCompetitionInfo";
    //当日温度最值图片任务
    public static final String historyMinMax = BASE_ZNWG_URL + "/youthSports/getCityDayPeak";
    //其他场馆天气情况
    public static final String otherVenuesWeather = BASE_ZNWG_URL + "/youthSports/getQyhChangguanInfoList";
    /**
     * Same endpoint as otherVenuesWeather just above.
     */
    public static final String venuesOtherInfo = BASE_ZNWG_URL + "/youthSports/getQyhChangguanInfoList";
    //台风
    public static final String typhoon = BASE_ZNWG_URL + "/typhoon/typhoon";
    //台风定位
    public static final String typhoonLive = BASE_ZNWG_URL + "/typhoon/typhoonLiveNew";
    //台风预测
    public static final String tracPredict = BASE_ZNWG_URL + "/youthSports/getTrackWeatherForecastList";
    //台风轨迹
    public static final String trackList = BASE_ZNWG_URL + "/youthSports/getTrackList";
    //台风实况
    public static final String trackLive = BASE_ZNWG_URL + "/youthSports/getTrackWeatherRealList";

    //资讯具体类型
    public static final String informationListType = BASE_ZNWG_URL + "/youthSports/getQyhTypeName";
    //资讯具体列表
    public static final String informationListAll = BASE_ZNWG_URL + "/youthSports/getZiXunList";
    //资讯详情
    public static final String informationDetail = BASE_ZNWG_URL + "/youthSports/getZiXunDetailsById";
    //图片预览列表
    public static final String radarImage = BASE_ZNWG_URL + "/youthSports/getRadarImg";
    //云图
    public static final String cloudImageList = BASE_ZNWG_URL + "/youthSports/cloud";
    //云图
    public static final String cloudImg = BASE_ZNWG_URL + "/cloud/cloudImg";
    //雷达图片
    public static final String radarImg = BASE_ZNWG_URL + "/radar/radarImg2";

    //聊天tool列表
    public static final String chatTagList = BASE_ZNWG_URL + "/youthSports/getIkListTop";
    //聊天response
    public static final String chatTipResponse = BASE_ZNWG_URL + "/youthSports/getWeatherContentById";

    //搜索列表
    public static final String searchList = BASE_ZNWG_URL + "/youthSports/getLightContentList";




    /**
     * Lives under the weatherFeedback route, alongside GET_FEEDBACK_IMAGE.
     */
    public static final String markText = BASE_ZNWG_URL + "/weatherFeedback/getMarkText";



    /**
     * The number of days served is set by the 10Day path, not by the constant's name.
     */
    public static final String GET_WEATHER_DAY_15 = BASE_ZNWG_URL + "/weatherForecast/10Day";
    public static final String GET_LIVE_WEATHER = BASE_ZNWG_URL + "/liveWeather/weatherInfo";
    /**
     * Some endpoints here carry a ".action" suffix and others have none; each path has to match
     * the server route exactly as written.
     */
    public static final String GET_24_HOURS_WEATHER = BASE_ZNWG_URL + "/index/hours24Weather.action";
    public static final String GET_WEATHER_DAY_7 = BASE_ZNWG_URL + "/index/weather7Day";
    public static final String POST_USER_FEEDBACK_ADD = BASE_ZNWG_URL + "/userFeedback/add";
    public static final String GET_FEED_BACK_OLD_MES = BASE_ZNWG_URL + "/userFeedback/lastList";
    public static final String GET_FEEDBACK_IMAGE = BASE_ZNWG_URL + "/weatherFeedback/getImages";
    public static final String getGXcitylist = BASE_ZNWG_URL + "/wayWeather/city.action";
    public static final String login = BASE_ZNWG_URL + "/login/check.action";
    public static final String register = BASE_ZNWG_URL + "/login/register.action";
    public static final String thirdlogin = BASE_ZNWG_URL + "/login/thirdValidate.action";
    public static final String checkLogin = BASE_ZNWG_URL + "/send/checkLogin";
    public static final String getUserIdForClientId = BASE_ZNWG_URL + "/user/getUserIdForClientId";
    public static final String weatherInfo_action = BASE_ZNWG_URL + "/index/weatherInfo.action";
    public static final String liveItemList = BASE_ZNWG_URL + "/liveIndex/liveItemList";



    /**
     * These document and share endpoints use ".do" routes under "/mb/" on BASE_URL instead of
     * BASE_ZNWG_URL.
     */
    public static final String listWord = BASE_URL + "/mb/document/listWord.do";
    public static final String listTxt = BASE_URL + "/mb/document/listTxt.do";
    public static final String likeNum = BASE_URL + "/mb/share/likeNum.do";
    public static final String sharingPictures = BASE_URL + "/mb/share/sharingPictures.do";

    //天气提醒
    public static final String pushList = BASE_URL + "/push/pushMsg.action";
    /**
     * Push settings come in get/set pairs for user, forecast, warning and live; setPushLocation
     * has no getter alongside it.
     */
    public static final String getPushInfo = BASE_ZNWG_URL + "/user/getPush.action";
    public static final String setPushInfo = BASE_ZNWG_URL + "/user/setPush.action";
    public static final String getPushForecast = BASE_ZNWG_URL + "/push/getForecast";
    public static final String setPushForecast = BASE_ZNWG_URL + "/push/setForecast";
    public static final String getPushWarning = BASE_ZNWG_URL + "/push/getWaring";
    public static final String setPushWarning = BASE_ZNWG_URL + "/push/setWarning";
    public static final String getPushLive = BASE_ZNWG_URL + "/push/getLive";
    public static final String setPushLive = BASE_ZNWG_URL + "/push/setLive";
    public static final String setPushLocation = BASE_ZNWG_URL + "/push/setLocationShow";


    /**
     * App version lookup route under BASE_URL's /mb/ tree.
     */
    public static final String checkUpdate = BASE_URL + "/mb/appVersion/browse.do";
    /**
     * County rain, humidity and temperature statistics each have their own county path on
     * BASE_ZNWG_URL.
     */
    public static final String statisticsHourCountyRain = BASE_ZNWG_URL + "/countyRain/statisticsHourCountyRain";
    public static final String hourCountyHumidity = BASE_ZNWG_URL + "/countyHumidity/hourCountyHumidity";
    public static final String hourCountyTemp = BASE_ZNWG_URL + "/countyTemp/hourCountyTemp";
    public static final String getWeatherLive = BASE_URL + "/mb/app/getWeatherLive.do";
    /**
     * Built from no base constant: it names its own host, port and context path, so changing
     * BASE_URL or BASE_ZNWG_URL does not move it.
     */
    public static final String townForecast = "http://203.0.113.20:5050/gyweather/mb/sevpWefc/townForecast2.do";
    public static final String liveItem = BASE_ZNWG_URL + "/liveIndex/liveItem.action";
    public static final String getWarringList = BASE_URL + "/mb/warnInfo/curWarn.do";
    public static final String getWarringTips = BASE_URL + "/mb/warnInfo/curAreaWarn.do";
    public static final String minRainfall = BASE_URL + "/mb/rainfall/min.do";
    public static final String hourRainfall = BASE_URL + "/mb/rainfall/hor.do";
    public static final String dayRainfall = BASE_URL + "/mb/rainfall/day.do";
    public static final String edit = BASE_URL + "/mb/appUserInfo/edit.do";
    public static final String pass = BASE_URL + "/mb/userInfo/pass.do";
    public static final String evaluateEdit = BASE_URL + "/mb/evaluate/edit.do";
    public static final String evaluateList = BASE_URL + "/mb/evaluate/list.do";
    public static final String cityList = BASE_URL + "/mb/stationMsg/cityList.do";
    public static final String countryList = BASE_URL + "/mb/stationMsg/countyList.do";
    public static final String browse = BASE_URL + "/mb/weatherKnowledge/browse.do";
    public static final String browse7Day =  BASE_URL + "/mb/sevpWefc/browse7Day.do";

    /**
     * Returns all typhoons; it sits beside typhoon and typhoonLive under /typhoon/.
     */
    public static final String allTyphoon = BASE_ZNWG_URL + "/typhoon/allTyphoon";


}
