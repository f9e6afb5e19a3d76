/*
 * Calls the business-layer classes directly against StubBackend and checks the shapes of the
 * TaskResults they return. It also covers the plain helpers the screens rely on: the Guangxi
 * location check, the stored city list, time formatting and JSON model parsing. setUp starts the
 * stub server before every test and uses Robolectric's application as the Context the business
 * classes take. Each call is made blocking with waitingTaskResult, so the assertions run only
 * after the reply has been turned into a result.
 */
package com.pelledor.gxznwg.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.impl.FeedbackBusinessImpl;
import com.pelledor.gxznwg.business.impl.LifePreferenceBusinessImpl;
import com.pelledor.gxznwg.business.impl.LiveWeatherBusinessImpl;
import com.pelledor.gxznwg.business.impl.MainBusinessImpl;
import com.pelledor.gxznwg.business.impl.RouteBusinessImpl;
import com.pelledor.gxznwg.component.location.LocationInfoFactory;
import com.pelledor.gxznwg.model.CityWeather;
import com.pelledor.gxznwg.model.YouthSportsHomeModel;
import com.pelledor.gxznwg.model.params.NewFeedbackParams;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business layer against the stub server, and the rules the screens build on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() {
        StubBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The success assertion comes before the cast. A failed call then reports the result's own
     * message, rather than failing later on a null payload or a ClassCastException.
     */
    private static JSONObject data(TaskResult result) {
        assertTrue(result.getMessage(), result.isSuccessful());
        return (JSONObject) result.getSerializablePayload("data");
    }

    @Test
    public void versionCheckComparesTheServersVersionWithTheInstalledOne() {
        TaskResult result = new MainBusinessImpl().getLastOfficialVersion(context, null).waitingTaskResult();
        // the server's official version is newer than the manifest's 2.1.3; data is an object (first branch)
        assertEquals("Yes", result.getStringPayload("update"));
        // compareTo compares the two strings character by character, not as numbers.
        assertTrue(data(result).getString("version").compareTo("2.1.3") > 0);
    }

    @Test
    public void countyRainComesBackAsTextInTheResultField() {
        // data is an array: the second branch of BaseApi.toApiResponse keeps it as text under "result"
        JSONArray counties = JSON.parseArray(data(new LiveWeatherBusinessImpl()
                .getLiveWeatherRain(new SimpleTaskCallback()).waitingTaskResult()).getString("result"));
        // More than ten entries, with a basinName key on the first, show that the text under
        // "result" parses back into the county list rather than being empty.
        assertTrue(counties.size() > 10);
        assertTrue(counties.getJSONObject(0).containsKey("basinName"));
    }

    @Test
    public void nearestScenicSpotsToAPoint() {
        // The coordinates are passed as strings, longitude first, and the reply's list comes back
        // as text under "result", like the county rain.
        JSONArray spots = JSON.parseArray(data(new RouteBusinessImpl(context)
                .nearScenicAndWeather(new SimpleTaskCallback(), "110.29", "25.27", 9f).waitingTaskResult())
                .getString("result"));
        // 象鼻山 lies in Guilin, where the point is
        assertTrue(spots.toJSONString(), spots.toJSONString().contains("象鼻山"));
    }

    @Test
    public void postedFeedbackIsReadBack() {
        NewFeedbackParams params = new NewFeedbackParams();
        params.setUserId("1001");
        params.setLat("22.817");
        params.setLon("108.366");
        params.setLocal("南宁市 青秀区");
        params.setWeatherOld("晴");
        params.setWeatherNew("小雨");
        params.setWechatName("gxuser");
        FeedbackBusiness business = new FeedbackBusinessImpl();
        // The feedbackId returned by the write links it to the read: the situation query for the
        // same user and point must list that id among historyFeedbacks.
        String id = data(business.addNewFeedback(params, new SimpleTaskCallback()).waitingTaskResult()).getString("feedbackId");

        // The query takes longitude before latitude, the reverse of the order the params were set
        // in above.
        JSONObject situation = data(business.getUserFeedbackSituation("1001", "108.366", "22.817",
                new SimpleTaskCallback()).waitingTaskResult());
        assertTrue(situation.getJSONArray("historyFeedbacks").toJSONString().contains(id));
    }

    @Test
    public void lifePreferencesNeedAtLeastOneIndex() {
        LifePreferenceBusiness business = new LifePreferenceBusinessImpl();
        // A list of two index ids is accepted; an empty list is refused, and the refusal shows up
        // as isSuccessful being false rather than as an exception.
        assertTrue(business.setUserLiveTypes("1001", Arrays.asList(3, 7), new SimpleTaskCallback())
                .waitingTaskResult().isSuccessful());
        assertFalse(business.setUserLiveTypes("1001", Collections.<Integer>emptyList(), new SimpleTaskCallback())
                .waitingTaskResult().isSuccessful());
    }

    @Test
    public void inGuangxiByNameOrByCoordinates() {
        // The first city has 0,0 coordinates, so only its name can place it in the region. The
        // second is outside both by name and by point. The third pairs a county name with a point
        // inside the region.
        assertTrue(LocationInfoFactory.getLocationInfo(city("柳州市", "0", "0")).getInGx());
        assertFalse(LocationInfoFactory.getLocationInfo(city("广州市", "113.26", "23.13")).getInGx());
        assertTrue(LocationInfoFactory.getLocationInfo(city("阳朔县", "110.49", "24.78")).getInGx());
    }

    @Test
    public void savedCitiesSurviveARoundTrip() {
        BaseSharedPreferences prefs = BaseSharedPreferences.getInstance(context);
        // The list must start empty, so the size of 2 read back can only come from this write.
        assertTrue(prefs.getCityList().isEmpty());
        List<CityWeather> cities = new ArrayList<>();
        cities.add(city("桂林市", "110.29", "25.27"));
        cities.add(city("北海市", "109.12", "21.48"));
        prefs.setCityList(cities);
        List<CityWeather> read = prefs.getCityList();
        assertEquals(2, read.size());
        assertEquals("北海市", read.get(1).getCityName());
        // Checking the second entry's name and longitude shows that both the order and the fields
        // survive the save and load.
        assertEquals("109.12", read.get(1).getLonglng());
    }

    @Test
    public void requestTimeFormatsAndReplyParsing() {
        // GXArea sends a seconds timestamp formatted per hour; LiveActivity asks for the whole hour
        assertEquals(new java.text.SimpleDateFormat("yyyyMMddHH").format(new Date(1721001600000L)),
                GetTimeUtils.getTime("1721001600", "yyyyMMddHH"));
        // 14:39:59 → the hour before the whole hour, 13:00
        assertEquals("2024-07-15 13:00:00", DateTimeUtil.formatDate(DateTimeUtil.getCountDay(
                DateTimeUtil.strToDate("2024-07-15 14:39:59", "yyyy-MM-dd HH:mm:ss"), 0, -1), "yyyy-MM-dd HH:mm:ss"));
        // The key cityWeahter is spelled as the model's getter spells it; the JSON must use that
        // spelling for the field to bind.
        YouthSportsHomeModel home = JsonUtils.fromJson(
                "{\"data\":{\"cityWeahter\":{\"name\":\"南宁市\",\"tem\":\"28℃\"}}}", YouthSportsHomeModel.class);
        assertEquals("28℃", home.getData().getCityWeahter().getTem());
    }

    /**
     * Sets only the name and coordinates. Longitude goes to setLonglng and latitude to setLatlng,
     * matching the (name, lon, lat) argument order.
     */
    private static CityWeather city(String name, String lon, String lat) {
        CityWeather city = new CityWeather();
        city.setCityName(name);
        city.setLonglng(lon);
        city.setLatlng(lat);
        return city;
    }
}
