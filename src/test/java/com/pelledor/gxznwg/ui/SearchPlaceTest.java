/*
 * Drives the place search screen under Robolectric against the stub backend in both launch modes
 * chosen by the TYPE extra. open builds the screen and waits until both grids, cities and popular
 * spots, have rows, so every test starts from loaded data; click fires an item click on a freshly
 * built row view. The route-mode test compares the grids with the stub's own JSON, then types into
 * the search box to see the result list replace the grids and return a place. The drawer-mode test
 * returns a grid city, or nothing when closed.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.RouteTabTest.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The place search (SeachPlaceActivity), opened by the route tab's places card and by the drawer's "+". */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceTest {

    @Before
    public void setUp() {
        // Started before each test so the requests the screen makes while being created already
        // get answers.
        StubBackend.start();
    }

    private static SeachPlaceActivity open(String type) {
        // The TYPE value selects the mode: "ROUTE_FRAGMENT" and "MAIN_ACTIVITY" give different
        // hints and different result extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeachPlaceActivity.class).putExtra("TYPE", type);
        // setup() runs create, start and resume, so both grid loads begin here.
        SeachPlaceActivity search = Robolectric.buildActivity(SeachPlaceActivity.class, intent).setup().get();
        GridView cities = search.findViewById(R.id.gridview1);
        GridView spots = search.findViewById(R.id.gridview);
        // Both grids fill asynchronously; reading counts before this wait would see empty
        // adapters.
        Screens.waitFor(() -> cities.getAdapter().getCount() > 0 && spots.getAdapter().getCount() > 0);
        return search;
    }

    private static void click(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row, and the position doubles as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void routePickerShowsPopularSpotsAndCitiesAndFindsPlacesByName() {
        SeachPlaceActivity search = open("ROUTE_FRAGMENT");
        // The hint is compared exactly, trailing spaces included.
        assertEquals("添加城市/景点/火车站   ", ((EditText) search.findViewById(R.id.search_edit)).getHint().toString());
        assertEquals("获取城市成功！", ShadowToast.getTextOfLatestToast());
        // Expected rows are taken from the stub's answer for the popular-spots request, so the
        // check follows the stub data instead of fixed counts.
        JSONArray popular = stub("/grid/wayWeather/popularScenic.action?longitude=108.366&latitude=22.817").getJSONArray("data");
        GridView spots = search.findViewById(R.id.gridview);
        assertEquals(popular.size(), spots.getAdapter().getCount());
        assertEquals(popular.getJSONObject(0).getString("stationName"),
                ((TextView) spots.getAdapter().getView(0, null, spots).findViewById(R.id.ItemText)).getText().toString());
        JSONArray cities = stub("/grid/wayWeather/city").getJSONArray("data");
        assertEquals(cities.size(), ((GridView) search.findViewById(R.id.gridview1)).getAdapter().getCount());

        // a name typed: the places found replace the grids; clearing the name brings the grids back
        EditText edit = search.findViewById(R.id.search_edit);
        ListView results = search.findViewById(R.id.listview);
        edit.setText("象鼻");
        // The search runs asynchronously, so the wait needs both the list shown and an adapter
        // set.
        Screens.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("象鼻山", ((TextView) row.findViewById(R.id.title_tx)).getText().toString());
        assertEquals("广西壮族自治区桂林市象山区", ((TextView) row.findViewById(R.id.address_tx)).getText().toString());
        edit.setText("");
        // Emptying the box brings back the ly_grid container and hides the result list.
        Screens.waitFor(() -> search.findViewById(R.id.ly_grid).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        // a name with no places leaves no earlier rows to tap
        edit.setText("象鼻");
        // Waiting for the earlier results first means the null adapter awaited next can only come
        // from the search that found nothing.
        Screens.waitFor(() -> results.getAdapter() != null);
        edit.setText("象鼻无此地");
        Screens.waitFor(() -> results.getAdapter() == null);

        edit.setText("象鼻");
        Screens.waitFor(() -> results.getVisibility() == View.VISIBLE);
        // Tapping a result closes the screen and hands the chosen place back to the caller.
        click(results, 0);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(SeachPlaceActivity.RESPONSE_CODE_GET_CITY_SUCCESSFUL, shadowOf(search).getResultCode());
        assertEquals("象鼻山", result.getStringExtra("CityName"));
        LatLonPoint point = result.getParcelableExtra("PathPoint");
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(25.271, point.getLatitude(), 1e-6);
        assertEquals(110.297, point.getLongitude(), 1e-6);
    }

    @Test
    public void drawerPickerReturnsAServerCityOrNothing() {
        SeachPlaceActivity search = open("MAIN_ACTIVITY");
        // The drawer mode shows a shorter hint, also with trailing spaces.
        assertEquals("添加城市/景点      ", ((EditText) search.findViewById(R.id.search_edit)).getHint().toString());
        // Index 1 of the stub city list matches grid position 1 clicked below.
        JSONObject liuzhou = stub("/grid/wayWeather/city").getJSONArray("data").getJSONObject(1);
        click(search.findViewById(R.id.gridview1), 1);
        Intent result = shadowOf(search).getResultIntent();
        // Drawer mode returns result code 2, with the city, latitude and longitude as plain
        // strings.
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals(liuzhou.getString("city"), result.getStringExtra("CityName"));
        assertEquals(liuzhou.getString("latitude"), result.getStringExtra("Latitude"));
        assertEquals(liuzhou.getString("longitude"), result.getStringExtra("Longitude"));

        // the close button gives the caller no result
        SeachPlaceActivity closed = open("MAIN_ACTIVITY");
        closed.findViewById(R.id.bt_txt).performClick();
        assertTrue(closed.isFinishing());
        // Closing sets no result, so the caller sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
