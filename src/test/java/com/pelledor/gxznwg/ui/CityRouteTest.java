/*
 * Exercises the city-to-city route screen, its city picker and the national city list.
 * RouteActivity takes two region codes as its start and end extras. The test reads the AMap's
 * markers and lines by reflection through RouteTabTest.listField and counts only titled markers as
 * weather marks. It recomputes each mark's expected icon by posting the same points to the stub's
 * town forecast endpoint. The picker is built from the intent that RouteActivity started for
 * result, and its result is handed back with receiveResult.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.RouteTabTest.listField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.db.City;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The city-to-city route (RouteActivity with CityChooseActivity) and the national city list (AboutCityListActivity); nothing in the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class CityRouteTest {

    /**
     * 12-digit region codes passed as the start and end extras; the screen shows their city names.
     */
    private static final String NANNING = "450101000000";
    private static final String BEIHAI = "450501000000";

    @Before
    public void setUp() {
        StubBackend.start();
    }

    @Test
    public void routeBetweenTwoCitiesWithWeatherPerDistrictAndAnotherCityPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class)
                .putExtra("start", NANNING).putExtra("end", BEIHAI);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
        assertEquals("南宁市", ((TextView) route.findViewById(R.id.text1)).getText().toString());
        assertEquals("北海市", ((TextView) route.findViewById(R.id.text2)).getText().toString());
        AMap map = map(route);
        Screens.waitFor(() -> !markers(map).isEmpty());
        // A route line must exist before the weather marks are checked.
        assertFalse(RouteTabTest.<List<?>>listField(map, "lines").isEmpty());
        // one weather mark per district along the route, with the icon of the forecast the server has there
        List<Marker> marks = markers(map);
        // The marks' coordinates are joined in mark order into comma lists, each with a trailing
        // comma, the form that town() posts.
        StringBuilder lon = new StringBuilder(), lat = new StringBuilder();
        for (Marker m : marks) {
            lon.append(m.getPosition().longitude).append(',');
            lat.append(m.getPosition().latitude).append(',');
        }
        JSONArray forecast = town(lon.toString(), lat.toString());
        for (int i = 0; i < marks.size(); i++) {
            // Each mark's title is its index, which pairs it with the i-th forecast array in the
            // reply.
            assertEquals(String.valueOf(i), marks.get(i).getTitle());
            // The weather name (wep) in the first entry of each point's forecast picks the
            // expected icon resource.
            Bitmap expected = BitmapDescriptorFactory.fromResource(
                    WeatherUtils.getWeatherIconByName(forecast.getJSONArray(i).getJSONObject(0).getString("wep"))).getBitmap();
            assertTrue("mark " + i, expected.sameAs(((BitmapDescriptor) listField(marks.get(i), "icon")).getBitmap()));
        }
        // a tap on a mark opens no info window (the map's default one has no weather to show)
        tap(route, marks.get(marks.size() - 1));
        // The MapView, the first child of ll_map, has no children after the tap, so no info window
        // was added.
        assertEquals(0, ((ViewGroup) ((ViewGroup) route.findViewById(R.id.ll_map)).getChildAt(0)).getChildCount());

        // the start picked in the city list: the first city's districts, then another city's
        route.findViewById(R.id.text1).performClick();
        // Request code 200 identifies the start pick.
        ShadowActivity.IntentForResult pick = shadowOf(route).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        CityChooseActivity choose = Robolectric.buildActivity(CityChooseActivity.class, pick.intent).setup().get();
        ListView left = choose.findViewById(R.id.left_list);
        ListView right = choose.findViewById(R.id.right_list);
        // The left list has one row per city key of getCityMapByCityName(null). The right list has
        // one row per district of the selected city, and starts with Nanning's.
        assertEquals(City.getCityMapByCityName(null).size(), left.getAdapter().getCount());
        assertEquals(City.getCityMapByCityName(null).get("南宁市").size(), right.getAdapter().getCount());
        // Row 1 on the left selects another city. Its district at row 1 returns code 450202000000,
        // and the route's start text becomes that district's name.
        click(left, 1);
        assertEquals("城中区", rowText(right, 1, R.id.rightlist_text));
        click(right, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("450202000000", shadowOf(choose).getResultIntent().getStringExtra("city"));
        // Robolectric does not deliver the result between activities by itself, so it is handed to
        // the route screen here.
        shadowOf(route).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("城中区", ((TextView) route.findViewById(R.id.text1)).getText().toString());
        Screens.waitFor(() -> !markers(map).isEmpty());

        // swap start and end; back closes the page
        route.findViewById(R.id.change_layout).performClick();
        assertEquals("北海市", ((TextView) route.findViewById(R.id.text1)).getText().toString());
        assertEquals("城中区", ((TextView) route.findViewById(R.id.text2)).getText().toString());
        route.findViewById(R.id.left_layout).performClick();
        assertTrue(route.isFinishing());
    }

    @Test
    public void nationalCityListNarrowsAsYouTypeAndReturnsTheCity() {
        AboutCityListActivity list = Robolectric.buildActivity(AboutCityListActivity.class).setup().get();
        ListView cities = list.findViewById(R.id.listview);
        int all = cities.getAdapter().getCount();
        // The full list holds more than 300 cities.
        assertTrue(all > 300);
        // sorted by pinyin
        List<String> names = new ArrayList<>();
        // Each shown name is converted to pinyin, and those strings must already be in natural
        // string order.
        for (int i = 0; i < all; i++) names.add(com.pelledor.gxznwg.ui.widget.pinyin.PinYin.getPinYin(rowText(cities, i, R.id.cityName)));
        List<String> sorted = new ArrayList<>(names);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names);

        EditText query = list.findViewById(R.id.input_search_query);
        // A pinyin prefix narrows the list to one city. Filtering runs asynchronously, hence the
        // waits.
        query.setText("guil");
        Screens.waitFor(() -> cities.getAdapter().getCount() < all);
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("桂林", rowText(cities, 0, R.id.cityName));
        query.setText("");
        Screens.waitFor(() -> cities.getAdapter().getCount() == all);
        query.setText("南");
        Screens.waitFor(() -> cities.getAdapter().getCount() < all);
        // A Chinese character matches names that contain it.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) assertTrue(rowText(cities, i, R.id.cityName).contains("南"));
        click(cities, 0);
        // Picking a row returns result code 1001 with the row's name under CityName.
        assertEquals(1001, shadowOf(list).getResultCode());
        assertEquals(rowText(cities, 0, R.id.cityName), shadowOf(list).getResultIntent().getStringExtra("CityName"));
    }

    // ---- helpers ----

    private static AMap map(Activity activity) {
        // The MapView must be the first child of ll_map.
        return ((MapView) ((ViewGroup) activity.findViewById(R.id.ll_map)).getChildAt(0)).getMap();
    }

    private static List<Marker> markers(AMap map) {
        List<Marker> out = new ArrayList<>();
        // Only markers with a title count as weather marks; the others on the map have no title.
        for (Marker m : RouteTabTest.<List<Marker>>listField(map, "markers")) if (m.getTitle() != null) out.add(m);
        return out;
    }

    private static void tap(Activity activity, Marker marker) {
        MapView view = (MapView) ((ViewGroup) activity.findViewById(R.id.ll_map)).getChildAt(0);
        // Moving to zoom 14 on the marker puts it on screen, so its screenRect maps to a point
        // that can be touched. Each settle lets the camera and touch handling run.
        view.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 14));
        Screens.settle(50);
        Rect r = marker.screenRect(view.getMap().getProjection());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the marker's centre, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        Screens.settle(50);
    }

    private static void click(AdapterView<?> list, int position) {
        // A view built by getView is passed in, with the position also used as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The stub server's town forecasts for comma lists of points (the request the app posts). */
    private static JSONArray town(String lon, String lat) {
        try {
            // Posts to the stub's forecast endpoint directly, outside the app, to get the same
            // answer the route screen received.
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.20:5050/gyweather/mb/sevpWefc/townForecast2.do").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                // Builds {"lon":...,"lat":...} by serialising a one-entry map and splicing lat in
                // before its closing brace. lat is inserted unescaped, so it must contain no
                // quotes.
                out.write(JSON.toJSONString(java.util.Collections.singletonMap("lon", lon)).replace("}", ",\"lat\":\"" + lat + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter makes next() return the whole body as one token.
                return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
            }
        } catch (java.io.IOException e) {
            // An IO failure becomes an assertion error, so the test fails at this point.
            throw new AssertionError(e);
        }
    }
}
