/*
 * Checks the air-quality list screen against the stub's station data: the row texts, the badge
 * colours, the legend toggle, and the province and city filters. setUp stores a longitude and
 * latitude before opening the activity with no extras, because the list is fetched for that point,
 * as the LIST query's 108.366 and 22.817 show. It then waits for the first rows. Expected values
 * are fetched from the same endpoints through YouthSportsHomeTest.reply, so the tests compare the
 * screen with what the server sends.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.click;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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

/** Air quality, opened as the home page's bridge opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class AirQualityTest {

    private static final String LIST = "http://203.0.113.10:8833/grid/youthSports/getAqiList?lon=108.366&lat=22.817";
    private AireQualityActivity a;
    /**
     * getChildCount counts only rows that are laid out, so the row indices used below must be rows
     * on screen.
     */
    private RecyclerView rows;

    @Before
    public void setUp() {
        StubBackend.start();
        BaseSharedPreferences prefs = BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLongitude(108.366);
        prefs.setLatitude(22.817);
        a = Robolectric.buildActivity(AireQualityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AireQualityActivity.class)).setup().get();
        rows = a.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> rows.getChildCount() > 0);
    }

    private String cell(int row, int id) {
        // getChildAt returns null for a row that is not attached, which would throw here.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int rgb(String rgb) {
        // Parses an "r,g,b" string such as "12, 34, 56" into a packed colour, trimming the spaces
        // around each part.
        String[] c = rgb.split(",");
        return Color.rgb(Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()), Integer.parseInt(c[2].trim()));
    }

    private static int fill(View view) {
        // The view's background must be a GradientDrawable with a colour list; its default colour
        // is the fill the adapter set.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private void waitForFirstCity(String city) {
        // Matching the first row's city waits for the refreshed list, because the old rows stay on
        // screen while a filter request is running.
        Screens.waitFor(() -> rows.getChildCount() > 0 && city.equals(cell(0, R.id.tv_city)));
    }

    @Test
    public void listsTheStationsNearThePlaceWithTheirColoursAndTheLegend() throws Exception {
        JSONArray list = reply(LIST).getJSONArray("data");
        // The adapter count is compared, not the child count, because only visible rows are laid
        // out.
        assertEquals(list.size(), rows.getAdapter().getItemCount());
        // The update time is the first station's dttime with the suffix appended.
        assertEquals(list.getJSONObject(0).getString("dttime") + "更新",
                ((TextView) a.findViewById(R.id.tv_update_time)).getText().toString());
        assertEquals(list.getJSONObject(0).getString("city"), cell(0, R.id.tv_city));
        assertEquals(list.getJSONObject(0).getString("provinc"), cell(0, R.id.tv_province));
        assertEquals(list.getJSONObject(0).getString("aqi"), cell(0, R.id.tv_quality));
        assertEquals(list.getJSONObject(0).getString("dirty"), cell(0, R.id.tv_pm));
        // each badge keeps its own colour, though all share one shape
        for (int row = 0; row < rows.getChildCount(); row++)
            assertEquals(rgb(list.getJSONObject(row).getString("aqiColor")), fill(rows.getChildAt(row).findViewById(R.id.tv_quality)));

        RecyclerView legend = a.findViewById(R.id.tuli_recycler_view);
        // The legend starts hidden, and each tap on ll_tuli toggles it. Its entries are loaded
        // from the colour-title endpoint.
        assertEquals(View.GONE, legend.getVisibility());
        click(a, R.id.ll_tuli);
        assertEquals(View.VISIBLE, legend.getVisibility());
        Screens.waitFor(() -> legend.getChildCount() > 0);
        JSONArray titles = reply("http://203.0.113.10:8833/grid/youthSports/getAqiColorTitle").getJSONArray("data");
        assertEquals(titles.size(), legend.getAdapter().getItemCount());
        assertEquals(titles.getJSONObject(0).getString("title"),
                ((TextView) legend.getChildAt(0).findViewById(R.id.tv_tuli_title)).getText().toString());
        // Legend colours are strings that Color.parseColor accepts, unlike the r,g,b form the
        // station badges use.
        for (int i = 0; i < legend.getChildCount(); i++)
            assertEquals(Color.parseColor(titles.getJSONObject(i).getString("color")), fill(legend.getChildAt(i).findViewById(R.id.view_bg)));
        click(a, R.id.ll_tuli);
        assertEquals(View.GONE, legend.getVisibility());
    }

    @Test
    public void provinceAndCityFilterTheListAndEmptyBoxesAreLeftOut() throws Exception {
        EditText province = a.findViewById(R.id.id_province), city = a.findViewById(R.id.id_city);
        province.setText("广东");
        click(a, R.id.id_select);
        // The filter adds a URL-encoded province parameter to the same query, so the expected list
        // is read from exactly that URL.
        JSONArray guangdong = reply(LIST + "&province=" + URLEncoder.encode("广东", "UTF-8")).getJSONArray("data");
        waitForFirstCity(guangdong.getJSONObject(0).getString("city"));
        // The stub has two stations for this province.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("广东", cell(1, R.id.tv_province));

        // the keyboard's search key runs the same query
        province.setText("");
        city.setText("桂林");
        // Sending the search action to the city field runs the same query as the select button.
        city.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirstCity("桂林");
        assertEquals(1, rows.getAdapter().getItemCount());

        city.setText("");
        click(a, R.id.id_select);
        waitForFirstCity("南宁");
        // Clearing both fields brings back the unfiltered list for the stored point.
        assertTrue(rows.getAdapter().getItemCount() == reply(LIST).getJSONArray("data").size());
    }
}
