/*
 * Checks the youth-sports city detail and venue detail screens, opened with the lon, lat and name
 * extras the home screen passes, against the stub backend's data. setUp stores a city name and
 * coordinates in BaseSharedPreferences, and several screens read these instead of their extras:
 * the venue list, the peaks query, and the city taken over after a tap. The detail cards sit in a
 * flippable stack where several cards hold lists with the same id, so cardList picks the one whose
 * adapter is set. The switching tests feed the picker's result back with receiveResult and wait
 * for the reload.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.click;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.reply;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city detail and the venue detail, opened as the youth-sports home opens them. */
@RunWith(RobolectricTestRunner.class)
public class YouthSportsDetailTest {

    /**
     * Prefix of the youth-sports endpoints. Queries are appended in the same form the activities
     * use.
     */
    private static final String Y = "http://203.0.113.10:8833/grid/youthSports/";
    private BaseSharedPreferences prefs;

    @Before
    public void setUp() {
        StubBackend.start();
        // Stored city and coordinates that the screens fall back on. The tests below also check
        // that taps overwrite the city.
        prefs = BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setCityName("南宁市");
        prefs.setLongitude(108.366);
        prefs.setLatitude(22.817);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list with the given id inside the card stack that has its data (other cards hold the same ids, empty). */
    private static RecyclerView cardList(View v, int id) {
        if (v.getId() == id && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = cardList(((ViewGroup) v).getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * row is an index among the laid-out children, so callers first wait until enough rows exist.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * lon and lat are put as float extras, and the receiver reads them with getFloatExtra.
     */
    private static CityWeatherDetailActivity openCity(float lon, float lat, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityWeatherDetailActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("cityName", name);
        return Robolectric.buildActivity(CityWeatherDetailActivity.class, intent).setup().get();
    }

    @Test
    public void cityDetailShowsElementsWarningsAndCardsAndAnotherCityOpensItsDetail() throws Exception {
        CityWeatherDetailActivity a = openCity(108.366f, 22.817f, "南宁市");
        // It needs more than one row because row 1 of this card is read and tapped below.
        Screens.waitFor(() -> cardList(a.findViewById(R.id.flippable_stack_view), R.id.recycler_view_other_city) != null
                && cardList(a.findViewById(R.id.flippable_stack_view), R.id.recycler_view_other_city).getChildCount() > 1);
        // The station name is URL-encoded in UTF-8 so the query matches the one the detail screen
        // sends.
        JSONObject d = server(Y + "getCityWeatherAlterInfo?lon=108.366&lat=22.817&stationName=" + URLEncoder.encode("南宁市", "UTF-8"));
        assertEquals(d.getString("updateTime") + "更新", text(a, R.id.tv_city_update_time));
        assertEquals(d.getString("tem"), text(a, R.id.tv_city_detail_tem));
        // The extremes text is the label, then temMinMax, then ℃.
        assertEquals("历史极值：" + d.getString("temMinMax") + "℃", text(a, R.id.tv_city_detail_extremum_tem));
        assertEquals(d.getString("message"), text(a, R.id.tv_city_detail_watch_text));
        assertEquals(d.getString("sunrise"), text(a, R.id.tv_sunrise_time));
        assertEquals(d.getString("prs") + "hPa", text(a, R.id.tv_qiya));
        assertEquals(d.getString("winD"), text(a, R.id.tv_yunliang)); // the cell labelled 风向
        assertEquals(d.getJSONArray("alterList").size(),
                ((RecyclerView) a.findViewById(R.id.recycler_view_weather_warning)).getAdapter().getItemCount());

        // first card: the other competition cities
        RecyclerView cities = cardList(a.findViewById(R.id.flippable_stack_view), R.id.recycler_view_other_city);
        // The first card lists every competition city in the backend's order, so row 1 matches
        // list entry 1.
        JSONArray list = reply(Y + "getCityCompetitionInfo").getJSONArray("data");
        assertEquals(list.size(), cities.getAdapter().getItemCount());
        JSONObject second = list.getJSONObject(1);
        assertEquals(second.getString("city"), rowText(cities, 1, R.id.tv_name));
        assertEquals(second.getString("elementText"), rowText(cities, 1, R.id.tv_temperature));

        // tapping it makes it the app's city and opens its detail
        cities.getChildAt(1).findViewById(R.id.item_container).performClick();
        assertEquals(second.getString("city"), prefs.getCityName());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CityWeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(second.getString("city"), next.getStringExtra("cityName"));
        assertEquals(second.getFloatValue("lon"), next.getFloatExtra("lon", 0), 1e-4);
    }

    @Test
    public void switchingCityReloadsTheDetailAndTodaysExtremesListThePeaks() throws Exception {
        CityWeatherDetailActivity a = openCity(108.366f, 22.817f, "南宁市");
        Screens.waitFor(() -> text(a, R.id.tv_city_detail_tem).length() > 0);

        // The city picker must be started for a result with request code 10001. Its row 2 is list
        // entry 2.
        click(a, R.id.ll_switch_city);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CompetitionCityListActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10001, request.requestCode);
        CompetitionCityListActivity list = Robolectric.buildActivity(CompetitionCityListActivity.class, request.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> rows.getChildCount() > 2);
        JSONObject guilin = reply(Y + "getCityCompetitionInfo").getJSONArray("data").getJSONObject(2);
        assertEquals(guilin.getString("city"), rowText(rows, 2, R.id.tv_name));
        rows.getChildAt(2).findViewById(R.id.item_container).performClick();
        assertTrue(list.isFinishing());
        // The picker finishes with RESULT_OK and has already written the chosen city to
        // preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(guilin.getString("city"), prefs.getCityName());

        // Hands the picker's result intent to the detail screen, which reloads with the chosen
        // city's coordinates. The query is built from the same float values.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        JSONObject d = server(Y + "getCityWeatherAlterInfo?lon=" + guilin.getFloatValue("lon") + "&lat=" + guilin.getFloatValue("lat"));
        Screens.waitFor(() -> d.getString("tem").equals(text(a, R.id.tv_city_detail_tem)));
        assertEquals(guilin.getString("city"), text(a, R.id.tv_city_name));
        assertEquals(d.getString("message"), text(a, R.id.tv_city_detail_watch_text));

        // click returns the intent that the tap started, here the history min/max screen.
        Intent history = click(a, R.id.ll_history_min_max);
        assertEquals(HistoryMinMaxActivity.class.getName(), history.getComponent().getClassName());
        HistoryMinMaxActivity h = Robolectric.buildActivity(HistoryMinMaxActivity.class, history).setup().get();
        RecyclerView peaks = h.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> peaks.getChildCount() > 0);
        assertEquals(guilin.getString("city"), text(h, R.id.tv_text));
        // The peaks query uses the stored coordinates as they stand after the switch. Each row
        // shows element, value and time from the matching entry.
        JSONArray expected = reply(Y + "getCityDayPeak?lon=" + prefs.getLongitude() + "&lat=" + prefs.getLatitude()).getJSONArray("data");
        assertEquals(expected.size(), peaks.getAdapter().getItemCount());
        assertEquals(expected.getJSONObject(0).getString("element"), rowText(peaks, 0, R.id.tv_name));
        assertEquals(expected.getJSONObject(0).getString("val"), rowText(peaks, 0, R.id.tv_value));
        assertEquals(expected.getJSONObject(0).getString("time"), rowText(peaks, 0, R.id.tv_time));
    }

    /**
     * The venue name travels in "venues_name", not in "cityName".
     */
    private static VenuesWeatherDetailActivity openVenue(float lon, float lat, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenuesWeatherDetailActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("venues_name", name);
        return Robolectric.buildActivity(VenuesWeatherDetailActivity.class, intent).setup().get();
    }

    @Test
    public void venueDetailShowsElementsAndCardsAndANearbySpotOpensItsWeather() throws Exception {
        VenuesWeatherDetailActivity a = openVenue(108.366f, 22.817f, "南宁市五象体育馆");
        View stack = a.findViewById(R.id.flippable_stack_view);
        // Both cards must have rows before their first rows are read.
        Screens.waitFor(() -> cardList(stack, R.id.recycler_view_around_scenic) != null
                && cardList(stack, R.id.recycler_view_around_scenic).getChildCount() > 0
                && cardList(stack, R.id.recycler_view_other).getChildCount() > 0);
        JSONObject d = server(Y + "getWeaherAlterInfo?lon=108.366&lat=22.817&stationName=" + URLEncoder.encode("南宁市五象体育馆", "UTF-8"));
        assertEquals("南宁市五象体育馆", text(a, R.id.tv_venues_name));
        assertEquals(d.getString("tem"), text(a, R.id.tv_venues_tem));
        assertEquals(d.getString("wep"), text(a, R.id.tv_venues_wep));
        // On this screen tv_yunliang shows tcdc with a percent sign, while the city screen puts
        // winD in the cell with the same id.
        assertEquals(d.getString("tcdc") + "%", text(a, R.id.tv_yunliang));
        assertEquals(d.getString("updateTime") + "更新", text(a, R.id.tv_venues_update_time));

        // The venue card is filled from the stored city name together with the given coordinates.
        JSONArray venues = reply(Y + "getQyhChangguanInfoList?lon=108.366&lat=22.817&cityName=" + URLEncoder.encode("南宁市", "UTF-8")).getJSONArray("data");
        RecyclerView venueRows = cardList(stack, R.id.recycler_view_other);
        assertEquals(venues.size(), venueRows.getAdapter().getItemCount());
        assertEquals(venues.getJSONObject(0).getString("name"), rowText(venueRows, 0, R.id.tv_name));
        JSONObject spot = server(Y + "getNearScenicSpot?lon=108.366&lat=22.817").getJSONArray("scenicList").getJSONObject(0);
        RecyclerView spots = cardList(stack, R.id.recycler_view_around_scenic);
        assertEquals(spot.getString("stationName"), rowText(spots, 0, R.id.tv_name));
        assertEquals(spot.getString("elementText"), rowText(spots, 0, R.id.tv_temperature));

        // Tapping a nearby spot stores the spot's city and opens a venue detail named after the
        // spot's stationName.
        spots.getChildAt(0).findViewById(R.id.item_container).performClick();
        assertEquals(spot.getString("city"), prefs.getCityName());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VenuesWeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(spot.getString("stationName"), next.getStringExtra("venues_name"));
    }

    @Test
    public void switchingVenueReloadsTheVenuesWeather() throws Exception {
        VenuesWeatherDetailActivity a = openVenue(108.366f, 22.817f, "南宁市五象体育馆");
        Screens.waitFor(() -> text(a, R.id.tv_venues_tem).length() > 0);
        // The stored city is changed before the picker opens, so the picker must list that city's
        // venues.
        prefs.setCityName("柳州市");
        click(a, R.id.ll_switch_venues);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The venue picker uses request code 20001.
        assertEquals(20001, request.requestCode);
        CompetitionVenuesListActivity list = Robolectric.buildActivity(CompetitionVenuesListActivity.class, request.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> rows.getChildCount() > 0);
        // the list holds the stored city's venues
        JSONObject venue = reply("http://203.0.113.1:8833/grid/youthSports/getQyhChangguanInfoList?cityName="
                + URLEncoder.encode("柳州市", "UTF-8")).getJSONArray("data").getJSONObject(0);
        // The first venue for the stored city is expected to be this sports centre.
        assertEquals("柳州市体育中心", venue.getString("name"));
        assertEquals(venue.getString("name"), rowText(rows, 0, R.id.tv_name));
        rows.getChildAt(0).findViewById(R.id.item_container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // After the result is delivered, the weather is reloaded from the chosen venue's lon and
        // lat, and the name shown becomes that venue's.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        JSONObject d = server(Y + "getWeaherAlterInfo?lon=" + venue.getFloatValue("lon") + "&lat=" + venue.getFloatValue("lat"));
        Screens.waitFor(() -> d.getString("tem").equals(text(a, R.id.tv_venues_tem)));
        assertEquals("柳州市体育中心", text(a, R.id.tv_venues_name));
        assertEquals(d.getString("message"), text(a, R.id.tv_venues_weather_text));
    }
}
