/*
 * Robolectric tests that open StudentYouthAssociationActivity with lon and lat extras, wait for
 * the screen to fill from the stub backend, and compare the shown texts with the same reply
 * fetched directly from that backend. Each test then clicks views and checks the intent that each
 * click starts. setUp starts StubBackend and stores a location in BaseSharedPreferences before any
 * activity is built. Every activity built through open is kept in opened so that tearDown can take
 * it down. click idles the main looper before and after each performClick, so successive clicks
 * land in separate frames, and it returns the next started intent, or null if there is none.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The youth-sports home, opened as the home page's bridge opens it. */
@RunWith(RobolectricTestRunner.class)
public class YouthSportsHomeTest {

    /**
     * Every controller built by open, in build order, so tearDown can take down each activity even
     * when a test opens several, as the second test does.
     */
    private final List<ActivityController<StudentYouthAssociationActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The backend must be running before open builds an activity, because both tests then wait
        // for texts that the activity fills from its reply.
        StubBackend.start();
        // Stores the same point that the first test passes as extras (108.366, 22.817) in the
        // app's shared preferences.
        BaseSharedPreferences prefs = BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLongitude(108.366);
        prefs.setLatitude(22.817);
    }

    /** A reply of the stub server, fetched through the same proxy the app uses. */
    static JSONObject reply(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; on an empty body it throws NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    static JSONObject server(String url) throws Exception {
        // Unwraps the reply's data object; fastjson gives null when the reply has no data key, and
        // the callers would then fail on their next lookup.
        return reply(url).getJSONObject("data");
    }

    /**
     * Both values are put as strings, so the empty pair in the second test arrives as two empty
     * strings, not as missing extras.
     */
    private StudentYouthAssociationActivity open(String lon, String lat) {
        // as MainFragment.jsJumpYouthSportsHome builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentYouthAssociationActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        // setup() drives create, start, postCreate, resume and visible, so the views exist when
        // open returns; the controller is stored first and then read back as the last element.
        opened.add(Robolectric.buildActivity(StudentYouthAssociationActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The home listens for city changes on the app-wide bus until it is destroyed. */
    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in the order Android uses,
        // including every activity of a test that opened more than one.
        for (ActivityController<StudentYouthAssociationActivity> c : opened) c.pause().stop().destroy();
    }

    /** The latest toast's text; the library's toasts show it in their own view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null while no toast has been shown, so "数据错误".equals(toastText()) stays false
        // until the toast appears instead of throwing.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // layout has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks as a user does, frames apart: ButterKnife drops clicks until the frame after the last one. */
    static Intent click(android.app.Activity a, int id) {
        // Idling first runs pending frames, so the guard from an earlier click has lapsed; idling
        // after the click lets work that the click posted run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeShowsSummaryWarningsCityAndVenueAndLinksToTheirScreens() throws Exception {
        StudentYouthAssociationActivity a = open("108.366", "22.817");
        // A non-empty temperature is the sign that the home reply has been applied; the reply is
        // then fetched again with the same coordinates to compare field by field.
        Screens.waitFor(() -> text(a, R.id.tv_city_weather_temperature).length() > 0);
        JSONObject data = server("http://203.0.113.1:8833/grid/youthSports/getHomeInfo?lon=108.366&lat=22.817");

        JSONObject city = data.getJSONObject("cityWeahter"), venue = data.getJSONObject("changGuan");
        assertEquals(city.getString("name"), text(a, R.id.tv_city_weather_address));
        assertEquals(city.getString("tem"), text(a, R.id.tv_city_weather_temperature));
        assertEquals(city.getString("updateTime") + "更新", text(a, R.id.tv_city_weather_update_time));
        assertEquals(venue.getString("name"), text(a, R.id.tv_venues_weather_address));
        assertEquals(venue.getString("wep"), text(a, R.id.tv_venues_weather_status));
        JSONObject first = data.getJSONArray("weather").getJSONObject(0);
        // Summary lines show a bullet and a space before the message, so a message M appears as "•
        // M".
        assertEquals("• " + first.getString("message"), text(a, R.id.tv_weather_summary_text1));

        // summary line → overview with its id
        Intent overview = click(a, R.id.tv_weather_summary_text1);
        assertEquals(WeatherOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, unless the server's id is itself -1.
        assertEquals(first.getIntValue("id"), overview.getIntExtra("weather_overview_id", -1));

        // warning tab: Nanning has warnings in force, the first opens the warning screen
        click(a, R.id.rl_weather_warning_title);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_weather_warning).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_weather_summer).getVisibility());
        // The warning line is checked against the first entry of alter.localAlter, and the click
        // on it must carry that entry's id as warning_id.
        JSONObject warning = data.getJSONObject("alter").getJSONArray("localAlter").getJSONObject(0);
        assertEquals("• " + warning.getString("detail"), text(a, R.id.tv_weather_warning_text1));
        assertEquals(View.GONE, a.findViewById(R.id.iv_no_warning).getVisibility());
        assertEquals(warning.getIntValue("id"), click(a, R.id.tv_weather_warning_text1).getIntExtra("warning_id", -1));

        Intent cityDetail = click(a, R.id.ll_city_weather_container);
        assertEquals(CityWeatherDetailActivity.class.getName(), cityDetail.getComponent().getClassName());
        // The lon extra is a float, so 108.366 is compared within 1e-4 to allow for float
        // rounding.
        assertEquals(108.366f, cityDetail.getFloatExtra("lon", 0), 1e-4);
        assertEquals(city.getString("name"), cityDetail.getStringExtra("cityName"));
        Intent venueDetail = click(a, R.id.ll_venues_weather_container);
        assertEquals(VenuesWeatherDetailActivity.class.getName(), venueDetail.getComponent().getClassName());
        assertEquals(venue.getString("name"), venueDetail.getStringExtra("venues_name"));
        assertEquals(InformationActivity.class.getName(), click(a, R.id.layout_knowledge).getComponent().getClassName());
        assertEquals(TrackWeatherActivity.class.getName(), click(a, R.id.layout_track).getComponent().getClassName());
    }

    @Test
    public void emptyCoordinatesShowDataErrorAndAPlaceWithoutWarningsShowsTheNoWarningImage() throws Exception {
        StudentYouthAssociationActivity empty = open("", "");
        Screens.waitFor(() -> "数据错误".equals(toastText()));
        assertEquals("", text(empty, R.id.tv_city_weather_temperature));
        // No click has consumed an intent yet, so null here means nothing was started while the
        // activity was being set up.
        assertNull(shadowOf(empty).getNextStartedActivity());

        // Yulin (450900) has no warning in force
        StudentYouthAssociationActivity yulin = open("110.18", "22.65");
        // The first activity stays open until tearDown; from here on only yulin's views are read.
        Screens.waitFor(() -> text(yulin, R.id.tv_city_weather_temperature).length() > 0);
        click(yulin, R.id.rl_weather_warning_title);
        assertEquals(View.VISIBLE, yulin.findViewById(R.id.iv_no_warning).getVisibility());
        assertEquals(View.GONE, yulin.findViewById(R.id.ll_warning).getVisibility());
        // Confirms that the no-warning image reflects server data, an empty localAlter list, and
        // not a load that failed.
        assertTrue(server("http://203.0.113.1:8833/grid/youthSports/getHomeInfo?lon=110.18&lat=22.65")
                .getJSONObject("alter").getJSONArray("localAlter").isEmpty());
    }
}
