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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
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

/** The rain tab (RainMinFragment): minute rain for a place (J7), radar frames and the typhoon shortcut (J8). */
@RunWith(RobolectricTestRunner.class)
public class RainTabTest {

    private MainActivity main;
    private RainMinFragment rain;

    @Before
    public void setUp() {
        StubBackend.start();
        MainShellTest.freshInstall();
    }

    private void open() {
        main = launch();
        tabs(main).getChildAt(1).performClick();
        rain = tab(main, RainMinFragment.class);
    }

    private <T extends View> T view(int id) {
        return rain.getView().findViewById(id);
    }

    private static JSONObject stub(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject minuteRain(String lon, String lat) {
        return stub("http://203.0.113.10:8888/NowcastData/r/fcst1/" + lon + "," + lat, null);
    }

    private void waitForTips(String lon, String lat) {
        TextView tips = view(R.id.tx_tips);
        Screens.waitFor(() -> minuteRain(lon, lat).getString("message").equals(tips.getText().toString()));
    }

    @Test
    public void minuteRainForTheStoredPlaceATappedPointAndATypedOne() {
        open();
        waitForTips("108.366", "22.817");
        assertEquals("108.366,22.817", ((TextView) view(R.id.test_jwd)).getText().toString());
        // the curve: the server's values, capped at 4
        List<Double> expected = new ArrayList<>();
        for (Object v : minuteRain("108.366", "22.817").getJSONArray("qpf")) expected.add(Math.min(4, ((Number) v).doubleValue()));
        View curve = ((ViewGroup) view(R.id.layout_top)).getChildAt(0);
        assertEquals(expected, ReflectionHelpers.getField(curve, "yRawData"));

        // a tap on the map: pin, place name and rain there
        MapView map = view(R.id.map);
        float x = map.getWidth() / 4f, y = map.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        String[] point = ((TextView) view(R.id.test_jwd)).getText().toString().split(",");
        assertTrue(Double.parseDouble(point[0]) < 108.366 && Double.parseDouble(point[1]) > 22.817);
        waitForTips(point[0], point[1]);
        Screens.waitFor(() -> !"广西省 南宁市".equals(title(rain)));

        // a typed point; an empty one is refused
        ((EditText) view(R.id.ed1_test)).setText("110.29");
        ((EditText) view(R.id.ed2_test)).setText("25.27");
        view(R.id.tx_test).performClick();
        waitForTips("110.29", "25.27");
        ((EditText) view(R.id.ed2_test)).setText("");
        view(R.id.tx_test).performClick();
        assertEquals("经纬度为空", toast());
    }

    @Test
    public void radarFramesPlayOnTheMapAndTheTyphoonShortcutOpensTheTyphoonMap() {
        open();
        JSONArray frames = stub("http://203.0.113.10:8833/grid/radar/radarImg2", "{\"date\":\"\"}").getJSONArray("o");
        ZnwgTimeLine line = view(R.id.timeline);
        Screens.waitFor(() -> line.getData() != null && line.getData().size() == frames.size());
        // oldest first
        assertEquals(frames.getJSONObject(0).getString("time"), line.getData().get(frames.size() - 1));
        // each drawn step of the playing timeline lays its frame over the map
        AMap map = ((MapView) view(R.id.map)).getMap();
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
        stubserver.StubServer.Route old = routes.put("8833 /grid/radar/radarImg2", r -> r.json(JSON.parseObject("{\"code\":0,\"o\":[]}")));
        try {
            open();
            ZnwgTimeLine line = view(R.id.timeline);
            Screens.waitFor(() -> line.getVisibility() == View.GONE);
        } finally {
            routes.put("8833 /grid/radar/radarImg2", old);
        }
    }
}
