package stubserver;

import static stubserver.StubServer.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubserver.StubServer.Request;

/**
 * The stub server's user side (port 8833, under /grid): accounts, location upload, version, push rules and messages,
 * text and observed-weather feedback, chat, service evaluations, place lists, route marks, live weather at a point and
 * life indexes. Data under data/user; what the app posts is kept in the server's store.
 */
final class UserRoutes {

    private final StubServer s;

    private UserRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        UserRoutes u = new UserRoutes(s);
        u.on("/login/check.action", u::login);
        u.on("/login/register.action", u::register);
        u.on("/login/thirdValidate.action", u::thirdLogin);
        u.on("/mb/userInfo/pass.do", u::changePassword);
        u.on("/push/setLocation", u::setLocation);
        u.on("/push/setLocationShow", u::setLocation);
        u.on("/mb/appVersion/browse.do", u::version);
        for (Object o : s.array("user/versions.json")) {
            s.route(8833, URI.create(((JSONObject) o).getString("downloadUrl")).getPath(),
                    r -> r.file(s.dataFile("user/gxznwg.apk"), "application/vnd.android.package-archive"));
        }
        u.on("/push/getWaring", r -> u.getRule(r, "warning"));
        u.on("/push/setWarning", r -> u.setRule(r, "warning"));
        u.on("/push/getLive", r -> u.getRule(r, "live"));
        u.on("/push/setLive", r -> u.setRule(r, "live"));
        u.on("/push/getForecast", r -> u.getRule(r, "forecast"));
        u.on("/push/setForecast", r -> u.setRule(r, "forecast"));
        u.on("/user/getPush.action", u::pushInfo);
        u.on("/push/pushMsg.action", u::pushMessages);
        u.on("/userFeedback/lastList", u::textHistory);
        u.on("/userFeedback/add", u::textAdd);
        u.on("/weatherFeedback/getMarkText", r -> r.json(res(true, 200, "成功", s.object("user/feedback.json").getString("markText"))));
        u.on("/weatherFeedback/userFeedbackSituation", u::situation);
        u.on("/weatherFeedback/add", u::feedbackAdd);
        u.on("/weatherFeedback/uploadImg", u::uploadImg);
        u.on("/weatherFeedback/updateContent", u::updateContent);
        u.on("/weatherFeedback/getImages", u::feedbackImage);
        u.on("/mb/evaluate/edit.do", u::evaluate);
        u.on("/mb/evaluate/list.do", u::evaluations);
        u.on("/mb/share/sharingPictures.do", u::share);
        u.on("/youthSports/getIkListTop", u::chatTips);
        u.on("/youthSports/getWeatherContentById", u::chatAnswer);
        u.on("/youthSports/getLightContentList", u::chatSearch);
        u.on("/wayWeather/city", u::cities);
        u.on("/wayWeather/city.action", u::cities);
        u.on("/wayWeather/popularScenic.action", r -> u.scenic(r, true));
        u.on("/wayWeather/scenic.action", r -> u.scenic(r, false));
        u.on("/wayScenery/nearScenicAndWeather", r -> u.nearMarks(r, "scenic"));
        u.on("/wayScenery/nearRailwayStationAndWeather", r -> u.nearMarks(r, "railway"));
        u.on("/wayScenery/nearAirportAndWeather", r -> u.nearMarks(r, "airport"));
        u.on("/liveWeather/weatherInfo", u::liveWeather);
        u.on("/liveIndex/liveItemList", u::lifeIndex);
        u.on("/liveIndex/liveItem.action", u::lifeItems);
    }

    private void on(String path, StubServer.Route route) {
        s.route(8833, "/grid" + path, r -> {
            synchronized (this) {
                route.handle(r);
            }
        });
    }

    // ---- helpers ----

    static JSONObject res(boolean ok, Object code, String message, Object data) {
        JSONObject o = obj("status", ok, "code", code, "message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    /** A reply that succeeds when error is null. */
    static JSONObject check(String error, Object okCode, Object failCode, String okMessage, Object data) {
        return res(error == null, error == null ? okCode : failCode, error == null ? okMessage : error, error == null ? data : null);
    }

    /** The first non-empty of the named parameters, "" if none. */
    static String p(Request r, String... names) {
        for (String n : names) if (r.param(n) != null && !r.param(n).isEmpty()) return r.param(n);
        return "";
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    @SuppressWarnings("unchecked")
    private <T> T state(String key, Supplier<T> init) {
        return (T) s.store.computeIfAbsent(key, k -> init.get());
    }

    private JSONArray seeded(String key, String field) {
        return state(key, () -> s.object("user/feedback.json").getJSONArray(field));
    }

    private static JSONObject find(List<Object> items, String key, String value) {
        for (Object o : items) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    /** The live weather (city, tem, wep, rhu) of the Guangxi city nearest to lon/lat. */
    private JSONObject live(double lon, double lat) {
        return find(s.array("user/live.json"), "city", s.nearestCity(lon, lat).getString("city"));
    }

    /** The first case that holds for the live weather w: its "wep" in the weather text, tem at least its "minTem". */
    private static JSONObject pick(JSONArray cases, JSONObject w) {
        if (cases != null) for (Object o : cases) {
            JSONObject c = (JSONObject) o;
            if (w.getString("wep").contains(c.getString("wep") == null ? "" : c.getString("wep"))
                    && w.getDoubleValue("tem") >= (c.containsKey("minTem") ? c.getDoubleValue("minTem") : -99)) return c;
        }
        return new JSONObject();
    }

    // ---- accounts ----

    private JSONArray accounts() {
        return state("accounts", () -> s.array("user/accounts.json"));
    }

    private static JSONArray profile(JSONObject a) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "province", "city", "county", "img", "sex"}) o.put(k, a.getString(k) == null ? "" : a.getString(k));
        return new JSONArray(Arrays.asList(o));
    }

    private JSONObject newAccount(String name, String password) {
        int id = 1000;
        for (Object o : accounts()) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        JSONObject a = obj("id", String.valueOf(id + 1), "name", name, "password", password, "province", "广西壮族自治区",
                "city", "", "county", "", "img", "", "sex", "", "third", "");
        accounts().add(a);
        return a;
    }

    private void login(Request r) throws IOException {
        String name = p(r, "name"), password = p(r, "password");
        JSONObject a = name.isEmpty() ? null : find(accounts(), "name", name);
        String error = name.isEmpty() || password.isEmpty() ? "请输入用户名和密码！" : a == null ? "用户不存在！"
                : a.getString("password").isEmpty() ? "该账号请使用第三方登录！" : !a.getString("password").equals(password) ? "密码错误！" : null;
        JSONObject reply = check(error, "OK", "FAIL", "登录成功", error == null ? profile(a) : null);
        if (error != null) reply.put("data", new JSONArray());
        r.json(reply);
    }

    private void register(Request r) throws IOException {
        String name = p(r, "name"), password = p(r, "password");
        String error = name.isEmpty() ? "用户名不能为空" : password.isEmpty() ? "密码不能为空"
                : find(accounts(), "name", name) != null ? "该用户名已被注册" : null;
        if (error == null) newAccount(name, password);
        r.json(check(error, "OK", "FAIL", "注册成功", null));
    }

    /** Finds the account of the third-party id (type:openid) or creates it, then logs it in. */
    private void thirdLogin(Request r) throws IOException {
        String openid = p(r, "openid"), nickname = p(r, "nickname");
        if (openid.isEmpty()) {
            r.json(res(false, "FAIL", "授权信息不完整", new JSONArray()));
            return;
        }
        String third = (p(r, "type").isEmpty() ? "weixin" : p(r, "type")) + ":" + openid;
        JSONObject a = find(accounts(), "third", third);
        if (a == null) {
            a = newAccount(nickname, "");
            if (nickname.isEmpty() || find(accounts(), "name", nickname) != a) a.put("name", (nickname.isEmpty() ? "微信用户" : nickname) + a.getString("id"));
            a.put("third", third);
        }
        if (!p(r, "headimgurl").isEmpty()) a.put("img", p(r, "headimgurl"));
        if (!p(r, "sex").isEmpty()) a.put("sex", p(r, "sex"));
        a.put("pushId", p(r, "access_token"));
        r.json(res(true, "OK", "登录成功", profile(a)));
    }

    private void changePassword(Request r) throws IOException {
        String id = p(r, "userId");
        JSONObject a = id.isEmpty() ? null : find(accounts(), "id", id);
        String old = p(r, "oldPassword"), password = p(r, "newPassword");
        String error = a == null ? "用户不存在！" : old.isEmpty() || !a.getString("password").equals(old) ? "原密码错误！"
                : password.isEmpty() ? "新密码不能为空！" : null;
        if (error == null) a.put("password", password);
        r.json(check(error, "OK", "FAIL", "密码修改成功", null));
    }

    private void setLocation(Request r) throws IOException {
        String uid = p(r, "uid"), city = p(r, "city");
        JSONObject loc = obj("uid", uid, "lat", p(r, "lat"), "lon", p(r, "lon"), "time", now("yyyy-MM-dd HH:mm:ss"),
                "city", !city.isEmpty() ? city : s.nearestCity(r.number("lon", 108.366), r.number("lat", 22.817)).getString("city"));
        if (!uid.isEmpty()) s.store.put("location:" + uid, loc);
        r.json(check(uid.isEmpty() ? "uid不能为空" : null, 0, 1, "位置上传成功", loc));
    }

    /** The version of the type in versions.json, or once the one a caller put in the store under "version:<type>". */
    private void version(Request r) throws IOException {
        String type = p(r, "type").isEmpty() ? "0" : p(r, "type");
        JSONObject v = find(s.array("user/versions.json"), "type", type);
        if (v != null) v.remove("type");
        if (v != null && s.store.containsKey("version:" + type)) v.put("version", s.store.remove("version:" + type));
        r.json(check(v == null ? "暂无版本信息" : null, 0, 1, "成功", v));
    }

    // ---- push ----

    private JSONObject rule(String kind, String uid) {
        return state("push:" + kind + ":" + uid, () -> s.object("user/push.json").getJSONObject(kind));
    }

    private void getRule(Request r, String kind) throws IOException {
        String uid = p(r, "uid");
        r.json(check(uid.isEmpty() ? "请先登录" : null, "OK", "FAIL", "成功", uid.isEmpty() ? null : rule(kind, uid)));
    }

    /** Stores the posted fields of the rule; "value,flag" fields always keep a flag, level switches stay numbers. */
    private void setRule(Request r, String kind) throws IOException {
        String uid = p(r, "uid");
        if (!uid.isEmpty()) for (Map.Entry<String, Object> e : rule(kind, uid).entrySet()) {
            String v = r.param(e.getKey());
            if (v == null) continue;
            if (!(e.getValue() instanceof Number)) e.setValue(e.getValue().toString().contains(",") && !v.matches(".*,.+") ? v.replace(",", "") + ",0" : v);
            else if (v.trim().matches("-?\\d+")) e.setValue(Integer.parseInt(v.trim()));
        }
        r.json(check(uid.isEmpty() ? "请先登录" : null, "OK", "FAIL", "设置成功", uid.isEmpty() ? null : rule(kind, uid)));
    }

    private void pushInfo(Request r) throws IOException {
        String uid = p(r, "uid");
        JSONObject o = obj("uid", uid), loc = (JSONObject) s.store.get("location:" + uid);
        o.putAll(rule("warning", uid));
        o.put("lon", loc == null ? "" : loc.getString("lon"));
        o.put("lat", loc == null ? "" : loc.getString("lat"));
        r.json(check(uid.isEmpty() ? "请先登录" : null, "OK", "FAIL", "成功", o));
    }

    private static boolean sameCity(String a, String b) {
        return b != null && !b.isEmpty() && a.replace("市", "").equals(b.replace("市", ""));
    }

    /** Warnings of the enabled levels for the warning area or the uploaded location, forecasts for the forecast area. */
    private void pushMessages(Request r) throws IOException {
        String uid = p(r, "uid");
        JSONArray out = new JSONArray();
        if (!uid.isEmpty()) {
            JSONObject w = rule("warning", uid), f = rule("forecast", uid), loc = (JSONObject) s.store.get("location:" + uid);
            for (Object o : s.object("user/push.json").getJSONArray("messages")) {
                JSONObject m = (JSONObject) o;
                String city = m.getString("city");
                if ("warning".equals(m.getString("type"))
                        ? w.getIntValue(m.getString("level")) == 1 && (sameCity(city, w.getString("area")) || loc != null && sameCity(city, loc.getString("city")))
                        : "1".equals(f.getString("forecast_state")) && sameCity(city, f.getString("forecast_area"))) out.add(m);
            }
            out.sort(Comparator.comparing(o -> ((JSONObject) o).getString("time")).reversed());
        }
        r.json(res(true, "OK", "成功", out));
    }

    // ---- feedback ----

    private void textHistory(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : seeded("textFeedback", "text")) if (p(r, "userId").equals(((JSONObject) o).getString("userId"))) out.add(0, o);
        r.json(res(true, 200, "成功", obj("historyFeedbacks", out)));
    }

    private void textAdd(Request r) throws IOException {
        String content = p(r, "content").trim();
        JSONArray list = seeded("textFeedback", "text");
        if (!content.isEmpty()) list.add(obj("id", list.size() + 1, "userId", p(r, "userId"), "username", p(r, "username"), "content", content,
                "additionInfo", p(r, "additionInfo"), "time", now("yyyy-MM-dd HH:mm"), "datetime", System.currentTimeMillis() / 1000));
        r.json(check(content.isEmpty() ? "反馈内容不能为空" : null, 200, 400, "成功", obj("id", list.size(), "message", "反馈成功，感谢您的宝贵意见！")));
    }

    private JSONArray weatherFeedback() {
        return seeded("weatherFeedback", "weather");
    }

    /** The user's reports (newest first), the adopted ones, the latest report within 100 km, and the live weather there. */
    private void situation(Request r) throws IOException {
        String uid = p(r, "userId");
        double lon = r.number("lon", 108.366), lat = r.number("lat", 22.817);
        JSONArray history = new JSONArray(), adopted = new JSONArray(), last = new JSONArray();
        JSONObject latest = null;
        for (Object o : weatherFeedback()) {
            JSONObject f = (JSONObject) o;
            if (uid.equals(f.getString("userId"))) history.add(f);
            if (StubServer.km(lon, lat, f.getDoubleValue("lon"), f.getDoubleValue("lat")) < 100
                    && (latest == null || f.getString("datetime").compareTo(latest.getString("datetime")) > 0)) latest = f;
        }
        history.sort(Comparator.comparing(o -> ((JSONObject) o).getString("datetime")).reversed());
        // copies: fastjson would write a repeated object as a "$ref"
        for (Object o : history) if ("1".equals(((JSONObject) o).getString("status"))) adopted.add(((JSONObject) o).clone());
        if (latest != null) last.add(latest.clone());
        JSONObject w = live(lon, lat);
        r.json(res(true, 200, "成功", obj("feedbackNumber", history.size(), "adoptNumber", adopted.size(), "historyFeedbacks", history,
                "adoptFeedbacks", adopted, "lastFeedback", last, "todayTemperature", w.getString("tem") + "℃", "todayWeather", w.getString("wep"))));
    }

    private void feedbackAdd(Request r) throws IOException {
        String weather = p(r, "weatherNew");
        JSONArray list = weatherFeedback();
        if (!weather.isEmpty()) list.add(obj("id", list.size() + 1, "userId", p(r, "userId"), "wechatName", p(r, "wechatName"), "local", p(r, "local"),
                "lat", p(r, "lat"), "lon", p(r, "lon"), "datetime", now("yyyy-MM-dd HH:mm:ss"), "weather_old", p(r, "weatherOld"),
                "weather_new", weather, "status", "0"));
        r.json(check(weather.isEmpty() ? "请选择天气" : null, 200, 400, "反馈成功", obj("feedbackId", list.size())));
    }

    private void uploadImg(Request r) throws IOException {
        JSONObject f = find(weatherFeedback(), "id", p(r, "feedbackId"));
        byte[] img = r.files.get("file");
        boolean ok = f != null && img != null && img.length > 0;
        if (ok) {
            s.store.put("feedbackImg:" + f.getString("id"), img);
            f.put("img", "http://203.0.113.10:8833/grid/weatherFeedback/getImages?id=" + f.getString("id"));
        }
        r.json(check(ok ? null : f == null ? "反馈记录不存在" : "未收到图片", 200, 400, "上传图片成功", ok ? obj("feedbackId", f.get("id"), "img", f.get("img")) : null));
    }

    private void updateContent(Request r) throws IOException {
        JSONObject f = find(weatherFeedback(), "id", p(r, "feedbackId"));
        if (f != null) {
            if (!p(r, "content").isEmpty()) f.put("content", p(r, "content"));
            f.put("share", "1".equals(p(r, "share")) ? "1" : "0");
        }
        r.json(check(f == null ? "反馈记录不存在" : null, 200, 400, "添加反馈成功", f));
    }

    private void feedbackImage(Request r) throws IOException {
        byte[] img = (byte[]) s.store.get("feedbackImg:" + p(r, "id"));
        if (img == null) r.reply(404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
        else r.reply(200, "image/jpeg", img);
    }

    private void evaluate(Request r) throws IOException {
        String content = p(r, "content");
        int grade = (int) r.number("grade", 0);
        String error = content.trim().isEmpty() ? "评价内容不能为空" : grade < 1 || grade > 5 ? "评分应为1~5星" : null;
        if (error == null) seeded("evaluations", "evaluations").add(obj("evaluateContent", content,
                "evaluateDate", now("yyyy-MM-dd HH:mm:ss"), "grade", String.valueOf(grade), "evaluater", "匿名用户"));
        r.json(check(error, "OK", "FAIL", "提交成功", null));
    }

    /** Keeps the post with its pictures (base64 JPEGs, comma separated), named as the app's list reads them back. */
    private void share(Request r) throws IOException {
        String content = p(r, "content");
        String error = content.trim().isEmpty() ? "分享内容不能为空" : null;
        if (error == null) {
            JSONArray posts = state("shares", JSONArray::new);
            List<String> names = new ArrayList<>();
            for (String pic : p(r, "pic").split(",")) {
                if (pic.trim().isEmpty()) continue;
                String name = "share/" + (posts.size() + 1) + "_" + names.size() + ".jpg";
                s.store.put(name, Base64.getMimeDecoder().decode(pic));
                names.add(name);
            }
            posts.add(obj("id", String.valueOf(posts.size() + 1), "content", content, "sendAddress", p(r, "sendAddress"),
                    "pic", String.join(",", names), "createTime", now("yyyy-MM-dd HH:mm:ss"), "likeNum", "0", "review", "0"));
        }
        r.json(check(error, "OK", "FAIL", "分享成功", null));
    }

    /** Pages of 10, newest page first; within a page oldest first, as the screen shows the rows in reverse. */
    private void evaluations(Request r) throws IOException {
        int page = Math.max(1, (int) r.number("page", 1));
        List<Object> all = new ArrayList<>(seeded("evaluations", "evaluations"));
        all.sort(Comparator.comparing(o -> ((JSONObject) o).getString("evaluateDate")).reversed());
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, all.size()); i++) result.add(0, all.get(i));
        r.json(res(true, "OK", "成功", obj("result", result, "page", page, "total", all.size())));
    }

    // ---- chat ----

    /** Tips ordered by how often they were asked (num), then by their own order. */
    private void chatTips(Request r) throws IOException {
        JSONObject asked = state("chatAsked", JSONObject::new);
        int total = asked.values().stream().mapToInt(v -> (Integer) v).sum();
        JSONArray out = new JSONArray();
        for (Object o : s.array("user/chat.json")) {
            JSONObject e = (JSONObject) o;
            out.add(obj("id", e.get("id"), "content", e.get("content"), "sortType", e.get("sortType"), "sort", e.get("sort"),
                    "num", asked.getIntValue(e.getString("id")), "total", total));
        }
        out.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("sort") - ((JSONObject) o).getIntValue("num") * 1000));
        r.json(res(true, 200, "成功", out));
    }

    /** The answer of the tip, filled with the live weather of the city nearest to lon/lat. */
    private void chatAnswer(Request r) throws IOException {
        JSONObject e = find(s.array("user/chat.json"), "id", p(r, "id"));
        String text = "抱歉，暂时没有找到相关答案，请换个问题试试。";
        if (e != null) {
            JSONObject asked = state("chatAsked", JSONObject::new), w = live(r.number("lon", 108.366), r.number("lat", 22.817));
            asked.put(e.getString("id"), asked.getIntValue(e.getString("id")) + 1);
            String t = pick(e.getJSONArray("cases"), w).getString("text");
            text = (e.getString("answer") + (t == null ? "" : t)).replace("{city}", w.getString("city"))
                    .replace("{wep}", w.getString("wep")).replace("{tem}", w.getString("tem")).replace("{rhu}", w.getString("rhu"));
        }
        r.json(res(true, 200, "成功", text));
    }

    /** Tips whose question or keywords match the typed text, the match highlighted. */
    private void chatSearch(Request r) throws IOException {
        String q = p(r, "content").trim();
        JSONArray out = new JSONArray();
        if (!q.isEmpty()) for (Object o : s.array("user/chat.json")) {
            JSONObject e = (JSONObject) o;
            String c = e.getString("content"), light = c.replace(q, "<font color='#FF6600'>" + q + "</font>");
            if (c.contains(q) || e.getJSONArray("keywords").stream().anyMatch(k -> q.contains((String) k) || ((String) k).contains(q))) {
                out.add(obj("id", e.get("id"), "lightContent", light, "lightContentAz", light));
            }
        }
        r.json(res(true, 200, "成功", out));
    }

    // ---- places and weather ----

    private void cities(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (Object o : s.array("gx_cities.json")) {
            JSONObject c = (JSONObject) o;
            out.add(obj("city", c.getString("city"), "latitude", c.getString("lat"), "longitude", c.getString("lon")));
        }
        r.json(res(true, 200, "成功", out));
    }

    /** The places of a kind in data/user/places.json, nearest to lon/lat first, each with its distance "km". */
    private List<JSONObject> byDistance(String kind, double lon, double lat) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.object("user/places.json").getJSONArray(kind)) {
            JSONObject p = (JSONObject) o;
            p.put("km", StubServer.km(lon, lat, p.getDoubleValue("longitude"), p.getDoubleValue("latitude")));
            list.add(p);
        }
        list.sort(Comparator.comparingDouble(p -> p.getDoubleValue("km")));
        return list;
    }

    private static JSONObject mark(JSONObject p) {
        return obj("stationName", p.getString("stationName"), "longitude", p.getString("longitude"), "latitude", p.getString("latitude"));
    }

    /** The 9 scenic spots (popular ones only when asked) nearest to longitude/latitude, optionally matching keyword. */
    private void scenic(Request r, boolean popular) throws IOException {
        JSONArray out = new JSONArray();
        for (JSONObject p : byDistance("scenic", r.number("longitude", 108.366), r.number("latitude", 22.817))) {
            if ((!popular || p.getBooleanValue("popular")) && p.getString("stationName").contains(p(r, "keyword")) && out.size() < 9) out.add(mark(p));
        }
        r.json(res(true, 200, "成功", out));
    }

    /** Places within the radius the map zoom shows (at least the nearest 3), each with the live weather there. */
    private void nearMarks(Request r, String kind) throws IOException {
        double radius = 25600 / Math.pow(2, r.number("zoomLevel", 8));
        JSONArray out = new JSONArray();
        for (JSONObject p : byDistance(kind, r.number("longitude", 108.366), r.number("latitude", 22.817))) {
            if (out.size() >= 3 && p.getDoubleValue("km") > radius) break;
            JSONObject m = mark(p), w = live(p.getDoubleValue("longitude"), p.getDoubleValue("latitude"));
            m.put("tem", w.getString("tem"));
            m.put("wep", w.getString("wep"));
            out.add(m);
        }
        r.json(res(true, 200, "成功", out));
    }

    /** Live weather at latitude/longitude, or of the named city when no point is given. */
    private void liveWeather(Request r) throws IOException {
        double lon = r.number("longitude", r.number("lon", Double.NaN)), lat = r.number("latitude", r.number("lat", Double.NaN));
        JSONObject w = Double.isNaN(lon + lat) ? find(s.array("user/live.json"), "city", p(r, "city")) : live(lon, lat);
        r.json(check(w == null ? "暂无该地实况" : null, 0, 1, "成功", w == null ? null
                : obj("city", w.getString("city"), "temp", w.getString("tem") + "℃", "weather", w.getString("wep"), "humidity", w.getString("rhu"))));
    }

    // ---- life index ----

    /** One life index (indexType 紫外线, 旅游...) for the point or city, its level chosen by the live weather there. */
    private void lifeIndex(Request r) throws IOException {
        JSONObject e = find(s.array("user/life.json"), "type", p(r, "indexType"));
        JSONObject w = !p(r, "lat").isEmpty() ? live(r.number("lon", 108.366), r.number("lat", 22.817))
                : find(s.array("user/live.json"), "city", p(r, "city").replace("市", "") + "市");
        JSONObject d = e == null || w == null ? null : obj("入库时间", now(" MM月dd日"), "晓天百科", e.getString("晓天百科"));
        if (d != null) {
            d.putAll(pick(e.getJSONArray("levels"), w));
            d.remove("wep");
            d.remove("minTem");
        }
        r.json(check(e == null ? "暂无该指数数据" : w == null ? "暂无该城市数据" : null, "OK", "FAIL", "成功", d));
    }

    /** The life index items with hasSet for the user's chosen ones; "types" (ids, e.g. "3,7") stores a new choice. */
    private void lifeItems(Request r) throws IOException {
        String uid = p(r, "uid"), types = p(r, "types");
        if (!uid.isEmpty() && !types.isEmpty()) s.store.put("lifeTypes:" + uid, types);
        List<String> chosen = Arrays.asList(((String) s.store.getOrDefault("lifeTypes:" + uid, "1,4,6,7")).split(","));
        JSONArray out = new JSONArray();
        for (Object o : s.array("user/life.json")) {
            JSONObject e = (JSONObject) o;
            out.add(obj("id", e.get("id"), "content", e.getString("content"), "hasSet", chosen.contains(e.getString("id"))));
        }
        r.json(check(uid.isEmpty() ? "请先登录" : null, 0, 1, types.isEmpty() ? "成功" : "设置成功", out));
    }
}
