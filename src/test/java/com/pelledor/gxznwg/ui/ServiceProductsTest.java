/*
 * Opens each weather-product screen of the services tab under Robolectric, with the stub backend
 * answering its requests, then waits for the asynchronous loads and checks titles, highlight
 * colours, time lines, images and what was drawn on maps. Map contents are read by reflection on
 * private list fields of AMap: layers counts one named list, and lineThrough scans every polyline
 * point. The typhoon test goes from the live storm to a storm of a past year picked in a popup,
 * and on to the detail list. The last test swaps in failing or empty stub answers for specific
 * paths to reach the no-data paths.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.mirorix.baselib.view.TimeLine;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The services tab's weather products: live maps, radar, cloud, typhoon, forecast maps, scenic-area page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProductsTest {

    @Before
    public void setUp() {
        // Started before each test so screens get answers as soon as they load.
        StubBackend.start();
    }

    private static String title(Activity a) {
        // Reads the text of the title view inside the screen's shared title bar.
        return ((TextView) a.findViewById(R.id.EaseTitleBar).findViewById(R.id.title)).getText().toString();
    }

    /** What the map stand-in holds (its layers are private: read for the check only). */
    @SuppressWarnings("unchecked")
    private static int layers(AMap map, String name) {
        try {
            // The field is looked up by name, so a renamed field fails here instead of silently
            // counting nothing.
            Field f = AMap.class.getDeclaredField(name);
            f.setAccessible(true);
            // The field holds a list; only its size is returned, for example 1 after one ground
            // image is added.
            return ((List<Object>) f.get(map)).size();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion failures so the test fails instead of erroring
            // somewhere unrelated.
            throw new AssertionError(e);
        }
    }

    /** Whether a drawn line passes through the point. */
    @SuppressWarnings("unchecked")
    private static boolean lineThrough(AMap map, double lat, double lon) {
        try {
            Field f = AMap.class.getDeclaredField("lines");
            f.setAccessible(true);
            // Every point of every drawn polyline is checked, so a point inside a track counts as
            // much as an endpoint.
            for (com.amap.api.maps.model.Polyline l : (List<com.amap.api.maps.model.Polyline>) f.get(map)) {
                for (com.amap.api.maps.model.LatLng p : l.getPoints()) {
                    // A match needs both coordinates within 1e-6 degrees, which absorbs
                    // floating-point rounding of values such as 18.8.
                    if (Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6) return true;
                }
            }
            // No lines, or no matching point, gives false.
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static AMap map(Activity a, int id) {
        // The screens here use a MapView, except the typhoon screen, which reads a TextureMapView
        // directly.
        return ((com.amap.api.maps.MapView) a.findViewById(id)).getMap();
    }

    @Test
    public void liveMapsShowTheHourlyImageOfTheChosenElement() {
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TextView title = a.findViewById(R.id.textview);
        Screens.waitFor(() -> title.getText().toString().startsWith("广西全区各个县逐时气温"));
        // The expected hour comes from the device clock in the same format the title uses,
        // followed by the hour character.
        String hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new java.util.Date());
        assertTrue(title.getText().toString().contains(hour + "时"));
        // The first element's hourly image is drawn as one ground overlay.
        assertEquals(1, layers(map(a, R.id.live_map_view), "grounds"));

        a.findViewById(R.id.tx_rain).performClick();
        Screens.waitFor(() -> title.getText().toString().startsWith("广西全区各个县逐时雨量实况"));
        // The chosen element's label turns to the highlight blue.
        assertEquals(Color.parseColor("#0E77EA"), ((TextView) a.findViewById(R.id.tx_rain_text)).getCurrentTextColor());
        // Still one overlay after switching elements, so the new image replaces the old one
        // instead of being stacked on it.
        assertEquals(1, layers(map(a, R.id.live_map_view), "grounds"));

        a.findViewById(R.id.tx_shidu).performClick();
        Screens.waitFor(() -> title.getText().toString().startsWith("广西全区各个县逐时湿度"));
    }

    @Test
    public void radarShowsTheStationsAndTheFramesOfTheChosenOne() {
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grid_view);
        // At least two laid-out children are needed because child 1 is clicked later.
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
        // The time line is the second child of the f2 container.
        TimeLine line = (TimeLine) ((android.view.ViewGroup) a.findViewById(R.id.f2)).getChildAt(1);
        Screens.waitFor(() -> line.getData() != null && line.getData().size() == 6);
        // the newest frame is shown first
        assertEquals(5, line.getPosition());
        ImageView photo = a.findViewById(R.id.map_photo_view);
        Screens.waitFor(() -> photo.getDrawable() != null);
        TextView first = grid.getChildAt(0).findViewById(R.id.tv_location_name);
        // The first station is highlighted before any tap.
        assertEquals(Color.parseColor("#0E77EA"), first.getCurrentTextColor());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Selection is confirmed by the second station's label turning to the highlight blue.
        Screens.waitFor(() -> ((TextView) grid.getChildAt(1).findViewById(R.id.tv_location_name)).getCurrentTextColor() == Color.parseColor("#0E77EA"));
        // The time line is read again from f2 and must again hold six frames for the newly chosen
        // station.
        TimeLine line2 = (TimeLine) ((android.view.ViewGroup) a.findViewById(R.id.f2)).getChildAt(1);
        Screens.waitFor(() -> line2.getData() != null && line2.getData().size() == 6);
    }

    @Test
    public void cloudShowsTheNewestFrameWithItsTime() {
        CloudActivity a = Robolectric.buildActivity(CloudActivity.class).setup().get();
        TextView caption = a.findViewById(R.id.textview);
        Screens.waitFor(() -> caption.getText().toString().startsWith("卫星云图实况\n"));
        // The cloud time line is the last child of the drawerlayout container.
        TimeLine line = (TimeLine) ((android.view.ViewGroup) a.findViewById(R.id.drawerlayout)).getChildAt(
                ((android.view.ViewGroup) a.findViewById(R.id.drawerlayout)).getChildCount() - 1);
        List<String> frames = line.getData();
        assertEquals(6, frames.size());
        // The caption is the fixed prefix, a newline, then the frame at index 5, the newest.
        assertEquals("卫星云图实况\n" + frames.get(5), caption.getText().toString());
        ImageView photo = a.findViewById(R.id.map_photo_view);
        Screens.waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void typhoonShowsTheLiveOneAndAPastYearsTrackOnDemand() {
        TypoonActivity a = Robolectric.buildActivity(TypoonActivity.class).setup().get();
        TextView title = a.findViewById(R.id.text_title);
        Screens.waitFor(() -> title.getText().toString().startsWith("当前台风: "));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The code is the two-digit year from year % 100 followed by the storm number; a remainder
        // of 5 would give "507", with no leading zero.
        assertEquals("当前台风: " + year % 100 + "07 榕树  BANYAN", title.getText().toString());
        AMap map = ((TextureMapView) a.findViewById(R.id.map)).getMap();
        // the live track's newest observed point
        assertTrue(lineThrough(map, 18.8, 124.7));
        // its marker's info window tells where it is
        String where = null;
        // Only markers with a snippet at exactly that point are considered, and the last match
        // wins.
        for (com.amap.api.maps.model.Marker m : map.getMapScreenMarkers()) {
            if (m.getSnippet() != null && Math.abs(m.getPosition().latitude - 18.8) < 1e-6 && Math.abs(m.getPosition().longitude - 124.7) < 1e-6) where = m.getSnippet();
        }
        // The snippet doubles as the failure message, so a mismatch shows the actual text.
        assertTrue(where, where.contains("当前位置：124.7E°  18.8N°"));

        a.findViewById(R.id.map_typhoon_mark).performClick();
        // The year chooser is the newest popup window the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView years = (ListView) popup.getContentView();
        assertEquals(3, years.getAdapter().getCount());
        // Position 2 of the three listed years is the one two years back, as the title check below
        // confirms.
        years.performItemClick(years.getAdapter().getView(2, null, years), 2, 2);
        RecyclerView list = a.findViewById(R.id.typhoon_rv);
        Screens.waitFor(() -> a.findViewById(R.id.list_bottom_view).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView makes no child views until it is measured and laid out; the 1000 by 1000
        // box gives row 0 a view to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // a typhoon of two years ago has long stopped
        Screens.waitFor(() -> title.getText().toString().endsWith("已停止"));
        // The stopped storm's title uses the two-digit year two years back, its number and names,
        // and the stopped marker.
        assertEquals((year - 2) % 100 + "11 摩羯 YAGI 已停止", title.getText().toString());
        assertTrue(lineThrough(map, 21.9, 105.6));

        // The detail button starts the list screen with the typhoons shown as a serializable
        // typhoonList extra.
        a.findViewById(R.id.map_detile_mark).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(1, ((List<?>) detail.getSerializableExtra("typhoonList")).size());
        // The detail screen is built from the exact intent that was started, so it sees the same
        // list.
        TypoonDetailActivity detailScreen = Robolectric.buildActivity(TypoonDetailActivity.class, detail).setup().get();
        assertEquals("台风列表", title(detailScreen));
        ListView rows = detailScreen.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        Typhoon yagi = (Typhoon) ((List<?>) detail.getSerializableExtra("typhoonList")).get(0);
        // Each row shows the typhoon's datetime field.
        assertEquals(yagi.datetime, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void forecastMapsOfTheChosenElement() {
        // The element extra selects which forecast maps are loaded, and titleName goes straight
        // into the title bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RainfallForecastActivity.class)
                .putExtra("element", "TMAX").putExtra("titleName", "全国最高温度预报");
        RainfallForecastActivity a = Robolectric.buildActivity(RainfallForecastActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Three forecast maps are expected for this element.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("全国最高温度预报", ((TextView) a.findViewById(R.id.mEaseTitleBar).findViewById(R.id.title)).getText());
        // The no-data view stays hidden when maps arrive.
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void scenicAreaForecastOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://service.example:14433/jcfw/index.html#/pages/fore/scenicspot")
                .putExtra("title", "景区预报");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("景区预报", title(a));
        // The screen loads the url extra unchanged, as the WebView shadow records.
        assertEquals("https://service.example:14433/jcfw/index.html#/pages/fore/scenicspot",
                shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void cloudAndForecastMapsSayWhenThereIsNothing() {
        // During the block the cloud path answers with HTTP 500 and plain text, so the screen
        // takes its failure path.
        StubBackend.whileServerAnswers("/grid/youthSports/cloud", r -> r.reply(500, "text/plain", "服务器错误".getBytes("UTF-8")), () -> {
            CloudActivity a = Robolectric.buildActivity(CloudActivity.class).setup().get();
            Screens.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
            android.view.ViewGroup column = a.findViewById(R.id.drawerlayout);
            // With no frames the time line, the last child of the column, is hidden.
            assertEquals(View.GONE, column.getChildAt(column.getChildCount() - 1).getVisibility());
        });
        StubBackend.whileServerAnswers("/grid/youthSports/getForecastPicList",
                r -> r.json(com.alibaba.fastjson.JSON.parseObject("{\"code\":200,\"data\":{\"urlList\":[]}}")), () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RainfallForecastActivity.class)
                    .putExtra("element", "RAIN").putExtra("titleName", "全国降水预报");
            RainfallForecastActivity a = Robolectric.buildActivity(RainfallForecastActivity.class, intent).setup().get();
            Screens.waitFor(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        });
    }
}
