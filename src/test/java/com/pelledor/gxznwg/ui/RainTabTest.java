/*
 * Robolectric tests for RainMinFragment opened as the second tab of MainActivity. Each test starts
 * the backend, may change it, and only then calls open(). Minute-rain checks fetch the server's
 * reply for a point before and after the screen asks. Because that reply changes every 6 minutes,
 * either one is accepted, matched against both the tip text and the curve view's data. Radar
 * checks read the timeline's frames and the map's ground overlays through reflection.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.MainShellTest.launch;
import static com.pelledor.gxznwg.ui.MainShellTest.tab;
import static com.pelledor.gxznwg.ui.MainShellTest.tabs;
import static com.pelledor.gxznwg.ui.MainShellTest.title;
import static com.pelledor.gxznwg.ui.MainShellTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.view.ZnwgTimeLine;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rain tab (RainMinFragment): minute rain for a place, radar frames and the typhoon shortcut. */
@RunWith(RobolectricTestRunner.class)
public class RainTabTest {

    /**
     * Set by open() rather than setUp, so a test can prepare the server or fetch a baseline reply
     * before the tab is created.
     */
    private MainActivity main;
    private RainMinFragment rain;

    @Before
    public void setUp() {
        StubBackend.start();
    }

    private void open() {
        main = launch();
        // Child 1 of the tab strip is the rain tab.
        tabs(main).getChildAt(1).performClick();
        rain = tab(main, RainMinFragment.class);
    }

    private <T extends View> T view(int id) {
        return rain.getView().findViewById(id);
    }

    private static JSONObject stub(String url, String body) {
        try {
            // A non-null body makes this a JSON POST; a null body makes it a plain GET.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                // The "\\A" delimiter makes Scanner return the whole stream as one token.
                return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (java.io.IOException e) {
            // I/O errors become assertion failures, so callers need not declare them.
            throw new AssertionError(e);
        }
    }

    private static String newestRadarFrame() {
        // The server lists frames newest first (index 0), while the timeline shows them oldest
        // first.
        return stub("http://203.0.113.10:8833/grid/radar/radarImg2", "{\"date\":\"\"}").getJSONArray("o").getJSONObject(0).getString("time");
    }

    private static JSONObject minuteRain(String lon, String lat) {
        // Minute rain is a GET on port 8888 with "lon,lat" in the path.
        return stub("http://203.0.113.10:8888/NowcastData/r/fcst1/" + lon + "," + lat, null);
    }

    /**
     * Does what asks for the minute rain at the point and waits until the tip and the curve show the server's reply
     * (capped at 4). The server's reply moves on every 6 minutes, so the one before or the one after counts.
     */
    private void showsRainAt(String lon, String lat, Runnable ask) {
        StubBackend.waitUntilServed();
        JSONObject before = minuteRain(lon, lat);
        ask.run();
        TextView tips = view(R.id.tx_tips);
        Screens.waitFor(() -> {
            // Each poll tries the baseline reply and then a fresh one, covering a 6-minute
            // rollover between them.
            for (JSONObject reply : new JSONObject[]{before, minuteRain(lon, lat)}) {
                List<Double> curve = new ArrayList<>();
                // Each qpf value is capped at 4 (5.2 becomes 4.0, 1.3 stays). List.equals then
                // compares count, order and values with the curve's yRawData.
                for (Object v : reply.getJSONArray("qpf")) curve.add(Math.min(4, ((Number) v).doubleValue()));
                View line = ((ViewGroup) view(R.id.layout_top)).getChildAt(0);
                if (reply.getString("message").equals(tips.getText().toString())
                        && curve.equals(ReflectionHelpers.getField(line, "yRawData"))) return true;
            }
            return false;
        });
    }

    @Test
    public void minuteRainForTheStoredPlaceATappedPointAndATypedOne() {
        // Here opening the tab is the request: the stored place 108.366,22.817.
        showsRainAt("108.366", "22.817", this::open);
        assertEquals("108.366,22.817", ((TextView) view(R.id.test_jwd)).getText().toString());

        // a tap on the map: pin, place name and rain there
        MapView map = view(R.id.map);
        // The tap point is a quarter of the map's width and height in, and the projection turns it
        // into the LatLng the screen should look up.
        float x = map.getWidth() / 4f, y = map.getHeight() / 4f;
        LatLng point = map.getMap().getProjection().fromScreenLocation(new Point((int) x, (int) y));
        showsRainAt(String.valueOf(point.longitude), String.valueOf(point.latitude), () -> {
            long t = SystemClock.uptimeMillis();
            // A DOWN and an UP at the same spot 50 ms apart form a tap.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        assertEquals(point.longitude + "," + point.latitude, ((TextView) view(R.id.test_jwd)).getText().toString());
        // The title moves away from the stored place's title once the tapped point's name arrives.
        Screens.waitFor(() -> !"广西省 南宁市".equals(title(rain)));

        // a typed point, in a town (an address without 街道); an empty or malformed one is refused
        ((EditText) view(R.id.ed1_test)).setText("109.137");
        ((EditText) view(R.id.ed2_test)).setText("21.413");
        // tx_test submits the typed longitude and latitude.
        showsRainAt("109.137", "21.413", () -> view(R.id.tx_test).performClick());
        Screens.waitFor(() -> "银海区银滩镇银滩大道".equals(title(rain)));
        ((EditText) view(R.id.ed2_test)).setText("");
        view(R.id.tx_test).performClick();
        assertEquals("经纬度为空", toast());
        ((EditText) view(R.id.ed2_test)).setText(".");
        view(R.id.tx_test).performClick();
        assertEquals("经纬度格式错误", toast());
    }

    @Test
    public void radarFramesPlayOnTheMapAndTheTyphoonShortcutOpensTheTyphoonMap() {
        String before = newestRadarFrame();
        open();
        ZnwgTimeLine line = view(R.id.timeline);
        // Exactly six frames are expected.
        Screens.waitFor(() -> line.getData() != null && line.getData().size() == 6);
        // oldest first: the newest of the server's frames (it moves on every 6 minutes) comes last
        String newest = line.getData().get(5);
        // The frame time goes in as the message so a failure shows it.
        assertTrue(newest, newest.equals(before) || newest.equals(newestRadarFrame()));
        // each drawn step of the playing timeline lays its frame over the map
        AMap map = ((MapView) view(R.id.map)).getMap();
        // Each draw of the timeline onto an off-screen bitmap lets playback advance, until the
        // map's "grounds" list holds an overlay.
        Canvas canvas = new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888));
        Screens.waitFor(() -> {
            line.draw(canvas);
            return ((List<?>) ReflectionHelpers.getField(map, "grounds")).size() > 0;
        });

        view(R.id.map_typhoon_mark).performClick();
        assertEquals(TypoonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRadarFramesHideTheTimeline() {
        @SuppressWarnings("unchecked")
        Map<String, stubserver.StubServer.Route> routes = ReflectionHelpers.getField(StubBackend.start(), "routes");
        // put() returns the normal route, and the finally block restores it even when the wait
        // fails.
        stubserver.StubServer.Route old = routes.put("8833 /grid/radar/radarImg2", r -> r.json(JSON.parseObject("{\"code\":0,\"o\":[]}")));
        try {
            open();
            ZnwgTimeLine line = view(R.id.timeline);
            // With an empty "o" array the timeline is hidden with GONE.
            Screens.waitFor(() -> line.getVisibility() == View.GONE);
        } finally {
            routes.put("8833 /grid/radar/radarImg2", old);
        }
    }
}
