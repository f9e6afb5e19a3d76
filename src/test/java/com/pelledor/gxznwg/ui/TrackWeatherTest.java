/*
 * Drives the track-weather screen under Robolectric and checks what it shows against the JSON the
 * stub backend returns for the same requests: the track list, the live layers and the forecast
 * slots. setUp starts the backend, reads the track list and only then builds the activity, so
 * index 0 of tracks is the track the screen opens on. The helpers read texts, tap a row of a
 * RecyclerView once it has been laid out, look for a marker at an "lng,lat" point, and count the
 * map's ground overlays by reflection. Each test waits with drawn until asynchronous replies have
 * reached the views before it asserts.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.OverviewAndWarningTest.drawn;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Track weather, opened from the youth-sports home (no extras), on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TrackWeatherTest {

    /**
     * Prefix of the youth-sports endpoints. Each reply(...) call appends the same path and query
     * the activity requests, so the JSON compared matches what the screen received.
     */
    private static final String Y = "http://203.0.113.10:8833/grid/youthSports/";
    private TrackWeatherActivity a;
    private JSONArray tracks;

    @Before
    public void setUp() throws Exception {
        // The backend has to be up before reply is called and before the activity starts loading.
        StubBackend.start();
        tracks = reply(Y + "getTrackList").getJSONArray("data");
        a = Robolectric.buildActivity(TrackWeatherActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) ((EaseTitleBar) a.findViewById(R.id.EaseTitleBar)).findViewById(R.id.title)).getText().toString();
    }

    /**
     * row is an index among the laid-out children, not an adapter position, so the method waits
     * until more than row children exist. A viewId of 0 clicks the whole row; any other id clicks
     * that child inside the row.
     */
    private void tap(int listId, int row, int viewId) {
        RecyclerView list = a.findViewById(listId);
        drawn(() -> list.getChildCount() > row);
        View item = list.getChildAt(row);
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /**
     * lngLat holds longitude first: for "108.3,22.8", p[0] is compared with the marker's longitude
     * and p[1] with its latitude, each within 1e-6 degrees. It returns false when the map has no
     * markers.
     */
    private static boolean markerAt(AMap map, String lngLat) {
        String[] p = lngLat.split(",");
        for (Marker m : map.getMapScreenMarkers()) {
            if (Math.abs(m.getPosition().longitude - Double.parseDouble(p[0])) < 1e-6
                    && Math.abs(m.getPosition().latitude - Double.parseDouble(p[1])) < 1e-6) return true;
        }
        return false;
    }

    /** The ground overlays (radar frames) on the map; the stand-in keeps them in a private list. */
    @SuppressWarnings("unchecked")
    private static int grounds(AMap map) throws ReflectiveOperationException {
        // Any failed reflective lookup is passed on to the test as a ReflectiveOperationException.
        Field f = AMap.class.getDeclaredField("grounds");
        f.setAccessible(true);
        return ((List<Object>) f.get(map)).size();
    }

    @Test
    public void liveLayersOfTheFirstTrackRadarAndAnotherTrack() throws Exception {
        // The test needs the list to hold at least two tracks.
        JSONObject first = tracks.getJSONObject(0), second = tracks.getJSONObject(1);
        JSONObject live = reply(Y + "getTrackWeatherRealList?id=" + first.getString("id")).getJSONObject("data");
        AMap map = ((MapView) a.findViewById(R.id.track_map)).getMap();
        // It waits for both the temperature title and at least one marker, because the text and
        // the markers can be set at different moments.
        drawn(() -> live.getString("temTitle").equals(text(R.id.tv_tip)) && !map.getMapScreenMarkers().isEmpty());
        assertEquals(first.getString("name"), text(R.id.tv_track_name));
        assertEquals(first.getString("distance") + "km", text(R.id.tv_track_distance));
        assertEquals("赛道天气实况", title());
        // start, end and a value bubble on the first point of each temperature segment
        JSONArray tem = live.getJSONArray("tem");
        // The value bubble is looked for on the last segment, at its first point.
        assertTrue(markerAt(map, tem.getJSONObject(tem.size() - 1).getJSONArray("points").getString(0)));

        // Row 1 of the live layer list is rain, row 4 is radar and row 0 is temperature, as the
        // tip assertions below show.
        tap(R.id.rv_live_setting, 1, 0);
        assertEquals(live.getString("rainTitle"), text(R.id.tv_tip));
        a.findViewById(R.id.ll_tuli).performClick();
        RecyclerView legend = a.findViewById(R.id.rv_live_color);
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(7, legend.getAdapter().getItemCount()); // the rain classes

        tap(R.id.rv_live_setting, 4, 0);
        assertEquals(live.getString("radarTitle"), text(R.id.tv_tip));
        assertEquals(View.VISIBLE, a.findViewById(R.id.track_timeline).getVisibility());
        // zooming in on the track leaves the radar alone: the rain layer is not drawn again
        String[] p = tem.getJSONObject(0).getJSONArray("points").getString(0).split(",");
        // LatLng takes latitude before longitude, so the "lng,lat" pair is swapped here: p[1] goes
        // first, then p[0].
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[0])), 12));
        // Runs the camera-change callbacks queued on the main looper before the marker check.
        ShadowLooper.idleMainLooper();
        // With radar chosen, the zoom must leave no markers on the map.
        assertTrue(map.getMapScreenMarkers().isEmpty());

        // ll_down expands the track list. Row 1 of that list is the second track.
        a.findViewById(R.id.ll_down).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_expand).getVisibility());
        tap(R.id.rv_trackList, 1, 0);
        JSONObject live2 = reply(Y + "getTrackWeatherRealList?id=" + second.getString("id")).getJSONObject("data");
        drawn(() -> live2.getString("temTitle").equals(text(R.id.tv_tip)) && markerAt(map,
                live2.getJSONArray("tem").getJSONObject(0).getJSONArray("points").getString(0)));
        assertEquals(second.getString("name"), text(R.id.tv_track_name));

        // radar frames that arrive after another layer was chosen are not drawn over it
        tap(R.id.rv_live_setting, 4, 0);
        tap(R.id.rv_live_setting, 0, 0);
        StubBackend.waitUntilServed();
        ShadowLooper.idleMainLooper();
        assertEquals(live2.getString("temTitle"), text(R.id.tv_tip));
        assertEquals(0, grounds(map));
    }

    @Test
    public void forecastSlotsShowTheirTitlesForTemperatureAndRain() throws Exception {
        // Waits for the first live load to fill the tip before switching tabs.
        drawn(() -> text(R.id.tv_tip).length() > 0);
        JSONObject fc = reply(Y + "getTrackWeatherForecastList?id=" + tracks.getJSONObject(0).getString("id")).getJSONObject("data");
        a.findViewById(R.id.tv_tab_predict).performClick();
        RecyclerView slots = a.findViewById(R.id.rv_predict_time);
        // In the forecast reply, temTitle and rainTitle are arrays indexed by time slot. A fresh
        // tab shows slot 0.
        drawn(() -> fc.getJSONArray("temTitle").getString(0).equals(text(R.id.tv_tip)) && slots.getChildCount() > 0);
        assertEquals("赛道天气预测", title());
        // One slot row per entry of the time array.
        assertEquals(fc.getJSONArray("time").size(), slots.getAdapter().getItemCount());
        assertEquals(fc.getJSONArray("time").getString(0), ((TextView) slots.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        // Tapping ll_time in row 2 selects slot 2. Switching to rain keeps that slot, so the tip
        // becomes rainTitle[2]. A later tap on row 4 gives rainTitle[4].
        tap(R.id.rv_predict_time, 2, R.id.ll_time);
        assertEquals(fc.getJSONArray("temTitle").getString(2), text(R.id.tv_tip));
        tap(R.id.rv_predict_setting, 1, 0);
        assertEquals(fc.getJSONArray("rainTitle").getString(2), text(R.id.tv_tip));
        tap(R.id.rv_predict_time, 4, R.id.ll_time);
        assertEquals(fc.getJSONArray("rainTitle").getString(4), text(R.id.tv_tip));

        // the tab opened again starts from the first slot
        a.findViewById(R.id.tv_tab_predict).performClick();
        drawn(() -> fc.getJSONArray("temTitle").getString(0).equals(text(R.id.tv_tip)));
        tap(R.id.rv_predict_setting, 1, 0);
        assertEquals(fc.getJSONArray("rainTitle").getString(0), text(R.id.tv_tip));
    }

    @Test
    public void switchingElementKeepsTheChosenSlotsMarks() throws Exception {
        drawn(() -> text(R.id.tv_tip).length() > 0);
        // The whole reply is kept so one point can be changed and served back to the activity.
        JSONObject reply = reply(Y + "getTrackWeatherForecastList?id=" + tracks.getJSONObject(0).getString("id"));
        JSONArray points = reply.getJSONObject("data").getJSONObject("rain").getJSONArray("rain3").getJSONObject(0).getJSONArray("points");
        // When the segment has a single point, p1 falls back to p0, and own is then that same
        // point.
        String[] p0 = points.getString(0).split(","), p1 = points.size() > 1 ? points.getString(1).split(",") : p0;
        // a point that only the third slot's rain has, between the track's first two
        String own = (Double.parseDouble(p0[0]) + Double.parseDouble(p1[0])) / 2 + "," + (Double.parseDouble(p0[1]) + Double.parseDouble(p1[1])) / 2;
        // rain3 is the data for the slot in row 2, which is tapped below.
        points.set(0, own);
        AMap map = ((MapView) a.findViewById(R.id.track_map)).getMap();
        // While the lambda runs, this forecast path answers with the modified reply. A marker at
        // own therefore proves that the rain marks come from the chosen slot.
        StubBackend.whileServerAnswers("/grid/youthSports/getTrackWeatherForecastList", r -> r.json(reply), () -> {
            a.findViewById(R.id.tv_tab_predict).performClick();
            RecyclerView slots = a.findViewById(R.id.rv_predict_time);
            drawn(() -> slots.getChildCount() > 2);
            tap(R.id.rv_predict_time, 2, R.id.ll_time);
            tap(R.id.rv_predict_setting, 1, 0);
            assertTrue(markerAt(map, own));
        });
    }
}
