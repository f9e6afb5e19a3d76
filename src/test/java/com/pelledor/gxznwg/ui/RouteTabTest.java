/*
 * Robolectric tests for RouteFragment, hosted alone in a plain FragmentActivity's content view.
 * Clicks go through click(), which settles the main thread afterwards. Map taps centre the camera
 * on a marker and send a down/up pair at its screen rectangle. The test reads AMap's "markers" and
 * "lines" lists, and fields of other views, through listField(). Weather on the marks is compared
 * with what stub() gets from the server for the same query. pickPlace() acts out the round trip
 * through SeachPlaceActivity: it builds the search screen from the started intent and hands the
 * result back to the host.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mirorix.baselib.entity.Weather;
import com.mirorix.baselib.view.MultiDayWeatherView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.view.RouteSelectBottom;

import java.io.InputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The route tab (RouteFragment with MapHandler, RoutePlacesSectorBar, RouteSelectBottom), hosted as MainActivity's pager hosts it. */
@RunWith(RobolectricTestRunner.class)
public class RouteTabTest {

    /**
     * Rebuilt in setUp; root is its content view, and every lookup in the tests goes through it.
     */
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        StubBackend.start();
        // on a device utilcode's file provider initialises it on the main thread at start (no library manifests are merged here)
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously so its views exist at once; settle(200)
        // then lets its first loads run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RouteFragment()).commitNow();
        root = activity.findViewById(android.R.id.content);
        Screens.settle(200);
    }

    @Test
    public void scenicStationAndAirportMarksToggleWithTheirWeather() {
        click(R.id.ll_map_attarctions);
        // This is the same query for the starting place 108.366,22.817 at zoom 9.0; each scenic
        // mark must carry that entry's tem and wep.
        JSONArray scenic = stub("/grid/wayScenery/nearScenicAndWeather?longitude=108.366&latitude=22.817&zoomLevel=9.0").getJSONArray("data");
        Screens.waitFor(() -> titles().size() == scenic.size());
        for (int i = 0; i < scenic.size(); i++) {
            MarkOnMap mark = markNamed(scenic.getJSONObject(i).getString("stationName"));
            assertEquals(scenic.getJSONObject(i).getString("tem"), mark.daytem);
            assertEquals(scenic.getJSONObject(i).getString("wep"), mark.daywep);
        }
        // An active toggle shows its text in the theme colour; once switched off it is black.
        assertEquals(activity.getResources().getColor(R.color.color_theme_color), text(R.id.map_attractions_text).getCurrentTextColor());

        // airports join the scenic spots; a second tap on scenic takes only those off
        click(R.id.ll_map_airport);
        JSONArray airports = stub("/grid/wayScenery/nearAirportAndWeather?longitude=108.366&latitude=22.817").getJSONArray("data");
        // Scenic and airport marks are counted together. After scenic is switched off, only the
        // airport names remain, in the server's order.
        Screens.waitFor(() -> titles().size() == scenic.size() + airports.size());
        click(R.id.ll_map_attarctions);
        Screens.settle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < airports.size(); i++) names.add(airports.getJSONObject(i).getString("stationName"));
        assertEquals(names, titles());
        assertEquals(activity.getResources().getColor(R.color.black), text(R.id.map_attractions_text).getCurrentTextColor());
    }

    @Test
    public void aTapOnTheOwnPlaceMarkOpensNoWindow() {
        click(R.id.map_anchorpoint_mark);
        Marker own = null;
        // The own-place mark is a marker with no attached object; if there were several, the last
        // would be kept.
        for (Marker m : markers()) if (m.getObject() == null) own = m;
        tap(own);
        assertFalse(own.isInfoWindowShown());
    }

    @Test
    public void routeFromStartThroughViaToEndWithWeatherPerDistrict() {
        // the end from the place search, the way the footer opens it
        pickPlace(R.id.end_ly_bottom, "北海");
        assertEquals("北海市", text(R.id.end_text_bottom).getText().toString());
        // a via point from a scenic mark's window
        click(R.id.ll_map_attarctions);
        Screens.waitFor(() -> markNamed("青秀山") != null);
        tap(markerNamed("青秀山"));
        // The window's path button adds the scenic spot as a via point.
        root.findViewById(R.id.textView_set_snippet_path).performClick();
        Screens.settle(100);
        assertEquals("青秀山", ((TextView) root.findViewById(R.id.city_name_text)).getText().toString());

        click(R.id.change_txt);
        // Besides the start and end marks, more than 3 titles means district marks along the route
        // have appeared.
        Screens.waitFor(() -> markNamed("北海市") != null && markNamed("广西省 南宁市") != null && titles().size() > 3);
        Screens.settle(300);
        // A non-empty "lines" list means the route was drawn.
        assertFalse(RouteTabTest.<List<?>>listField(map(), "lines").isEmpty());
        // every district along the way shows the live weather the server has for its point
        for (String title : titles()) {
            MarkOnMap mark = markNamed(title);
            JSONObject live = stub("/grid/liveWeather/weatherInfo?latitude=" + mark.latitude + "&longitude=" + mark.longitude).getJSONObject("data");
            // The title is the failure message, so a wrong district is named.
            assertEquals(title, live.getString("temp"), mark.daytem);
        }
        assertTrue(titles().toString(), titles().contains("南宁市 青秀区"));
        assertTrue(titles().toString(), titles().contains("北海市 海城区"));
    }

    @Test
    public void aRoutePointsForecastFillsTheBottomPanel() {
        pickPlace(R.id.end_ly_bottom, "柳州");
        click(R.id.change_txt);
        Screens.waitFor(() -> markNamed("柳州市") != null && titles().size() > 2);
        Screens.settle(300);
        // the topmost mark: the last one drawn
        Marker point = markers().get(markers().size() - 1);
        // Zooming to 14 spreads the marks out so the tap lands on this one.
        tap(point, 14);
        root.findViewById(R.id.maplocation_more).performClick();
        RouteSelectBottom bottom = root.findViewById(R.id.RouteSelectBottom);
        Screens.waitFor(() -> bottom.getVisibility() == View.VISIBLE);

        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(point.getTitle(), pager.getAdapter().getPageTitle(0));
        // The day list is read from the first page's MultiDayWeatherView.
        List<Weather> days = listField(pager.getChildAt(0).findViewById(R.id.day_weather_view), "mData");
        MarkOnMap end = (MarkOnMap) point.getObject();
        JSONObject data = stub("/grid/weatherForecast/10Day?longitude=" + end.longitude + "&latitude=" + end.latitude).getJSONObject("data");
        JSONArray span = data.getJSONArray("span");
        // A first span ending in "08" is skipped. With first = 1, the high is tem[1], the low
        // tem[2] and the title weeks[1]; otherwise indexes 0, 1 and 0 are used.
        int first = span.getString(0).endsWith("08") ? 1 : 0;
        // the first full day: its day and night temperatures, under its own date
        Weather day = days.get(first);
        assertEquals(data.getJSONArray("tem").getFloatValue(first), day.gethTemperature(), 0.01);
        assertEquals(data.getJSONArray("tem").getFloatValue(first + 1), day.getlTemperature(), 0.01);
        assertEquals(data.getJSONArray("weeks").getString(first), day.getTitle());

        root.findViewById(R.id.close_bt).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void aScenicMarksDetailPageShowsTheSpot() {
        click(R.id.ll_map_attarctions);
        Screens.waitFor(() -> markNamed("青秀山") != null);
        tap(markerNamed("青秀山"));
        assertEquals("青秀山", ((TextView) root.findViewById(R.id.textView_cityname)).getText().toString());
        root.findViewById(R.id.button_go_detail).performClick();
        // The detail button starts SceneryDetailActivity; its intent is then used to build that
        // page here.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());

        SceneryDetailActivity page = Robolectric.buildActivity(SceneryDetailActivity.class, detail).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/sight_detail.html", shadowOf(web).getLastLoadedUrl());
        // The page registers itself as the "Native" JavaScript interface, and getSceneryInfo()
        // returns the spot as JSON.
        JSONObject spot = JSON.parseObject(((SceneryDetailActivity) shadowOf(web).getJavascriptInterface("Native")).getSceneryInfo());
        assertEquals("青秀山", spot.getString("stationName"));
        assertEquals(markNamed("青秀山").daytem, spot.getString("daytem"));
        // The page's HTML must call Native.getSceneryInfo() to read the spot.
        assertTrue(asset("html/sight_detail.html").contains("Native.getSceneryInfo()"));
        page.findViewById(R.id.imageView_return).performClick();
        assertTrue(page.isFinishing());

        // the play button opens the weather camera page
        tap(markerNamed("青秀山"));
        // A new tap reopens the window, since the detail step went through the page built above.
        root.findViewById(R.id.button_play_tian_qi_wang_yan).performClick();
        assertEquals(TianQiWangYanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNeedsAnEndAndClearingResetsThePlaces() {
        // A search with no end place only shows a toast, and so does the footer's time row.
        click(R.id.change_txt);
        assertEquals("请输入终点位置！", ShadowToast.getTextOfLatestToast());
        click(R.id.time_ly_bottom);
        assertEquals("请设置终点", ShadowToast.getTextOfLatestToast());
        // a start date can be picked, but only its label changes
        click(R.id.time_ly_header);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is confirmed with its preset date.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertEquals("日期预报功能建设中，敬请期待，谢谢~", ShadowToast.getTextOfLatestToast());
        // DatePicker months count from 0, so month 0, day 5 should read "1月5日".
        assertEquals((picker.getDatePicker().getMonth() + 1) + "月" + picker.getDatePicker().getDayOfMonth() + "日",
                text(R.id.time_text_header).getText().toString());

        pickPlace(R.id.end_ly_bottom, "桂林");
        pickPlace(R.id.add_path, "柳州");
        // Adding a via point shows the extra places list; clearing hides it and the path bar and
        // resets the end label.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_showMoreList).getVisibility());
        click(R.id.clear_path);
        assertEquals("输入地名", text(R.id.end_text_bottom).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ll_showMoreList).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.path_bottom).getVisibility());
        click(R.id.change_txt);
        assertEquals("请输入终点位置！", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Opens the place search from a row of the places card, types the keyword, picks the first hit, hands the result back. */
    private void pickPlace(int row, String keyword) {
        click(row);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The search screen is told it was opened from the route tab.
        assertEquals("ROUTE_FRAGMENT", started.intent.getStringExtra("TYPE"));
        SeachPlaceActivity search = Robolectric.buildActivity(SeachPlaceActivity.class, started.intent).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText(keyword);
        // A non-null adapter means the search results for the keyword have arrived.
        Screens.waitFor(() -> ((android.widget.ListView) search.findViewById(R.id.listview)).getAdapter() != null);
        android.widget.ListView list = search.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The search screen's result code and intent are delivered to the host as if it had
        // finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle(50);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Settling after each click lets work posted by the click run before assertions.
        Screens.settle(50);
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private MapView mapView() {
        // The MapView is the first child of ll_map.
        return (MapView) ((android.view.ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(0);
    }

    private AMap map() {
        return mapView().getMap();
    }

    private List<Marker> markers() {
        return listField(map(), "markers");
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        // Untitled markers are left out, so counts and lists cover only named marks.
        for (Marker m : markers()) if (m.getTitle() != null) out.add(m.getTitle());
        return out;
    }

    private Marker markerNamed(String title) {
        for (Marker m : markers()) if (title.equals(m.getTitle())) return m;
        return null;
    }

    private MarkOnMap markNamed(String title) {
        Marker m = markerNamed(title);
        return m == null ? null : (MarkOnMap) m.getObject();
    }

    /** Taps the map where the marker is drawn, after centring the camera on it (and zooming in, where given). */
    private void tap(Marker marker, float... zoom) {
        assertNotNull(marker);
        // Without a zoom only the centre moves; with one the camera also zooms.
        map().moveCamera(zoom.length == 0 ? com.amap.api.maps.CameraUpdateFactory.changeLatLng(marker.getPosition())
                : com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom[0]));
        Screens.settle(50);
        // The marker's screen rectangle is read after the camera settles, so the tap lands at its
        // current centre.
        Rect r = marker.screenRect(map().getProjection());
        long t = SystemClock.uptimeMillis();
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        Screens.settle(50);
    }

    @SuppressWarnings("unchecked")
    static <T> T listField(Object owner, String name) {
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    /** What the stub server answers at a path of the app's host (through the proxy the backend set). */
    static JSONObject stub(String path) {
        // A plain GET to the app's host on port 8833 with the path appended.
        try (InputStream in = new URL("http://203.0.113.10:8833" + path).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private String asset(String name) {
        try (InputStream in = activity.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read() returns -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
