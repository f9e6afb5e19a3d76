/*
 * Opens the weather overview and warning detail screens with the extras they are given, under
 * Robolectric against the stub backend. Each test first fetches the stub reply for the query the
 * screen makes. It then waits for the screen's expandable lists to match that reply and checks
 * which group is expanded and what its child shows. The helpers all and drawn walk view trees and
 * poll while advancing the main looper, which the PDF and warning views need before their layout
 * settles. pages counts a PDF's pages from the downloaded file to check the height the viewer is
 * given.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.click;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The weather overview and warnings, opened as the youth-sports home opens them. */
@RunWith(RobolectricTestRunner.class)
public class OverviewAndWarningTest {

    /**
     * Base of the youth-sports endpoints; reply(Y + ...) fetches the same data the screens load.
     */
    private static final String Y = "http://203.0.113.10:8833/grid/youthSports/";

    @Before
    public void setUp() {
        StubBackend.start();
        BaseSharedPreferences prefs = BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The warning query below uses lon=108.366&lat=22.817, so these stored values must match
        // it.
        prefs.setLongitude(108.366);
        prefs.setLatitude(22.817);
    }

    private static WeatherOverviewActivity overview(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherOverviewActivity.class);
        // The id picks which document group opens expanded; setup drives the activity through
        // create, start and resume.
        intent.putExtra("weather_overview_id", id);
        return Robolectric.buildActivity(WeatherOverviewActivity.class, intent).setup().get();
    }

    /** The views of the given type under v, in drawing order. */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        // Pre-order walk: a matching parent is added before its children, so the list follows
        // drawing order; out is filled in place and returned.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Waits as Screens.waitFor does, letting a frame pass each time so views are laid out again. */
    static void drawn(java.util.concurrent.Callable<Boolean> condition) {
        Screens.waitFor(() -> {
            // Each poll advances the main looper by 17 ms, about one frame at 60 Hz, so posted
            // layout passes run before the condition is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            return condition.call();
        });
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewOpensTheDocumentItWasAskedForAndAPdfDocumentDownloadsAndShowsItsPages() throws Exception {
        JSONArray docs = reply(Y + "getTianQiList").getJSONArray("data");
        WeatherOverviewActivity a = overview(docs.getJSONObject(0).getIntValue("id"));
        ExpandableListView list = a.findViewById(R.id.expandable_list);
        // Opening with the first document's id should list every document and expand group 0.
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == docs.size() && list.isGroupExpanded(0));
        // With group 0 expanded, the rows are header 0, its child, then header 1, so child index 2
        // is the second document's header.
        assertEquals(docs.getJSONObject(1).getString("datatitle"), text(list.getChildAt(2), R.id.text_title));
        WebView web = list.getChildAt(1).findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The text document's datatext is handed to the WebView through loadDataWithBaseURL.
        assertEquals(docs.getJSONObject(0).getString("datatext"), shadowOf(web).getLastLoadDataWithBaseURL().data);

        // a tap on the PDF document closes the text one and shows the file's pages
        JSONObject pdf = docs.getJSONObject(1);
        assertEquals("pdf", pdf.getString("filetype"));
        // Flat position 2 with id 1 is a tap on the second group's header.
        list.performItemClick(list.getChildAt(2), 2, 1);
        // Opening group 1 collapses group 0, so only one document stays open.
        assertFalse(list.isGroupExpanded(0));
        List<PDFView> shown = new ArrayList<>();
        drawn(() -> {
            // The list is rebuilt on each poll, so it holds only the PDF views visible in the
            // latest pass; the wait ends when exactly one is shown and group 1 is open.
            shown.clear();
            for (PDFView p : all(list, PDFView.class, new ArrayList<>())) if (p.getVisibility() == View.VISIBLE) shown.add(p);
            return list.isGroupExpanded(1) && shown.size() == 1;
        });
        PDFView pdfView = shown.get(0);
        // The page count comes from the file itself, fetched from the server root with its path
        // and file name.
        int pages = pages(HOST + pdf.getString("filepath") + "/" + pdf.getString("filenames"));
        assertTrue(pages > 0);
        // The viewer is sized to the page count times the first page's height, truncated to int
        // before multiplying: 3 pages of height 800.6 give 3 * 800 = 2400.
        Screens.waitFor(() -> pdfView.getLayoutParams().height == pages * (int) pdfView.getPageSize(0).getHeight());
    }

    private static final String HOST = "http://203.0.113.10:8833";

    private static int pages(String url) throws Exception {
        // ISO-8859-1 maps every byte to one char, so binary PDF data survives as a string; the \A
        // delimiter makes next() return the whole stream.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.ISO_8859_1.name())) {
            // Each page object carries /Type /Page; the lookahead skips /Type /Pages, the
            // page-tree node, so only pages are counted.
            Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(s.useDelimiter("\\A").next());
            int n = 0;
            while (m.find()) n++;
            return n;
        }
    }

    @Test
    public void aDateRangeEndingTodayQueriesTheDocumentsOfThoseDays() throws Exception {
        // Id 0 is passed, and the test only waits for some groups to be listed.
        WeatherOverviewActivity a = overview(0);
        ExpandableListView list = a.findViewById(R.id.expandable_list);
        Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        // Both ends of the range start at today, formatted as yyyy-MM-dd.
        assertEquals(today, text(a.getWindow().getDecorView(), R.id.start_time));

        click(a, R.id.start_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<DatePicker> pickers = all(dialog.getWindow().getDecorView(), DatePicker.class, new ArrayList<>());
        // no day after today can be picked
        Calendar max = Calendar.getInstance();
        // The picker's maxDate, in millis, is compared by day only.
        max.setTimeInMillis(pickers.get(0).getMaxDate());
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(max.getTime()));
        Calendar begin = Calendar.getInstance();
        // Two days back: with today the 10th, the range runs from the 8th to the 10th, three days.
        begin.add(Calendar.DAY_OF_MONTH, -2);
        pickers.get(0).updateDate(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));
        // The first button found in drawing order confirms the picked date.
        all(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(0).performClick();
        String start = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(begin.getTime());
        assertEquals(start, text(a.getWindow().getDecorView(), R.id.start_time));
        assertEquals(today, text(a.getWindow().getDecorView(), R.id.end_time));

        click(a, R.id.id_select);
        // The query sends both dates as yyyyMMdd with the dashes removed; the stub holds three
        // documents for that range.
        JSONArray docs = reply(Y + "getTianQiList?startTime=" + start.replace("-", "") + "&endTime=" + today.replace("-", "")).getJSONArray("data");
        assertEquals(3, docs.size());
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == docs.size());
        // No group is expanded here, so child index 2 is the third group's header.
        assertEquals(docs.getJSONObject(2).getString("datatitle"), text(list.getChildAt(2), R.id.text_title));
    }

    private static WeatherWarningDetailActivity warnings(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherWarningDetailActivity.class);
        // warning_id names the warning that should open expanded.
        intent.putExtra("warning_id", id);
        return Robolectric.buildActivity(WeatherWarningDetailActivity.class, intent).setup().get();
    }

    @Test
    public void warningsOpenTheOneAskedForWithItsGuideAndOnlyOneStaysOpenAcrossBothLists() throws Exception {
        // The reply splits warnings into localAlter for the stored place and parentAlter for the
        // wider region.
        JSONObject data = reply(Y + "getAlterList?lon=108.366&lat=22.817").getJSONObject("data");
        JSONArray local = data.getJSONArray("localAlter"), parent = data.getJSONArray("parentAlter");
        // The second local warning is asked for, so group 1 should open rather than the first.
        WeatherWarningDetailActivity a = warnings(local.getJSONObject(1).getIntValue("id"));
        ExpandableListView localList = a.findViewById(R.id.expandable_list), parentList = a.findViewById(R.id.expandable_list_parent);
        // The list lays out every header plus one child row, which shows that exactly one group is
        // expanded.
        drawn(() -> localList.isGroupExpanded(1) && localList.getChildCount() == local.size() + 1);
        assertEquals(local.size(), localList.getExpandableListAdapter().getGroupCount());
        assertEquals(local.getJSONObject(0).getString("title"), text(localList.getChildAt(0), R.id.text_title));
        // Row 1 is header 1 because group 0 is collapsed; row 2 is its child.
        assertEquals(local.getJSONObject(1).getString("issuetime"), text(localList.getChildAt(1), R.id.text_time));
        View child = localList.getChildAt(2);
        assertEquals(local.getJSONObject(1).getString("detail"), text(child, R.id.tv_warning_detail));
        // The guide block is shown along with the warning's defence text.
        assertEquals(View.VISIBLE, child.findViewById(R.id.ll_defence).getVisibility());
        assertEquals(local.getJSONObject(1).getString("defence"), text(child, R.id.tv_defence));
        // The no-local-warning placeholder stays hidden while local warnings exist.
        assertEquals(View.GONE, a.findViewById(R.id.fl_no_local_warning).getVisibility());

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_parent_warning_title).getVisibility());
        assertEquals(parent.size(), parentList.getExpandableListAdapter().getGroupCount());
        assertEquals(parent.getJSONObject(0).getString("title"), text(parentList.getChildAt(0), R.id.text_title));
        // Opening a regional warning must close the local one that was opened at start.
        parentList.performItemClick(parentList.getChildAt(0), 0, 0);
        assertTrue(parentList.isGroupExpanded(0));
        assertFalse(localList.isGroupExpanded(1));
    }

    @Test
    public void aPlaceWithoutLocalWarningsShowsThePlaceholderAndTheRegionsWarnings() throws Exception {
        // Moves the stored place to coordinates whose stub reply has no local warnings; the query
        // below uses the same pair.
        BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setLongitude(110.18);
        BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setLatitude(22.65);
        JSONObject data = reply(Y + "getAlterList?lon=110.18&lat=22.65").getJSONObject("data");
        assertTrue(data.getJSONArray("localAlter").isEmpty());
        // opened from the services tab: no warning asked for
        WeatherWarningDetailActivity a = Robolectric.buildActivity(WeatherWarningDetailActivity.class).setup().get();
        Screens.waitFor(() -> a.findViewById(R.id.fl_no_local_warning).getVisibility() == View.VISIBLE);
        // With no local warnings, the local list is hidden and the placeholder shows instead.
        assertEquals(View.GONE, a.findViewById(R.id.expandable_list).getVisibility());
        ExpandableListView parentList = a.findViewById(R.id.expandable_list_parent);
        assertEquals(data.getJSONArray("parentAlter").size(), parentList.getExpandableListAdapter().getGroupCount());
        // With no id asked for, the regional list opens with its first group collapsed.
        assertFalse(parentList.isGroupExpanded(0));
    }
}
