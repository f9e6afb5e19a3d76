/*
 * Answers the weather-product paths on several ports with replies built from the fixture files
 * under products and from the clock, so none of them carries live observations, issued forecasts
 * or real warnings as the services they imitate would. A place is matched to its nearest city,
 * whose seven-day record in weather.json is turned into hourly values by the set daily curves of
 * tem, rain, rhu and wind, so replies change each hour but repeat the same week. Issue and publish
 * times come from daysAgo or hoursAgo offsets against now, and image paths resolve to a few stored
 * pictures chosen by time.
 */
package stubserver;

import static stubserver.StubServer.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The weather-product endpoints: youth-sports pages, forecasts, warnings, air quality, radar, cloud, typhoons,
 * live maps, county statistics, rain stations, documents, and the image and PDF files they point at.
 * Data: stubs/server/data/products. Values for a place come from the nearest city's record in weather.json
 * (daily weather and extremes over 7 days), shaped by the hour asked for.
 */
final class ProductRoutes {

    private static final String HOST = "http://203.0.113.10:8833";
    private static final long MIN = 60000L, HOUR = 3600000L, DAY = 86400000L;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WIND = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] ELEMENTS = {"tem", "rain", "rhu", "win"};
    private static final String[] TITLES = {"气温(℃)", "降水(mm)", "相对湿度(%)", "风速(m/s)"};
    private static final double[][] STEPS = {{22, 26, 30}, {0, 2, 8}, {60, 80}, {3.4, 8}};
    private static final String[][] COLORS = {{"64,160,255", "0,200,120", "255,200,0", "255,90,40"},
            {"160,220,160", "80,180,255", "0,90,255", "160,0,200"}, {"255,210,120", "120,200,255", "0,120,220"},
            {"140,220,140", "255,200,60", "255,80,60"}};
    private static final String[][] PEAKS = {{"tem", "最高气温", "℃"}, {"tmin", "最低气温", "℃"},
            {"rain", "日最大降水量", "mm"}, {"win", "极大风速", "m/s"}, {"prs", "最高气压", "hPa"}};
    private static final String[] LIVE = {"temp", "mt", "rain", "rr", "rhu", "hh"};

    private ProductRoutes() {
    }

    static void register(StubServer s) {
        String y = "/grid/youthSports/";
        s.route(8833, y + "getHomeInfo", ProductRoutes::home);
        s.route(8833, y + "getCityWeatherAlterInfo", ProductRoutes::cityDetail);
        s.route(8833, y + "getWeaherAlterInfo", ProductRoutes::venueDetail);
        s.route(8833, y + "getCityForecast7d", ProductRoutes::forecast7d);
        s.route(8833, y + "getCityForecast24h", ProductRoutes::forecast24h);
        s.route(8833, y + "getForecast24h", ProductRoutes::forecast24h);
        s.route(8833, y + "getForecast2h", r -> r.json(data(qpf(r.server, lon(r), lat(r)))));
        s.route(8833, y + "getCityCompetitionInfo", ProductRoutes::cities);
        s.route(8833, y + "getQyhChangguanInfoList", ProductRoutes::venues);
        s.route(8833, y + "getNearScenicSpot", ProductRoutes::scenic);
        s.route(8833, y + "getCityDayPeak", ProductRoutes::peaks);
        s.route(8833, y + "getTianQiList", r -> r.json(data(overviews(r.server, r.param("startTime"), r.param("endTime")))));
        s.route(8833, y + "getAqiColorTitle", ProductRoutes::aqiLegend);
        s.route(8833, y + "getAqiList", ProductRoutes::aqi);
        s.route(8833, y + "getAlterList", r -> r.json(data(obj("localAlter", warnings(r.server, code(city(r))),
                "parentAlter", warnings(r.server, "450000")))));
        s.route(8833, y + "getForecastPicList", ProductRoutes::forecastPics);
        s.route(8833, y + "getRadarLocation", ProductRoutes::radarStations);
        s.route(8833, y + "getRadarImg", ProductRoutes::radarFrames);
        s.route(8833, y + "cloud", ProductRoutes::cloud);
        s.route(8833, y + "getQyhTypeName", r -> r.json(data(r.server.object("products/info.json").get("types"))));
        s.route(8833, y + "getZiXunList", ProductRoutes::articles);
        s.route(8833, y + "getZiXunDetailsById", ProductRoutes::article);
        s.route(8833, y + "getTrackList", ProductRoutes::tracks);
        s.route(8833, y + "getTrackWeatherRealList", ProductRoutes::trackLive);
        s.route(8833, y + "getTrackWeatherForecastList", ProductRoutes::trackForecast);
        s.route(8833, "/grid/radar/radarImg2", ProductRoutes::radarMosaic);
        s.route(8833, "/grid/typhoon/typhoonLiveNew", ProductRoutes::typhoonLive);
        s.route(8833, "/grid/typhoon/allTyphoon", ProductRoutes::typhoonYear);
        s.route(8833, "/grid/typhoon/typhoon", ProductRoutes::typhoon);
        s.route(8833, "/grid/countyRain/statisticsHourCountyRain", r -> r.json(obj("code", 0, "o", counties(r, "rain"))));
        s.route(8833, "/grid/countyTemp/hourCountyTemp", r -> r.json(obj("code", 0, "o", counties(r, "tem"))));
        s.route(8833, "/grid/countyHumidity/hourCountyHumidity", r -> r.json(obj("code", 0, "o", counties(r, "rhu"))));
        s.route(8833, "/grid/liveWeather/countyLive", r -> r.json(obj("status", true, "code", 0, "message", "成功",
                "data", counties(r, r.param("element", "TEM").toLowerCase(Locale.ROOT).replace("temp", "tem")))));
        s.route(8833, "/grid/weatherForecast/10Day", ProductRoutes::forecast15d);
        s.route(8833, "/grid/index/hours24Weather.action", ProductRoutes::hours24);
        s.route(8833, "/grid/index/weatherInfo.action", ProductRoutes::weatherNow);
        s.route(8833, "/grid/index/weather7Day", ProductRoutes::weather7d);
        s.route(8833, "/grid/index/weatherIndexOfLiving", ProductRoutes::livingIndex);
        s.route(8833, "/grid/mb/rainfall/min.do", r -> rainStations(r, 0));
        s.route(8833, "/grid/mb/rainfall/hor.do", r -> rainStations(r, 1));
        s.route(8833, "/grid/mb/rainfall/day.do", r -> rainStations(r, 2));
        s.route(8833, "/grid/mb/stationMsg/cityList.do", ProductRoutes::cityNames);
        s.route(8833, "/grid/mb/stationMsg/countyList.do", ProductRoutes::countyNames);
        s.route(8833, "/grid/mb/document/listTxt.do", ProductRoutes::shortTexts);
        s.route(8833, "/grid/mb/document/listWord.do", ProductRoutes::news);
        s.route(8833, "/grid/mb/weatherKnowledge/browse.do", ProductRoutes::science);
        s.route(8888, "/NowcastData/r/fcst1/*", ProductRoutes::nowcast);
        s.route(8891, "/gxsmswc/product/list", ProductRoutes::pdfList);
        s.route(8891, "/gxsmswc/product/showPDF", ProductRoutes::pdfPath);
        s.route(8891, "/gxsmswc/pdf/*", r -> file(r, "files", last(r)));
        s.route(5050, "/gyweather/mb/sevpWefc/townForecast2.do", ProductRoutes::townForecast);
        s.route(8833, "/upload/*", r -> file(r, "files", last(r)));
        s.route(8833, "/grid/upload/*", r -> file(r, "files", last(r)));
        s.route(8833, "/radar/*", ProductRoutes::radarImage);
        s.route(8833, "/cloud/*", ProductRoutes::cloudImage);
        s.route(8833, "/forecast/*", ProductRoutes::forecastImage);
        s.route(8833, "/Tempdata/images/*", ProductRoutes::liveImage);
    }

    // ---- youth sports: home, cities, venues ----

    private static void home(Request r) throws IOException {
        StubServer s = r.server;
        long t = now();
        JSONObject c = city(r), v = StubServer.nearest(s.array("products/venues.json"), "lon", "lat", lon(r), lat(r));
        JSONObject venue = obs(wx(s, s.nearestCity(v.getDoubleValue("lon"), v.getDoubleValue("lat"))), t);
        venue.put("name", v.getString("name"));
        JSONArray weather = new JSONArray();
        for (Object o : overviews(s, null, null)) {
            JSONObject d = (JSONObject) o;
            if (weather.size() < 3) weather.add(obj("id", d.getString("id"), "message", d.getString("message")));
        }
        r.json(data(obj("topImg", "/upload/youth/top.png", "weather", weather, "alter", obj("localAlter", warnings(s, code(c))),
                "cityWeahter", obs(wx(s, c), t), "changGuan", venue)));
    }

    private static void cityDetail(Request r) throws IOException {
        JSONObject c = named(r, r.param("stationName", "")), o = obs(wx(r.server, c), now());
        JSONObject p = r.server.object("products/peaks.json").getJSONObject(code(c));
        for (String k : new String[]{"tem", "rain", "win", "prs"}) o.put(k + "MinMax", p.getJSONArray(k).getString(0));
        o.put("alterList", icons(r.server, c));
        r.json(data(o));
    }

    private static void venueDetail(Request r) throws IOException {
        JSONObject v = place(r), c = r.server.nearestCity(v.getDoubleValue("lon"), v.getDoubleValue("lat"));
        JSONObject o = obs(wx(r.server, c), now());
        o.put("name", v.getString("name"));
        o.put("alterList", icons(r.server, c));
        r.json(data(o));
    }

    private static void forecast7d(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        JSONArray out = new JSONArray();
        for (int i = 0; i < 7; i++) {
            long t = now() + i * DAY;
            JSONArray d = day(w, i);
            out.add(obj("week", i == 0 ? "今天" : i == 1 ? "明天" : WEEK[cal(t).get(Calendar.DAY_OF_WEEK) - 1],
                    "date", fmt("MM/dd", t), "wep", d.getString(0), "tem", d.getIntValue(1) + "~" + d.getIntValue(2) + "℃"));
        }
        r.json(data(out));
    }

    private static void forecast24h(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        long t0 = floor(now(), 60);
        JSONArray tem = new JSONArray(), rain = new JSONArray(), grade = new JSONArray(), dir = new JSONArray();
        for (int i = 0; i < 24; i++) {
            long t = t0 + i * HOUR;
            tem.add(tem(w, t));
            rain.add(rain(w, t));
            grade.add(grade(wind(w, t)) + "级");
            dir.add(w.getString("winD"));
        }
        r.json(data(obj("elementTime", fmt("yyyyMMddHH", t0), "tem", tem, "rain", rain, "windGrade", grade, "windDirection", dir)));
    }

    /** Rain for the next two hours in 6-minute steps (mm/h), from the nearest city's weather and the place. */
    private static JSONObject qpf(StubServer s, double lon, double lat) {
        JSONObject w = wx(s, s.nearestCity(lon, lat));
        long t0 = floor(now(), 6);
        // The two-hour rain is the nearest city's hourly rain curve scaled by a factor from 0.7 to
        // 1.3 that depends only on the coordinates, not a nowcast; every 6-minute step inside one
        // clock hour gets the same value, and sum adds each mm/h value over a tenth of an hour.
        double f = 0.7 + 0.6 * frac(Math.sin(lon * 12.9898 + lat * 78.233) * 43758.5453), sum = 0;
        JSONArray q = new JSONArray();
        int first = 0;
        for (int i = 1; i <= 20; i++) {
            double v = r1(rain(w, t0 + i * 6 * MIN) * f);
            q.add(v);
            sum += v / 10;
            if (v > 0 && first == 0) first = i;
        }
        String msg = first == 0 ? "未来两小时不会下雨，放心出门吧"
                : (first == 1 ? "正在下雨" : first * 6 + "分钟后开始下雨") + "，未来两小时累计降水约" + r1(sum) + "毫米";
        return obj("qpfTime", fmt("yyyyMMddHHmm", t0), "qpf2h", String.valueOf(r1(sum)), "message", msg, "qpf", q);
    }

    private static void cities(Request r) throws IOException {
        JSONArray out = new JSONArray();
        long t = now();
        for (Object o : r.server.array("gx_cities.json")) {
            JSONObject c = (JSONObject) o, w = wx(r.server, c);
            out.add(obj("id", out.size() + 1, "city", c.getString("city"), "lon", c.get("lon"), "lat", c.get("lat"),
                    "elementText", text(w, t), "weatherCode", weatherCode(w), "code", code(c)));
        }
        r.json(data(out));
    }

    /** Venues of cityName (all when it has none), nearest to lon/lat first. */
    private static void venues(Request r) throws IOException {
        String city = r.param("cityName", "").replace("市", "");
        List<JSONObject> list = new ArrayList<>(), all = new ArrayList<>();
        for (Object o : r.server.array("products/venues.json")) {
            all.add((JSONObject) o);
            if (!city.isEmpty() && ((JSONObject) o).getString("city").startsWith(city)) list.add((JSONObject) o);
        }
        if (list.isEmpty()) list = all;
        byDistance(list, lon(r), lat(r), "lon", "lat");
        JSONArray out = new JSONArray();
        for (JSONObject v : list) {
            JSONObject w = wx(r.server, r.server.nearestCity(v.getDoubleValue("lon"), v.getDoubleValue("lat")));
            out.add(obj("id", v.get("id"), "name", v.get("name"), "lon", v.get("lon"), "lat", v.get("lat"),
                    "elementText", text(w, now()), "weatherCode", weatherCode(w), "detail", v.get("city")));
        }
        r.json(data(out));
    }

    private static void scenic(Request r) throws IOException {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : r.server.array("products/scenic.json")) list.add((JSONObject) o);
        byDistance(list, lon(r), lat(r), "lon", "lat");
        JSONArray spots = new JSONArray(), info = new JSONArray();
        for (JSONObject p : list.subList(0, 5)) {
            JSONObject c = r.server.nearestCity(p.getDoubleValue("lon"), p.getDoubleValue("lat")), w = wx(r.server, c);
            spots.add(obj("id", p.get("id"), "stationName", p.get("name"), "longitude", p.get("lon"), "latitude", p.get("lat"),
                    "elementText", text(w, now()), "weatherCode", weatherCode(w), "city", c.get("city")));
            info.add(p.getString("name") + "：" + text(w, now()) + "，距您" + r1(km(p, lon(r), lat(r))) + "公里");
        }
        r.json(data(obj("scenicList", spots, "scenicInfoList", info)));
    }

    private static void peaks(Request r) throws IOException {
        JSONObject p = r.server.object("products/peaks.json").getJSONObject(code(city(r)));
        JSONArray out = new JSONArray();
        for (String[] k : PEAKS) {
            JSONArray v = p.getJSONArray(k[0]);
            out.add(obj("element", k[1], "val", v.getString(0) + k[2], "time", v.getString(1)));
        }
        r.json(data(out));
    }

    /** Overview documents, newest first, optionally within yyyyMMdd start..end. */
    private static JSONArray overviews(StubServer s, String start, String end) {
        JSONArray out = new JSONArray();
        for (Object o : s.array("products/overview.json")) {
            JSONObject d = (JSONObject) o;
            // Document dates are today minus daysAgo at each request, so the fixture documents
            // never age, unlike published documents whose dates stay put.
            long t = now() - d.getIntValue("daysAgo") * DAY;
            String day = fmt("yyyyMMdd", t);
            if (start != null && !start.isEmpty() && day.compareTo(start) < 0 || end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
            boolean pdf = "pdf".equals(d.getString("filetype"));
            out.add(obj("id", d.getIntValue("id"), "datatitle", d.get("title"), "datatime", fmt("yyyy-MM-dd", t),
                    "filetype", d.get("filetype"), "datatext", pdf ? "" : d.get("text"), "azFontSize", d.getIntValue("azFontSize"),
                    "filepath", pdf ? "/upload/doc" : "", "filenames", pdf ? d.get("file") : "", "message", d.get("brief")));
        }
        return out;
    }

    // ---- warnings, air quality ----

    /** Warnings in force for an area code (a city, or 450000 for the region), with their issue times. */
    private static JSONArray warnings(StubServer s, String area) {
        JSONArray out = new JSONArray();
        for (Object o : s.array("products/warnings.json")) {
            JSONObject w = (JSONObject) o;
            if (!area.equals(w.getString("area"))) continue;
            // Warnings never expire here: each one is shown as issued hoursAgo before now, rounded
            // down to 10 minutes, on every request.
            out.add(obj("id", w.getIntValue("id"), "type", w.get("type"), "level", w.get("level"), "title", w.get("title"),
                    "issuetime", fmt("yyyy-MM-dd HH:mm", floor(now() - w.getIntValue("hoursAgo") * HOUR, 10)),
                    "detail", w.get("detail"), "defence", w.get("defence")));
        }
        return out;
    }

    private static JSONArray icons(StubServer s, JSONObject city) {
        JSONArray out = new JSONArray();
        for (Object o : warnings(s, code(city))) out.add(obj("type", ((JSONObject) o).get("type"), "level", ((JSONObject) o).get("level")));
        return out;
    }

    private static void aqiLegend(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.object("products/aqi.json").getJSONArray("legend")) {
            out.add(obj("color", ((JSONObject) o).get("color"), "title", ((JSONObject) o).get("title")));
        }
        r.json(data(out));
    }

    /** Stations matching province/city (when given), nearest to lon/lat first, coloured by their AQI class. */
    private static void aqi(Request r) throws IOException {
        JSONObject a = r.server.object("products/aqi.json");
        String prov = r.param("province", ""), city = r.param("city", "").replace("市", "");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : a.getJSONArray("list")) {
            JSONObject x = (JSONObject) o;
            if (matches(prov, x.getString("provinc")) && matches(city, x.getString("city"))) list.add(x);
        }
        byDistance(list, lon(r), lat(r), "lon", "lat");
        JSONArray out = new JSONArray();
        for (JSONObject x : list) {
            int aqi = x.getIntValue("aqi");
            JSONObject level = null;
            for (Object o : a.getJSONArray("legend")) if (level == null && aqi <= ((JSONObject) o).getIntValue("max")) level = (JSONObject) o;
            int rgb = Integer.parseInt(level.getString("color").substring(1), 16);
            out.add(obj("id", out.size() + 1, "dttime", fmt("yyyy-MM-dd HH:00", now()), "provinc", x.get("provinc"), "city", x.get("city"),
                    "aqi", aqi, "dirty", x.get("dirty"), "tip", level.get("tip"), "textcolor", aqi > 50 && aqi <= 100 ? "0, 0, 0" : "255, 255, 255",
                    "aqiColor", (rgb >> 16) + ", " + (rgb >> 8 & 255) + ", " + (rgb & 255)));
        }
        r.json(data(out));
    }

    private static boolean matches(String asked, String name) {
        return asked.isEmpty() || asked.contains(name) || name.contains(asked);
    }

    // ---- forecast maps, radar, cloud ----

    private static void forecastPics(Request r) throws IOException {
        String el = r.param("element", "");
        JSONArray urls = new JSONArray();
        // Three lead times are listed only when a stored picture for the element exists, and
        // forecastImage serves that one picture for every date and lead.
        if (r.server.dataFile("products/img/fc_" + el + ".png").isFile()) {
            for (String lead : new String[]{"024", "048", "072"}) urls.add(HOST + "/forecast/" + el + "/" + fmt("yyyyMMdd", now()) + "08_" + lead + ".png");
        }
        r.json(data(obj("urlList", urls)));
    }

    private static void forecastImage(Request r) throws IOException {
        String[] p = r.path.split("/");
        file(r, "img", p.length == 4 && p[3].matches("\\d{10}_\\d{3}\\.png") ? "fc_" + p[2] + ".png" : "-");
    }

    private static void radarStations(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.array("products/radar.json")) out.add(obj("code", ((JSONObject) o).get("code"), "name", ((JSONObject) o).get("name")));
        r.json(data(out));
    }

    /** Six frames of a station, oldest first, every 6 minutes up to the last finished scan. */
    private static List<Long> frames(long end, int step) {
        List<Long> out = new ArrayList<>();
        for (int i = 6; i >= 1; i--) out.add(floor(end, step) - i * step * MIN);
        return out;
    }

    private static JSONObject station(StubServer s, String code) {
        for (Object o : s.array("products/radar.json")) if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        return null;
    }

    private static void radarFrames(Request r) throws IOException {
        String code = r.param("code", "");
        JSONArray out = new JSONArray();
        if (station(r.server, code) != null) {
            for (long t : frames(now(), 6)) out.add(obj("time", fmt("yyyy-MM-dd HH:mm", t), "path", "\\radar\\" + code + "\\" + fmt("yyyyMMddHHmm", t) + ".png"));
        }
        r.json(data(out));
    }

    /** The Guangxi mosaic up to the asked date, newest first. */
    private static void radarMosaic(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (long t : frames(Math.min(now(), time(r.param("date"), now())), 6)) {
            out.add(0, obj("time", fmt("yyyy年MM月dd日HH时mm分", t), "imgUrl", HOST + "/radar/GX/" + fmt("yyyyMMddHHmm", t) + ".png"));
        }
        r.json(obj("code", 0, "o", out));
    }

    private static void radarImage(Request r) throws IOException {
        String[] p = r.path.replace("%5C", "/").replace('\\', '/').split("/");
        long t = p.length == 4 && ("GX".equals(p[2]) || station(r.server, p[2]) != null) ? time(p[3].replace(".png", ""), -1) : -1;
        // Any readable frame time up to now maps to one of four stored pictures by its 6-minute
        // slot number mod 4, for every station and for the mosaic alike, so no scan of that time
        // is served; a future time, an unknown station or a malformed path gives the name "-".
        file(r, "img", t > 0 && t <= now() ? "radar_" + (t / (6 * MIN)) % 4 + ".png" : "-");
    }

    /** Satellite frames every 30 minutes up to the asked time, newest first. */
    private static void cloud(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (long t : frames(Math.min(now(), time(r.param("datetime"), now())) - 15 * MIN, 30)) {
            out.add(0, obj("time", fmt("yyyy年MM月dd日HH时mm分", t), "imgUrl", "\\cloud\\" + fmt("yyyyMMddHHmm", t) + ".png"));
        }
        r.json(obj("code", 200, "status", true, "data", out));
    }

    private static void cloudImage(Request r) throws IOException {
        long t = time(last(r).replace(".png", ""), -1);
        // As with radar, any past half-hour slot maps to one of four stored cloud pictures by slot
        // number mod 4 rather than to an image of that time.
        file(r, "img", t > 0 && t <= now() ? "cloud_" + (t / (30 * MIN)) % 4 + ".png" : "-");
    }

    /** /Tempdata/images/{temp|rain|rhu}/yyyyMMdd/{mt|rr|hh}yyyyMMddHH.png, for hours of the last week. */
    private static void liveImage(Request r) throws IOException {
        String[] p = r.path.split("/");
        String name = "-";
        for (int i = 0; p.length == 6 && i < LIVE.length; i += 2) {
            long t = p[4].matches("\\d{8}") && p[5].matches(LIVE[i + 1] + p[4] + "\\d\\d\\.png") ? time(p[5].substring(2, 12), -1) : -1;
            // Each element serves one stored picture for any hour of the last seven days; an
            // unknown element, a file name not matching its prefix and folder date, or an hour
            // outside that week leaves the name "-".
            if (p[3].equals(LIVE[i]) && t > now() - 7 * DAY && t <= now()) name = "live_" + LIVE[i] + ".png";
        }
        file(r, "img", name);
    }

    // ---- information ----

    private static void articles(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.object("products/info.json").getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            out.add(obj("id", a.get("id"), "type", a.get("type"), "title", a.get("title"), "publishTime", fmt("yyyy-MM-dd", now() - a.getIntValue("daysAgo") * DAY)));
        }
        r.json(data(out));
    }

    private static void article(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.object("products/info.json").getJSONArray("articles")) {
            if (!((JSONObject) o).getString("id").equals(r.param("id"))) continue;
            for (Object b : ((JSONObject) o).getJSONArray("blocks")) out.add(obj("type", ((JSONArray) b).get(0), "content", ((JSONArray) b).get(1)));
        }
        r.json(data(out));
    }

    // ---- race tracks ----

    private static JSONObject track(Request r) {
        for (Object o : r.server.array("products/tracks.json")) if (((JSONObject) o).getString("id").equals(r.param("id"))) return (JSONObject) o;
        return null;
    }

    private static void tracks(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.array("products/tracks.json")) {
            JSONObject k = (JSONObject) o;
            JSONArray pts = k.getJSONArray("points");
            StringBuilder line = new StringBuilder();
            double dist = 0;
            for (int i = 0; i < pts.size(); i++) {
                line.append(i > 0 ? "," : "").append(pts.getJSONArray(i).toJSONString());
                if (i > 0) dist += StubServer.km(lonOf(pts, i - 1), latOf(pts, i - 1), lonOf(pts, i), latOf(pts, i));
            }
            out.add(obj("id", k.get("id"), "name", k.get("name"), "distance", r1(dist), "data", line.toString(),
                    "dataPoints", String.valueOf(pts.size()), "sort", k.get("sort"), "type", k.get("type")));
        }
        r.json(data(out));
    }

    private static void trackLive(Request r) throws IOException {
        JSONObject k = track(r);
        if (k == null) {
            r.json(obj("code", 404, "status", false, "message", "赛道不存在"));
            return;
        }
        JSONArray pts = k.getJSONArray("points");
        long t = floor(now(), 60);
        JSONObject out = new JSONObject(true);
        for (int e = 0; e < ELEMENTS.length; e++) {
            out.put(ELEMENTS[e] + "Title", fmt("MM月dd日HH时", t) + " 赛道" + TITLES[e] + "实况");
            out.put(ELEMENTS[e], segments(r.server, pts, e, t));
        }
        JSONObject st = StubServer.nearest(r.server.array("products/radar.json"), "lon", "lat", lonOf(pts, 0), latOf(pts, 0));
        JSONArray radar = new JSONArray();
        for (long f : frames(now(), 6)) {
            radar.add(obj("time", fmt("MM月dd日HH时mm分", f), "imgUrl", "\\radar\\" + st.getString("code") + "\\" + fmt("yyyyMMddHHmm", f) + ".png"));
        }
        out.put("radarTitle", st.getString("name") + "雷达回波");
        out.put("radar", radar);
        r.json(data(out));
    }

    private static void trackForecast(Request r) throws IOException {
        JSONObject k = track(r);
        if (k == null) {
            r.json(obj("code", 404, "status", false, "message", "赛道不存在"));
            return;
        }
        JSONArray pts = k.getJSONArray("points"), time = new JSONArray(), temTitle = new JSONArray(), rainTitle = new JSONArray();
        JSONObject tem = new JSONObject(true), rain = new JSONObject(true);
        for (int i = 1; i <= 7; i++) {
            long t = floor(now(), 180) + i * 3 * HOUR;
            time.add(fmt("dd日HH时", t));
            temTitle.add(fmt("MM月dd日HH时", t) + " 赛道气温预报(℃)");
            rainTitle.add(fmt("MM月dd日HH时", t) + " 赛道降水预报(mm)");
            tem.put("tem" + i, segments(r.server, pts, 0, t));
            rain.put("rain" + i, segments(r.server, pts, 1, t));
        }
        r.json(data(obj("time", time, "temTitle", temTitle, "rainTitle", rainTitle, "tem", tem, "rain", rain)));
    }

    /** The track cut where the colour class of element e changes: [{points:["lng,lat"], val, color:"r,g,b"}]. */
    private static JSONArray segments(StubServer s, JSONArray pts, int e, long t) {
        JSONArray out = new JSONArray();
        JSONObject seg = null;
        for (int i = 0; i < pts.size(); i++) {
            JSONObject w = wx(s, s.nearestCity(lonOf(pts, i), latOf(pts, i)));
            double v = e == 0 ? r1(tem(w, t) + 0.6 * Math.sin(i * 0.8)) : e == 1 ? r1(rain(w, t) * (0.8 + 0.05 * i))
                    : e == 2 ? Math.min(100, rhu(w, t) + (i % 3)) : r1(wind(w, t) * (0.9 + 0.1 * Math.cos(i)));
            int c = 0;
            while (c < STEPS[e].length && v > STEPS[e][c]) c++;
            if (seg == null || !COLORS[e][c].equals(seg.get("color"))) out.add(seg = obj("points", new JSONArray(), "val", new JSONArray(), "color", COLORS[e][c]));
            seg.getJSONArray("points").add(lonOf(pts, i) + "," + latOf(pts, i));
            seg.getJSONArray("val").add(str(v));
        }
        return out;
    }

    // ---- typhoons ----

    private static JSONArray typhoons(StubServer s) {
        JSONArray all = s.array("products/typhoons.json");
        for (Object o : all) {
            JSONObject ty = (JSONObject) o;
            if (!ty.getBooleanValue("live")) continue;
            int n = ty.getJSONArray("points").size(), year = cal(now()).get(Calendar.YEAR);
            ty.put("year", year);
            ty.put("number", String.valueOf(year % 100) + ty.getString("number"));
            // Live typhoons are moved into the current year, and their track is made to end at the
            // last 3-hour mark before now; e.g. five points at a 6-hour step start 24 hours before
            // that mark.
            ty.put("start", fmt("yyyy/MM/dd HH:mm", floor(now(), 180) - (n - 1) * ty.getIntValue("step") * HOUR));
        }
        return all;
    }

    /** Observed points newest first (bearing and speed from the neighbouring point), and for a live typhoon
     *  24/48/72-hour forecasts of two agencies extrapolated from its last move. */
    private static JSONObject typhoonTrack(JSONObject ty) {
        JSONArray pts = ty.getJSONArray("points"), obs = new JSONArray(), fc = new JSONArray();
        long start = time(ty.getString("start"), now()), step = ty.getIntValue("step") * HOUR;
        for (int i = 0; i < pts.size(); i++) {
            JSONArray p = pts.getJSONArray(i), q = pts.getJSONArray(i > 0 ? i - 1 : 1);
            double wind = p.getDoubleValue(3), dx = (p.getDoubleValue(0) - q.getDoubleValue(0)) * (i > 0 ? 1 : -1), dy = (p.getDoubleValue(1) - q.getDoubleValue(1)) * (i > 0 ? 1 : -1);
            double bearing = (Math.toDegrees(Math.atan2(dx * Math.cos(Math.toRadians(p.getDoubleValue(1))), dy)) + 360) % 360;
            obs.add(0, obj("number", ty.get("number"), "chineseName", ty.get("chineseName"), "name", ty.get("name"),
                    "datetime", fmt("yyyy/MM/dd HH:mm", start + i * step), "time", fmt("MM月dd日HH时", start + i * step),
                    "longitude", p.get(0), "latitude", p.get(1), "pressure", p.getString(2), "passthrough", wind,
                    "windforce", WIND[(int) Math.round(bearing / 45) % 8].replace("风", ""),
                    "windspeed", str(Math.round(StubServer.km(p.getDoubleValue(0), p.getDoubleValue(1), p.getDoubleValue(0) - dx, p.getDoubleValue(1) - dy) / ty.getIntValue("step"))),
                    "rr07", wind >= 17.2 ? str(Math.round(wind * 6)) : "", "rr10", wind >= 24.5 ? str(Math.round(wind * 2.5)) : ""));
        }
        JSONArray a = pts.getJSONArray(pts.size() - 2), b = pts.getJSONArray(pts.size() - 1);
        for (int agency = 0; ty.getBooleanValue("live") && agency < 2; agency++) {
            for (int k = 1; k <= 3; k++) {
                // Both agencies' forecasts are straight-line extrapolations of the last observed
                // move, f steps per day (step 6 gives f = 4 at day 1), with wind rising 2 a day up
                // to 60; the second agency takes 0.9 of the longitude move and drifts 0.15° north
                // per day, so the two tracks differ without any issued forecast behind them.
                double f = 24.0 * k / ty.getIntValue("step"), wind = Math.min(60, b.getDoubleValue(3) + 2 * k);
                fc.add(obj("typhoonId", ty.get("number"), "chineseName", ty.get("chineseName"), "name", ty.get("name"),
                        "stationCode", agency == 0 ? "BABJ" : "RJTD", "ldate", fmt("yyyy/MM/dd HH:mm:ss", start + (pts.size() - 1) * step + k * DAY),
                        "longitude", r1(b.getDoubleValue(0) + (b.getDoubleValue(0) - a.getDoubleValue(0)) * f * (agency == 0 ? 1 : 0.9)),
                        "latitude", r1(b.getDoubleValue(1) + (b.getDoubleValue(1) - a.getDoubleValue(1)) * f + agency * 0.15 * k),
                        "pressure", str(b.getIntValue(2) - 3 * k), "windPower", str(wind), "radius7", str(Math.round(wind * 6)), "radius10", str(Math.round(wind * 2.5))));
            }
        }
        return obj("typhoonList", obs, "forcastList", fc);
    }

    private static void typhoonLive(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : typhoons(r.server)) if (((JSONObject) o).getBooleanValue("live")) out.add(typhoonTrack((JSONObject) o));
        r.json(obj("code", 0, "o", out));
    }

    private static void typhoonYear(Request r) throws IOException {
        int year = (int) r.number("date", cal(now()).get(Calendar.YEAR));
        JSONArray out = new JSONArray();
        for (Object o : typhoons(r.server)) {
            JSONObject ty = (JSONObject) o;
            if (ty.getIntValue("year") == year) out.add(obj("chineseName", ty.get("chineseName"), "name", ty.get("name"), "number", ty.get("number")));
        }
        r.json(obj("code", 0, "o", out));
    }

    private static void typhoon(Request r) throws IOException {
        String number = r.param("vchibh", r.param("type", "")).replace(" ", "");
        for (Object o : typhoons(r.server)) {
            if (((JSONObject) o).getString("number").equals(number)) {
                r.json(obj("code", "0", "o", typhoonTrack((JSONObject) o)));
                return;
            }
        }
        r.json(obj("code", "-1", "msg", "无此台风路径"));
    }

    // ---- counties, rain stations ----

    /** Every county's value for date (yyyyMMddHH, default now): rain summed over type+1 hours, or the hour's
     *  temperature or humidity, from its city's weather. */
    private static JSONArray counties(Request r, String element) {
        long t = time(r.param("date", r.param("dateTime")), now());
        int hours = Math.min(72, (int) r.number("type", 0) + 1);
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Object> e : new TreeMap<>(r.server.object("products/counties.json")).entrySet()) {
            JSONObject w = wx(r.server, byCode(r.server, e.getKey().substring(0, 4) + "00"));
            double f = 0.7 + 0.6 * frac(Math.sin(Double.parseDouble(e.getKey())) * 43758.5453), v = 0;
            // County rain is the city's hourly curve summed over type+1 hours (at most 72) and
            // scaled by a factor from 0.7 to 1.3 that depends only on the county code; temperature
            // is the city's shifted by f-1, between -0.3 and +0.3, and humidity is the city's
            // unchanged.
            for (int h = 0; "rain".equals(element) && h < hours; h++) v += rain(w, t - h * HOUR) * f;
            v = "tem".equals(element) ? tem(w, t) + f - 1 : "rhu".equals(element) ? rhu(w, t) : v;
            out.add(obj("basinName", e.getValue(), "basinId", e.getKey().substring(0, 4) + "00", "code", e.getKey(), "total", r1(v)));
        }
        return out;
    }

    /** Station rain sums over the period ending at end: type minutes (unit 0), type hours (1) or the days from start
     *  to end ending 08 or 20 o'clock (2); filtered by class, city and county; largest first, 10 a page. */
    private static void rainStations(Request r, int unit) throws IOException {
        StubServer s = r.server;
        String type = r.param("type", ""), city = r.param("city", "全部"), county = r.param("county", "全部");
        long end = time(r.param("end"), now());
        double n = type.matches("\\d+.*") ? Double.parseDouble(type.replaceAll("\\D.*", "")) : 1, hours = unit == 0 ? n / 60 : n;
        if (unit == 2) {
            end = floor(end, 1440) + (type.startsWith("20") ? 20 : 8) * HOUR;
            hours = 24 * Math.max(1, Math.round((end - floor(time(r.param("start"), end), 1440)) / (double) DAY));
        }
        hours = Math.min(hours, 240);
        List<JSONObject> rows = new ArrayList<>();
        JSONObject names = s.object("products/counties.json");
        for (Object o : s.array("products/stations.json")) {
            JSONObject st = (JSONObject) o, c = byCode(s, st.getString("cnty").substring(0, 4) + "00");
            String cnty = names.getString(st.getString("cnty"));
            if (!st.getBooleanValue("nat") && "false".equals(r.param("isAll")) || !"全部".equals(city) && !city.isEmpty() && !city.equals(c.getString("city"))
                    || !"全部".equals(county) && !county.isEmpty() && !county.equals(cnty)) continue;
            JSONObject w = wx(s, c);
            // Each station's sum is its city's rain curve times a factor from 0.6 to 1.4 set by
            // the station id, with a partial last hour weighted by its fraction: 30 minutes gives
            // hours 0.5 and half of the current hour's rate.
            double f = 0.6 + 0.8 * frac(Math.sin(st.getString("id").hashCode()) * 43758.5453), sum = 0;
            for (int h = 0; h < hours; h++) sum += rain(w, end - h * HOUR) * Math.min(1, hours - h) * f;
            rows.add(obj("Station_Id", st.get("id"), "Station_Name", st.get("name"), "total", str(r1(sum)),
                    "time", fmt("yyyy-MM-dd HH:mm", end), "cnty", cnty, "town", st.get("town")));
        }
        rows.sort(Comparator.comparingDouble(o -> -o.getDoubleValue("total")));
        int pages = Math.max(1, (rows.size() + 9) / 10), page = Math.min(pages, Math.max(1, (int) r.number("page", 1)));
        r.json(ok(obj("page", page, "sumPage", pages, "data", rows.subList((page - 1) * 10, Math.min(rows.size(), page * 10)))));
    }

    private static void cityNames(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.array("gx_cities.json")) out.add(((JSONObject) o).getString("city"));
        r.json(ok(out));
    }

    private static void countyNames(Request r) throws IOException {
        JSONObject c = named(r, r.param("city", "-"));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Object> e : new TreeMap<>(r.server.object("products/counties.json")).entrySet()) {
            if (c.getString("city").equals(r.param("city")) && e.getKey().startsWith(code(c).substring(0, 4))) out.add(e.getValue());
        }
        r.json(ok(out));
    }

    // ---- other forecasts: 15 days, 24 hours, towns, minute rain ----

    /** Half-day slots over 15 days (day 08-20, night 20-08), starting with tonight after noon. */
    private static void forecast15d(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        long today = floor(now(), 1440);
        JSONArray span = new JSONArray(), wep = new JSONArray(), tem = new JSONArray(), grade = new JSONArray(), az = new JSONArray(),
                dates = new JSONArray(), weeks = new JSONArray();
        for (int i = cal(now()).get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0; i < 30; i++) {
            long from = today + (i / 2) * DAY + (i % 2 == 0 ? 8 : 20) * HOUR;
            JSONArray d = day(w, i / 2);
            span.add(fmt("yyyyMMddHH", from) + "-" + fmt("yyyyMMddHH", from + 12 * HOUR));
            wep.add(d.getString(0));
            tem.add(d.getString(i % 2 == 0 ? 2 : 1));
            grade.add(str(r1(w.getDoubleValue("win") * (i % 2 == 0 ? 1.1 : 0.8))));
            az.add(str(45 * indexOf(WIND, w.getString("winD"))));
        }
        for (int i = 0; i < 15; i++) {
            dates.add(fmt("MM/dd", today + i * DAY));
            weeks.add(i == 0 ? "今天" : WEEK[cal(today + i * DAY).get(Calendar.DAY_OF_WEEK) - 1]);
        }
        r.json(obj("status", true, "code", "0", "message", "成功", "data", obj("span", span, "wep", wep, "tem", tem,
                "windGrade", grade, "windAzimuth", az, "dates", dates, "weeks", weeks)));
    }

    private static void hours24(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        JSONArray out = new JSONArray();
        for (int i = 0; i < 24; i++) {
            long t = floor(now(), 60) + i * HOUR;
            String wep = day(w, dayIndex(t)).getString(0);
            out.add(obj("tem", str(Math.round(tem(w, t))), "wep", rain(w, t) > 0 || !wep.contains("雨") ? wep : "多云", "dateTime", fmt("HH时", t)));
        }
        r.json(obj("status", true, "code", 0, "data", out));
    }

    /** The nearest city's weather now (longitude/latitude). */
    private static void weatherNow(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        long t = now();
        r.json(obj("status", true, "code", 0, "data", obj("city", w.getJSONObject("city").get("city"), "temp", str(tem(w, t)),
                "weather", day(w, 0).get(0), "winD", w.get("winD"), "win", str(wind(w, t)), "rhu", str(rhu(w, t)))));
    }

    /** The nearest city's next seven days (longitude/latitude). */
    private static void weather7d(Request r) throws IOException {
        JSONObject w = wx(r.server, city(r));
        JSONArray out = new JSONArray();
        for (int d = 0; d < 7; d++) {
            out.add(obj("date", fmt("yyyy-MM-dd", floor(now(), 1440) + d * DAY), "wep", day(w, d).get(0),
                    "temMin", day(w, d).getString(1), "temMax", day(w, d).getString(2)));
        }
        r.json(obj("status", true, "code", 0, "data", out));
    }

    /** Today's living indexes of the city named (short or full name), worked out from its weather. */
    private static void livingIndex(Request r) throws IOException {
        JSONObject w = wx(r.server, named(r, r.param("city", "")));
        long t = floor(now(), 60);
        JSONArray d = day(w, 0);
        double hi = d.getDoubleValue(2), lo = d.getDoubleValue(1), tem = tem(w, t);
        boolean wet = d.getString(0).contains("雨"), wetSoon = wet || day(w, 1).getString(0).contains("雨");
        String[][] rows = {
                {"紫外线指数", wet ? "弱" : hi >= 30 ? "强" : "中等"},
                {"旅游指数", wet ? "较不适宜" : "适宜"},
                {"感冒指数", hi - lo > 8 ? "较易发" : "少发"},
                {"中暑指数", hi >= 35 ? "易发" : hi >= 32 ? "可能发生" : "不易发"},
                {"人体舒适度", tem > 28 ? "较热" : tem < 18 ? "较冷" : "舒适"},
                {"穿衣指数", tem > 28 ? "炎热" : tem < 18 ? "较冷" : "舒适"},
                {"着装指数", tem > 28 ? "短袖类" : tem < 18 ? "毛衣类" : "衬衫类"},
                {"晾晒指数", wet ? "不宜" : "适宜"},
                {"洗车指数", wetSoon ? "不宜" : "适宜"},
                {"负离子指数", wet ? "高" : "中等"},
                {"城市火险指数", rhu(w, t) < 50 ? "较高" : "低"},
                {"锻炼指数", wet ? "较不宜" : "适宜"}};
        JSONArray out = new JSONArray();
        for (String[] row : rows) out.add(obj("type", row[0], "val", row[1], "dateTime", fmt("yyyy-MM-dd", t)));
        r.json(obj("isSuccessful", true, "responseBody", out));
    }

    /** Daily forecasts for each lon/lat pair of the comma lists, from the nearest city. */
    private static void townForecast(Request r) throws IOException {
        String[] lons = r.param("lon", "").split(","), lats = r.param("lat", "").split(",");
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(lons.length, lats.length) && !lons[0].isEmpty(); i++) {
            JSONObject w = wx(r.server, r.server.nearestCity(Double.parseDouble(lons[i]), Double.parseDouble(lats[i])));
            JSONArray days = new JSONArray();
            for (int d = 0; d < 7; d++) {
                days.add(obj("wep", day(w, d).getString(0), "temMax", day(w, d).getString(2), "temMin", day(w, d).getString(1),
                        "winS", str(w.getDoubleValue("win")), "winDS", w.getString("winD") + grade(w.getDoubleValue("win")) + "级"));
            }
            out.add(days);
        }
        r.json(ok(out));
    }

    /** /NowcastData/r/fcst1/{lon},{lat}[,...] */
    private static void nowcast(Request r) throws IOException {
        String[] p = last(r).split(",");
        JSONObject q = qpf(r.server, Double.parseDouble(p[0]), Double.parseDouble(p[1]));
        r.json(obj("message", q.get("message"), "qpf", q.get("qpf")));
    }

    // ---- documents ----

    private static void shortTexts(Request r) throws IOException {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : r.server.object("products/docs.json").getJSONArray("short")) list.add((JSONObject) o);
        list.sort(Comparator.comparingInt(o -> -o.getIntValue("hoursAgo")));
        JSONArray out = new JSONArray();
        for (JSONObject d : list) {
            out.add(obj("createTime", fmt("yyyy-MM-dd HH:mm:ss", floor(now() - d.getIntValue("hoursAgo") * HOUR, 10)),
                    "documentName", d.get("name"), "documentContent", d.get("content")));
        }
        r.json(ok(obj("list", out)));
    }

    /** Documents of the series given by documentType (its number or name), newest first, 15 a page. */
    private static void news(Request r) throws IOException {
        String type = r.param("documentType", "");
        List<JSONObject> docs = new ArrayList<>();
        for (Object o : r.server.object("products/docs.json").getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (type.equals(n.getString("type")) || type.equals(n.getString("name"))) {
                for (Object d : n.getJSONArray("docs")) docs.add((JSONObject) d);
            }
        }
        docs.sort(Comparator.comparingInt(o -> o.getIntValue("daysAgo")));
        int page = Math.max(1, (int) r.number("page", 1));
        JSONArray out = new JSONArray();
        for (JSONObject d : docs.subList(Math.min(docs.size(), (page - 1) * 15), Math.min(docs.size(), page * 15))) {
            out.add(obj("createTime", fmt("yyyy-MM-dd 09:00:00", now() - d.getIntValue("daysAgo") * DAY), "documentName", d.get("title"),
                    "fileUrl", "upload/doc/" + d.getString("file")));
        }
        r.json(ok(obj("list", out)));
    }

    private static void science(Request r) throws IOException {
        for (Object o : r.server.object("products/docs.json").getJSONArray("science")) {
            JSONObject k = (JSONObject) o;
            if (!k.getString("id").equals(r.param("id"))) continue;
            r.json(ok(obj("createTime", fmt("yyyy-MM-dd 10:00:00", now() - k.getIntValue("daysAgo") * DAY), "title", k.get("title"),
                    "content", k.get("content"), "pic", k.get("pic"), "video", k.get("video"), "sort", k.get("id"), "isShow", "1")));
            return;
        }
        r.json(obj("code", "ERROR", "message", "没有这篇科普"));
    }

    private static void pdfList(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : r.server.object("products/docs.json").getJSONArray("pdf")) {
            JSONObject d = (JSONObject) o;
            if (!r.param("type", d.getString("type")).equals(d.getString("type"))) continue;
            out.add(obj("id", d.get("id"), "createAt", fmt("yyyy-MM-dd", now() - d.getIntValue("daysAgo") * DAY), "title", d.get("title"),
                    "url", "/pdf/" + d.getString("file"), "ROWNUM", String.valueOf(out.size() + 1)));
        }
        r.json(obj("data", obj("list", out)));
    }

    /** The file path of a listed PDF, for its url. */
    private static void pdfPath(Request r) throws IOException {
        String url = r.param("url", "");
        for (Object o : r.server.object("products/docs.json").getJSONArray("pdf")) {
            String file = ((JSONObject) o).getString("file");
            if (url.endsWith("/" + file)) {
                r.json(obj("data", "/pdf/" + file));
                return;
            }
        }
        r.reply(404, "text/plain", ("no pdf " + url).getBytes(StandardCharsets.UTF_8));
    }

    // ---- weather of a city ----

    /** weather.json's record of a city, with the city under "city". */
    private static JSONObject wx(StubServer s, JSONObject city) {
        JSONObject w = s.object("products/weather.json").getJSONObject(code(city));
        w.put("city", city);
        return w;
    }

    private static JSONArray day(JSONObject w, int i) {
        // The record holds seven days and the index wraps, so day 7 repeats today's weather, the
        // 15-day forecast repeats the week, and a past day such as -1 reads day 6.
        return w.getJSONArray("days").getJSONArray(Math.floorMod(i, 7));
    }

    private static double tem(JSONObject w, long t) {
        JSONArray d = day(w, dayIndex(t));
        double lo = d.getDoubleValue(1), hi = d.getDoubleValue(2);
        // Temperature follows a set cosine from the day's low at 03:00 to its high at 15:00
        // instead of observations; e.g. low 24 and high 32 give 28 at 09:00.
        return r1(lo + (hi - lo) * (1 + Math.cos((hourOf(t) - 15) * Math.PI / 12)) / 2);
    }

    /** mm/h: by the day's weather, falling between 10 and 22 o'clock. */
    private static double rain(JSONObject w, long t) {
        String wep = day(w, dayIndex(t)).getString(0);
        double k = wep.contains("暴雨") ? 8 : wep.contains("大雨") ? 4 : wep.contains("中雨") ? 2 : wep.contains("雷") ? 2.5
                : wep.contains("阵") ? 1.2 : wep.contains("雨") ? 0.6 : 0;
        // Rain is a half-sine over 09:00 to 23:00 peaking near 16:00, scaled by the weather text,
        // so it is zero from 23:00 to 09:00; e.g. a text with 中雨 (k = 2) at 12:00 gives 2 ×
        // sin(3π/14) ≈ 1.2.
        return r1(k * Math.max(0, Math.sin((hourOf(t) - 9) * Math.PI / 14)));
    }

    private static int rhu(JSONObject w, long t) {
        // Humidity is the record's value plus 10 while rain falls, minus 1.5 for each degree above
        // the day's low; e.g. base 80 at 28° with a low of 24 gives 74.
        return (int) Math.min(100, Math.round(w.getIntValue("rhu") + (rain(w, t) > 0 ? 10 : 0) - (tem(w, t) - day(w, dayIndex(t)).getIntValue(1)) * 1.5));
    }

    private static double wind(JSONObject w, long t) {
        // Wind swings between 0.8 and 1.2 times the record's speed over the day, highest at 06:00
        // and lowest at 18:00; e.g. 5 m/s gives 6.0 at 06:00.
        return r1(w.getDoubleValue("win") * (0.8 + 0.4 * Math.sin(hourOf(t) * Math.PI / 12)));
    }

    /** The observation shape shared by the home, city and venue pages. */
    private static JSONObject obs(JSONObject w, long t) {
        JSONObject c = w.getJSONObject("city");
        JSONArray d = day(w, 0), d1 = day(w, 1);
        double win = wind(w, t);
        return obj("updateTime", fmt("yyyy-MM-dd HH:00", t), "name", c.get("city"), "tem", tem(w, t) + "℃", "wep", d.get(0),
                "rain", str(rain(w, t)), "prs", str(w.getDoubleValue("prs")), "win", str(win), "winD", w.get("winD"),
                "rhu", str(rhu(w, t)), "vis", str(w.getDoubleValue("vis")), "tcdc", str(w.getDoubleValue("tcdc")),
                "sunrise", sun(c, t, -1), "sunset", sun(c, t, 1),
                "message", c.get("city") + "今天" + d.get(0) + "，气温" + d.get(1) + "～" + d.get(2) + "℃，" + w.get("winD") + grade(win)
                        + "级；明天" + d1.get(0) + "，气温" + d1.get(1) + "～" + d1.get(2) + "℃。");
    }

    /** Sunrise (sign -1) or sunset (+1) at the city on t's day, China time. */
    private static String sun(JSONObject c, long t, int sign) {
        double lat = Math.toRadians(c.getDoubleValue("lat")), decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + cal(t).get(Calendar.DAY_OF_YEAR)) / 365);
        double h = 12 - (c.getDoubleValue("lon") - 120) / 15 + sign * Math.toDegrees(Math.acos(-Math.tan(lat) * Math.tan(decl))) / 15;
        long m = Math.round(h * 60);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    private static String text(JSONObject w, long t) {
        return tem(w, t) + "℃ " + day(w, 0).getString(0);
    }

    /** 1 overcast, 2 cloudy, 3 rain, 0 fine (WeatherStatusUtils). */
    private static String weatherCode(JSONObject w) {
        String wep = day(w, 0).getString(0);
        return wep.contains("雨") ? "3" : wep.equals("阴") ? "1" : wep.contains("云") ? "2" : "0";
    }

    private static int grade(double ms) {
        double[] b = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
        int g = 0;
        while (g < b.length && ms >= b[g]) g++;
        return g;
    }

    // ---- places ----

    private static double lon(Request r) {
        // With neither lon nor longitude given, the place falls back to one set point, so requests
        // without a position all get the same nearest city.
        return r.number("lon", r.number("longitude", 108.366));
    }

    private static double lat(Request r) {
        return r.number("lat", r.number("latitude", 22.817));
    }

    private static JSONObject city(Request r) {
        return r.server.nearestCity(lon(r), lat(r));
    }

    private static String code(JSONObject city) {
        return city.getString("code");
    }

    private static JSONObject byCode(StubServer s, String code) {
        for (Object o : s.array("gx_cities.json")) if (code.equals(((JSONObject) o).getString("code"))) return (JSONObject) o;
        throw new IllegalArgumentException("no city " + code);
    }

    /** The city called name (full or short), else the one nearest to the request's lon/lat. */
    private static JSONObject named(Request r, String name) {
        for (Object o : r.server.array("gx_cities.json")) {
            JSONObject c = (JSONObject) o;
            if (name.equals(c.getString("city")) || name.equals(c.getString("name"))) return c;
        }
        return city(r);
    }

    /** The venue or scenic spot named stationName, else a place at the request's lon/lat. */
    private static JSONObject place(Request r) {
        String name = r.param("stationName", "");
        for (String f : new String[]{"venues", "scenic"}) {
            for (Object o : r.server.array("products/" + f + ".json")) if (name.equals(((JSONObject) o).getString("name"))) return (JSONObject) o;
        }
        return obj("name", name, "lon", lon(r), "lat", lat(r));
    }

    private static double km(JSONObject p, double lon, double lat) {
        return StubServer.km(lon, lat, p.getDoubleValue("lon"), p.getDoubleValue("lat"));
    }

    private static void byDistance(List<JSONObject> list, double lon, double lat, String lonKey, String latKey) {
        list.sort(Comparator.comparingDouble(p -> StubServer.km(lon, lat, p.getDoubleValue(lonKey), p.getDoubleValue(latKey))));
    }

    private static double lonOf(JSONArray pts, int i) {
        return pts.getJSONArray(i).getDoubleValue(0);
    }

    private static double latOf(JSONArray pts, int i) {
        return pts.getJSONArray(i).getDoubleValue(1);
    }

    // ---- time ----

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Calendar cal(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c;
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    /** t rounded down to a whole number of minutes in local time (1440 = midnight). */
    private static long floor(long t, int minutes) {
        long off = TimeZone.getDefault().getOffset(t), m = minutes * MIN;
        return Math.floorDiv(t + off, m) * m - off;
    }

    /** The whole hour: values change once an hour. */
    private static double hourOf(long t) {
        return cal(t).get(Calendar.HOUR_OF_DAY);
    }

    /** Days from today to t's day. */
    private static int dayIndex(long t) {
        return (int) Math.round((floor(t, 1440) - floor(now(), 1440)) / (double) DAY);
    }

    /** A time from "yyyyMMdd[HH[mm[ss]]]", epoch seconds or millis, or fields like "2024-5-1-8-30"; def when unreadable. */
    private static long time(String text, long def) {
        if (text == null || text.trim().isEmpty()) return def;
        String[] f = text.trim().replaceFirst("^\\D+", "").split("\\D+");
        try {
            if (f.length == 1 && f[0].startsWith("1") && (f[0].length() == 10 || f[0].length() == 13)) {
                return Long.parseLong(f[0]) * (f[0].length() == 10 ? 1000 : 1);
            }
            if (f.length == 1) return new SimpleDateFormat("yyyyMMddHHmmss".substring(0, f[0].length())).parse(f[0]).getTime();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]), f.length > 3 ? Integer.parseInt(f[3]) : 0, f.length > 4 ? Integer.parseInt(f[4]) : 0);
            return c.getTimeInMillis();
        } catch (Exception e) {
            return def;
        }
    }

    // ---- replies ----

    /** The youth-sports envelope (Gson models: code, status, data). */
    private static JSONObject data(Object data) {
        return obj("code", 200, "status", true, "message", "成功", "data", data);
    }

    /** The /mb/*.do envelope (code "OK"). */
    private static JSONObject ok(Object data) {
        return obj("code", "OK", "message", "成功", "data", data);
    }


    private static String last(Request r) {
        String p = r.path.replace("%5C", "/").replace("%5c", "/").replace('\\', '/');
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** A file of data/products/{dir}; "-" or a missing name gives 404. */
    private static void file(Request r, String dir, String name) throws IOException {
        r.file(r.server.dataFile("products/" + dir + "/" + name), name.endsWith(".pdf") ? "application/pdf" : "image/png");
    }

    private static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    private static String str(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static int indexOf(String[] a, String v) {
        for (int i = 0; i < a.length; i++) if (a[i].equals(v)) return i;
        return 0;
    }
}
