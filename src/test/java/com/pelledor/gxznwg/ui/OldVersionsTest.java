/*
 * Runs the older route tab fragment and the older place search activity. Each test starts the stub
 * backend and hosts the screen under Robolectric. It waits for the views that the network fills,
 * then checks them against the stub server's own replies to the same queries, so the expectations
 * follow the stub data instead of copies of it.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.RouteTabTest.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older versions kept in the build, which nothing opens: RouteFragment1 and SeachPlaceActivity_old. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionsTest {

    @Before
    public void setUp() {
        StubBackend.start();
    }

    @Test
    public void olderRouteTabShowsTheScenicMarksWithTheirWeather() {
        // A bare FragmentActivity is enough as a host, and commitNow adds the fragment
        // synchronously, so its views exist when the next line looks them up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RouteFragment1()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // Lets the fragment's first loads run before the mark button is tapped.
        Screens.settle(200);
        root.findViewById(R.id.map_attractions_mark).performClick();
        JSONArray scenic = stub("/grid/wayScenery/nearScenicAndWeather?longitude=108.366&latitude=22.817&zoomLevel=10.9").getJSONArray("data");
        // The markers list is read by reflection from the map of the MapView that is the first
        // child of ll_map; the wait below polls its size.
        List<Marker> markers = RouteTabTest.listField(((MapView) ((ViewGroup) root.findViewById(R.id.ll_map)).getChildAt(0)).getMap(), "markers");
        Screens.waitFor(() -> markers.size() >= scenic.size());
        List<String> expected = new ArrayList<>(), titles = new ArrayList<>();
        // The expected titles keep the reply's order, so the assertion below fails if the markers
        // carry the names in another order.
        for (int i = 0; i < scenic.size(); i++) expected.add(scenic.getJSONObject(i).getString("stationName"));
        // Markers without a title are left out, so only titled markers are compared with the
        // station names.
        for (Marker m : markers) if (m.getTitle() != null) titles.add(m.getTitle());
        assertEquals(expected, titles);
        // no end set yet: the route asks for one
        root.findViewById(R.id.change_txt).performClick();
        // The toast text is compared as escaped code points.
        assertEquals("\u8bf7\u8f93\u5165\u5730\u540d", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderPlaceSearchLooksInTheStoredCityAndSuggestsOthers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeachPlaceActivity_old.class).putExtra("TYPE", "ROUTE_FRAGMENT");
        SeachPlaceActivity_old search = Robolectric.buildActivity(SeachPlaceActivity_old.class, intent).setup().get();
        GridView spots = search.findViewById(R.id.gridview);
        JSONArray popular = stub("/grid/wayWeather/popularScenic.action?longitude=108.366&latitude=22.817").getJSONArray("data");
        // The popular-spots grid is ready once it holds one cell per entry of the stub's popular
        // list.
        Screens.waitFor(() -> spots.getAdapter().getCount() == popular.size());

        ListView results = search.findViewById(R.id.listview);
        ((EditText) search.findViewById(R.id.search_edit)).setText("象鼻");
        // The result list has no adapter until a search reply arrives, so a non-null adapter marks
        // the search as done.
        Screens.waitFor(() -> results.getAdapter() != null);
        assertEquals("桂林市", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.title_tx)).getText().toString());
        // The click passes the row view built for position 0, with position 0 and id 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Picking a result finishes with result code 2 and carries only a city name, leaving the
        // PathPoint extra empty.
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals("桂林市", shadowOf(search).getResultIntent().getStringExtra("CityName"));
        assertNull(shadowOf(search).getResultIntent().getParcelableExtra("PathPoint"));
    }
}
