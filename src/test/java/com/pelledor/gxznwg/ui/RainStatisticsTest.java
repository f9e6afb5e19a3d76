/*
 * Robolectric tests for RainStatisticsActivity that talk to StubBackend through the screen and
 * also put their own questions to the same server. setUp builds a fresh activity for each test,
 * and every test first waits for the initial rows. After that, a test compares list cells, labels
 * and paging arrows with the server's reply to a question that question() builds from the screen's
 * current fields. ask() sends that JSON body itself and keeps only the reply's inner "data"
 * object. The expected values therefore always come from the server's own reply and are never
 * fixed in the test.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Station rain statistics (nothing opens the screen): periods, station classes, city filter, paging. */
@RunWith(RobolectricTestRunner.class)
public class RainStatisticsTest {

    /**
     * Rebuilt in setUp for each test, so no screen state carries over between tests.
     */
    private RainStatisticsActivity a;
    private ListView list;

    @Before
    public void setUp() {
        // The backend has to be running before the activity is built, because the screen starts
        // loading rows without any interaction (each test only waits).
        StubBackend.start();
        a = Robolectric.buildActivity(RainStatisticsActivity.class).setup().get();
        list = a.findViewById(R.id.ListView);
    }

    /** The stub server's own answer to the screen's question. */
    private static JSONObject ask(String unit, JSONObject body) throws Exception {
        // The unit picks the endpoint: "min" for the minute periods, "hor" for the hourly ones.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8833/grid//mb/rainfall/" + unit + ".do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream finishes the request body before getInputStream() reads the
        // reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // The whole body is buffered before it is decoded as UTF-8, so multi-byte characters
            // are never split.
            for (int b; (b = in.read()) != -1; ) buf.write(b);
        }
        // The inner object holds the row array "data" along with the paging fields "page" and
        // "sumPage".
        return JSON.parseObject(buf.toString("UTF-8")).getJSONObject("data");
    }

    private JSONObject question(String type, String page) {
        // fastjson's ordered constructor keeps the keys in insertion order.
        JSONObject q = new JSONObject(true);
        q.put("isAll", "true");
        // City, county, start and end are read off the screen, so the question matches whatever
        // the screen is showing right now.
        q.put("city", text(R.id.rainstatistics_choosecity));
        q.put("county", text(R.id.rainstatistics_choosecontry));
        q.put("type", type);
        q.put("page", page);
        q.put("start", text(R.id.rainstatistics_tv_bt));
        q.put("end", text(R.id.rainstatistics_tv_et));
        return q;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String cell(int row, int id) {
        // A fresh row view comes from the adapter with no convertView, so cells can be read even
        // when the list is not laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private String label(int buttonId) {
        LinearLayout b = a.findViewById(buttonId);
        // The button's caption is the last child of its LinearLayout.
        return ((TextView) b.getChildAt(b.getChildCount() - 1)).getText().toString();
    }

    private void waitForRows() {
        // Both conditions are needed: rows and the observation-time line can update apart, and
        // later assertions read both.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0 && text(R.id.time).startsWith("观测时间："));
    }

    @Test
    public void tenMinuteRainOfTheStoredCityFirst() throws Exception {
        waitForRows();
        assertEquals("南宁市", text(R.id.rainstatistics_choosecity));
        assertEquals("10min", label(R.id.rainstatistics_btn_1h));
        // the screen asks for the highlighted 10-minute period
        JSONObject reply = ask("min", question("10min", "1"));
        // The row count must equal the length of the server's row array for page 1.
        assertEquals(reply.getJSONArray("data").size(), list.getAdapter().getCount());
        JSONObject first = reply.getJSONArray("data").getJSONObject(0);
        assertEquals(first.getString("Station_Id"), cell(0, R.id.station));
        assertEquals(first.getString("total"), cell(0, R.id.pre));
        assertEquals(first.getString("Station_Name"), cell(0, R.id.stationName));
        assertEquals("观测时间：" + first.getString("time"), text(R.id.time));
    }

    @Test
    public void allCitiesArePagedTenAtATime() throws Exception {
        waitForRows();
        a.findViewById(R.id.rainstatistics_choosecity).performClick();
        // The wait is for a dialog whose row container exists, not just for any dialog.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.emptyview_layout) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup rows = d.findViewById(R.id.emptyview_layout);
        assertEquals("全部", ((TextView) rows.getChildAt(0)).getText().toString());
        // The first row is the all-cities choice; the county field follows it.
        rows.getChildAt(0).performClick();
        // For all cities the first page has exactly 10 rows. The left arrow is off on page 1, and
        // the right arrow is on because more pages follow.
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("全部", text(R.id.rainstatistics_choosecontry));
        assertFalse(a.findViewById(R.id.rainstatistics_action_left).isEnabled());
        assertTrue(a.findViewById(R.id.rainstatistics_action_right).isEnabled());

        a.findViewById(R.id.rainstatistics_action_right).performClick();
        // The same question for page 2 gives the expected rows. The test expects page 2 to be the
        // last page, so the right arrow turns off.
        JSONObject reply = ask("min", question("10min", "2"));
        Screens.waitFor(() -> list.getAdapter().getCount() == reply.getJSONArray("data").size());
        assertEquals(reply.getJSONArray("data").getJSONObject(0).getString("Station_Id"), cell(0, R.id.station));
        assertTrue(a.findViewById(R.id.rainstatistics_action_left).isEnabled());
        assertFalse(a.findViewById(R.id.rainstatistics_action_right).isEnabled());
    }

    @Test
    public void hourlyRainAndNationalStationsOnly() throws Exception {
        waitForRows();
        AdapterView<?> kinds = a.findViewById(R.id.HorizontalListView1);
        // Position 1 of the period strip switches to hourly periods. The highlighted caption
        // becomes "1h" and text_4 becomes "12h".
        kinds.performItemClick(null, 1, 1);
        Screens.waitFor(() -> "1h".equals(label(R.id.rainstatistics_btn_1h)));
        assertEquals("12h", text(R.id.text_4));
        String first = ask("hor", question("1h", "1")).getJSONArray("data").getJSONObject(0).getString("Station_Id");
        Screens.waitFor(() -> list.getAdapter().getCount() > 0 && first.equals(cell(0, R.id.station)));

        AdapterView<?> classes = a.findViewById(R.id.HorizontalListView2);
        // Choosing position 1 of the station-class strip matches the same question with isAll set
        // to "false".
        classes.performItemClick(null, 1, 1);
        JSONObject q = question("1h", "1");
        q.put("isAll", "false");
        JSONObject national = ask("hor", q);
        Screens.waitFor(() -> list.getAdapter().getCount() == national.getJSONArray("data").size());
    }

    /** A time picked in a box's date and time dialogs. */
    private void pick(int box, int hour, int minute) {
        // Clicking the box opens a date dialog, confirmed unchanged. Idling the main looper lets
        // the time dialog appear; the second idle lets the screen handle the chosen time.
        a.findViewById(box).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEndHourBeforeTheBeginIsRefused() {
        waitForRows();
        // Begin at 12:00 and end at 11:00 is refused with a toast, and the end field keeps its
        // earlier text.
        pick(R.id.rainstatistics_tv_bt, 12, 0);
        String end = text(R.id.rainstatistics_tv_et);
        pick(R.id.rainstatistics_tv_et, 11, 0);
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(R.id.rainstatistics_tv_et));
    }

    @Test
    public void aFailedOrEmptyAnswerSaysThereAreNoStatistics() {
        waitForRows();
        // The override applies only while the runnable runs; here min.do answers with HTTP 500.
        StubBackend.whileServerAnswers("/grid/mb/rainfall/min.do", r -> r.reply(500, "text/plain", "服务器错误".getBytes("UTF-8")), () -> {
            a.findViewById(R.id.rainstatistics_btn_3h).performClick();
            Screens.waitFor(() -> list.getAdapter().getCount() == 0);
            assertEquals("暂无雨量统计数据", ShadowToast.getTextOfLatestToast());
        });
        // Clearing the toasts keeps the next wait from being satisfied by the toast from the
        // failed request.
        ShadowToast.reset();
        // An OK answer with an empty row array and sumPage 1 shows the same toast and leaves the
        // right arrow off.
        StubBackend.whileServerAnswers("/grid/mb/rainfall/min.do", r -> r.json(JSON.parseObject(
                "{\"code\":\"OK\",\"data\":{\"page\":1,\"sumPage\":1,\"data\":[]}}")), () -> {
            a.findViewById(R.id.rainstatistics_btn_6h).performClick();
            Screens.waitFor(() -> "暂无雨量统计数据".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.findViewById(R.id.rainstatistics_action_right).isEnabled());
        });
    }
}
