/*
 * Opens activities and one view that no other navigation test reaches, each built with the intent
 * extras or stored values it reads. Each is checked against the stub backend's data: the old live
 * map's county polygons, the life-index detail pages, the alarm pop-up started by the receiver,
 * the titles of a few screens, and the image download of the time axis. Screens.waitFor polls
 * until asynchronous loads reach the views. polygons reads the map's private polygon list by
 * reflection.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.model.AlarmClock;
import com.pelledor.gxznwg.notification.AlarmReceiver;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Older versions and the remaining screens, started by the intents their code reads. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /**
     * Application context used to build intents and to write shared preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The title bar's id differs per screen (EaseTitleBar or easeTitleBar), so it is passed in.
     * The text is read from the bar's title child.
     */
    private static String title(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.title)).getText().toString();
    }

    /**
     * A reflection failure is rethrown as AssertionError, because this is called inside waitFor
     * lambdas that cannot throw checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static int polygons(AMap map) {
        try {
            Field f = AMap.class.getDeclaredField("polygons");
            f.setAccessible(true);
            return ((List<Object>) f.get(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void oldLiveMapColoursTheCountiesByElement() {
        LiveActivity_old a = Robolectric.buildActivity(LiveActivity_old.class).setup().get();
        // The MapView has no id of its own here. It is taken as the first child of the ll_map
        // container.
        AMap map = ((MapView) ((android.view.ViewGroup) a.findViewById(R.id.ll_map)).getChildAt(0)).getMap();
        TextView title = a.findViewById(R.id.textview);
        // Rain is the first element shown. Clicking tx_temp must change the title prefix to
        // temperature and redraw the county polygons.
        Screens.waitFor(() -> title.getText().toString().startsWith("广西全区各个县逐时雨量实况") && polygons(map) > 0);
        a.findViewById(R.id.tx_temp).performClick();
        Screens.waitFor(() -> title.getText().toString().startsWith("广西全区各个县逐时气温") && polygons(map) > 0);
    }

    @Test
    public void lifeIndexPagesForTheLocatedCity() {
        // The "type" extra selects which index page is loaded.
        Intent old = new Intent(app, LiveDetailActivity.class).putExtra("type", "紫外线");
        LiveDetailActivity a = Robolectric.buildActivity(LiveDetailActivity.class, old).setup().get();
        TextView content = a.findViewById(R.id.tv_content);
        Screens.waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("紫外线指数是指太阳在正午前后"));
        // This screen formats the date with zero padding (MM月dd日), while LiveDetailActivity2 below
        // uses M月d日, so March 5 appears as 03月05日 here and as 3月5日 there.
        assertTrue(title(a, R.id.EaseTitleBar).startsWith("紫外线指数 " + new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date())));
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
        assertTrue(a.findViewById(R.id.tv_tips).isShown());
        // the dress page shows its thickness and advice lines instead
        LiveDetailActivity dress = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent(app, LiveDetailActivity.class).putExtra("type", "着装")).setup().get();
        // For the dress index, the advice line tx2 must be filled and shown.
        TextView advice = dress.findViewById(R.id.tx2);
        Screens.waitFor(() -> advice.getText().length() > 0);
        assertTrue(advice.isShown());

        Intent current = new Intent(app, LiveDetailActivity2.class).putExtra("type", "洗车");
        LiveDetailActivity2 b = Robolectric.buildActivity(LiveDetailActivity2.class, current).setup().get();
        TextView value = b.findViewById(R.id.tv_shushi);
        Screens.waitFor(() -> value.getText().length() > 0);
        // The car-wash value must be one of the two verdict words.
        assertTrue(Arrays.asList("适宜", "不宜").contains(value.getText().toString()));
        assertEquals("洗车指数 (" + new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date()) + ")", title(b, R.id.EaseTitleBar));
        assertEquals(b.getString(R.string.xiche), ((TextView) b.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void alarmPopUpShowsTheClockAndTheChosenParts() {
        // One clock is saved under the key "07:30". A flag string is stored under the same key in
        // the "AlarmManager" preferences. With its second of four flags false, the assertions
        // below expect weather and wind shown and temperature hidden.
        HashMap<String, AlarmClock> clocks = new HashMap<>();
        AlarmClock clock = new AlarmClock();
        clock.time = "07:30";
        clocks.put("07:30", clock);
        AlarmClock.saveTime(app, clocks);
        app.getSharedPreferences("AlarmManager", Context.MODE_PRIVATE).edit().putString("07:30", "true,false,true,true").commit();

        // onReceive is called directly. The activity it starts is picked up from the shadow
        // application and built with that intent.
        new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ACTION_ALARM).putExtra("time", "07:30"));
        Intent open = shadowOf(app).getNextStartedActivity();
        AlarmDetailActivity a = Robolectric.buildActivity(AlarmDetailActivity.class, open).setup().get();
        // The pop-up shows the current time, not the clock's 07:30.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()), ((TextView) a.findViewById(R.id.detail_time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_weather).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.detail_temp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_wind).getVisibility());
        a.findViewById(R.id.detail_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void remainingScreensShowAsWritten() {
        assertNotNull(Robolectric.buildActivity(AlarmActivity.class).setup().get());
        // Only checks that the activity inflates content.
        assertNotNull(Robolectric.buildActivity(ChartTest.class).setup().get().findViewById(android.R.id.content));

        TianQiWangYanActivity view = Robolectric.buildActivity(TianQiWangYanActivity.class,
                new Intent(app, TianQiWangYanActivity.class).putExtra("markOnMap", "象鼻山")).setup().get();
        assertEquals("天气望眼", title(view, R.id.easeTitleBar));
        view.findViewById(R.id.easeTitleBar).findViewById(R.id.left_layout).performClick();
        assertTrue(view.isFinishing());

        MapDrawActivity radar = Robolectric.buildActivity(MapDrawActivity.class).setup().get();
        assertEquals("雷达回波", title(radar, R.id.EaseTitleBar));
        // Without a mapType extra the screen titles itself as radar. A mapType of 1 switches the
        // title to satellite cloud.
        MapDrawActivity cloud = Robolectric.buildActivity(MapDrawActivity.class,
                new Intent(app, MapDrawActivity.class).putExtra("mapType", 1)).setup().get();
        assertEquals("卫星云图", title(cloud, R.id.EaseTitleBar));
    }

    @Test
    public void timeAxisLoadsTheImageOfTheChosenTime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The axis is built on a plain Activity, and its listener keeps the bitmap it delivers.
        TimeAxis2 axis = new TimeAxis2(host);
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        axis.setOnTimeAxisViewPagerChangeListener(new TimeAxis2.TimeAxisViewPagerChangeListener() {
            @Override
            public void onImageDownloadFinish(int index, String tag, Bitmap bitmap) {
                shown.set(bitmap);
            }

            @Override
            public void onRoll(int index, String tag) {
            }
        });
        // Rounds now down to a half hour (1,800,000 ms) and steps back one more. For example,
        // 10:47 becomes 10:30 and then 10:00, so both images are for past times.
        long t = System.currentTimeMillis() / 1800000L * 1800000L - 1800000L;
        SimpleDateFormat label = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA), file = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        // Two entries, t minus half an hour and t. Their labels and image file names come from the
        // same instants, and the label of the latest entry is expected to be shown.
        axis.addItem(1, Arrays.asList(label.format(new Date(t - 1800000L)), label.format(new Date(t))),
                Arrays.asList("http://203.0.113.10:8833/cloud/" + file.format(new Date(t - 1800000L)) + ".png",
                        "http://203.0.113.10:8833/cloud/" + file.format(new Date(t)) + ".png"));
        assertEquals(label.format(new Date(t)), ((TextView) axis.findViewById(R.id.timeaxis_tv)).getText().toString());
        // Index 1 is the second entry. The test passes once onImageDownloadFinish has delivered a
        // bitmap.
        axis.downloadImage(1);
        Screens.waitFor(() -> shown.get() != null);
    }
}
