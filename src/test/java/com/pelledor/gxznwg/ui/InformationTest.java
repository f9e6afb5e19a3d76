/*
 * Drives the information screens under Robolectric against the stub backend and checks them
 * against the same JSON the backend serves, fetched through reply. articlesOfType filters the
 * article list by its "type" field, so a tab's expected rows come from the tab's type id. page
 * reaches the expandable list inside a pager page and returns null until that fragment has a view,
 * which is why each test polls with drawn before asserting. The tests cover tabs built from the
 * type list, an article expanding in place to its blocks, a recreated screen refilling its first
 * tab, and the standalone article screen with its same-type list.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.OverviewAndWarningTest.drawn;
import static com.pelledor.gxznwg.ui.YouthSportsHomeTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.adapter.MyPagerAdapter;
import com.pelledor.gxznwg.view.EaseTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Information by type, articles opened inline, and the article screen. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Base URL of the youth-sports endpoints; the endpoint names appended to it must be ones the
     * stub backend answers, or reply has nothing to compare against.
     */
    private static final String Y = "http://203.0.113.10:8833/grid/youthSports/";

    @Before
    public void setUp() {
        // Started before every test so the activity's requests get the stub's canned answers.
        StubBackend.start();
    }

    /**
     * Keeps, in order, the entries whose integer "type" equals type; getIntValue yields 0 for an
     * entry without it, so such entries match only type 0. Example: entries of types 1, 2, 1
     * filtered by 1 give the first and the third.
     */
    private static JSONArray articlesOfType(JSONArray all, int type) {
        JSONArray out = new JSONArray();
        for (Object o : all) if (((JSONObject) o).getIntValue("type") == type) out.add(o);
        return out;
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Uses the fragment the adapter returns for position i; its view is null before the pager has
     * created that page, so callers test for null inside their polls.
     */
    private static ExpandableListView page(ViewPager pager, int i) {
        android.view.View v = ((MyPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return v == null ? null : v.findViewById(R.id.expandable_list);
    }

    @Test
    public void tabsByTypeListTheirArticlesAndAnArticleOpensWithItsBlocks() throws Exception {
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
        JSONArray types = reply(Y + "getQyhTypeName").getJSONArray("data");
        JSONArray articles = reply(Y + "getZiXunList").getJSONArray("data");
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Waits until there is a tab per type and the first page has both adapter groups and
        // laid-out rows, since getChildAt(0) below needs a drawn row.
        drawn(() -> tabs.getTabCount() == types.size() && page(pager, 0) != null
                && page(pager, 0).getExpandableListAdapter().getGroupCount() > 0 && page(pager, 0).getChildCount() > 0);
        assertEquals(types.getJSONObject(1).getString("typeName"), tabs.getTabAt(1).getText().toString());

        // The first tab shows the articles whose type equals the first type's id, not its
        // position.
        JSONArray first = articlesOfType(articles, types.getJSONObject(0).getIntValue("id"));
        ExpandableListView list = page(pager, 0);
        assertEquals(first.size(), list.getExpandableListAdapter().getGroupCount());
        assertEquals(first.getJSONObject(0).getString("title"), text(list.getChildAt(0), R.id.tv_one_title));
        assertEquals(first.getJSONObject(0).getString("publishTime"), text(list.getChildAt(0), R.id.tv_one_time));

        // Clicking group 0 expands it; the expanded child becomes list row 1, which is why the
        // detail RecyclerView is looked up in getChildAt(1).
        list.performItemClick(list.getChildAt(0), 0, 0);
        JSONArray blocks = reply(Y + "getZiXunDetailsById?id=" + first.getJSONObject(0).getString("id")).getJSONArray("data");
        drawn(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.rv_information_detail) != null
                && ((RecyclerView) list.getChildAt(1).findViewById(R.id.rv_information_detail)).getChildCount() > 0);
        RecyclerView detail = list.getChildAt(1).findViewById(R.id.rv_information_detail);
        assertEquals(blocks.size(), detail.getAdapter().getItemCount());
        // The first block is checked to be of type 1 before its row is read through the content
        // text view.
        assertEquals(1, blocks.getJSONObject(0).getIntValue("type"));
        assertEquals(blocks.getJSONObject(0).getString("content"), text(detail.getChildAt(0), R.id.tv_content_info_detail));

        // the last tab lists the articles of its own type
        tabs.getTabAt(2).select();
        JSONArray third = articlesOfType(articles, types.getJSONObject(2).getIntValue("id"));
        // Selecting the tab must move the pager to item 2; the poll also waits until that page's
        // rows equal the article count, which needs every row to fit on screen.
        drawn(() -> pager.getCurrentItem() == 2 && page(pager, 2) != null && page(pager, 2).getChildCount() == third.size());
        assertEquals(third.getJSONObject(0).getString("title"), text(page(pager, 2).getChildAt(0), R.id.tv_one_title));
    }

    @Test
    public void aScreenCreatedAgainKeepsItsTabsTypes() throws Exception {
        // Keeps the controller rather than the activity so recreate can be called; get afterwards
        // returns the new instance.
        ActivityController<InformationActivity> screen = Robolectric.buildActivity(InformationActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewPager);
        drawn(() -> page(pager, 0) != null && page(pager, 0).getExpandableListAdapter().getGroupCount() > 0);
        screen.recreate();
        JSONArray types = reply(Y + "getQyhTypeName").getJSONArray("data");
        JSONArray first = articlesOfType(reply(Y + "getZiXunList").getJSONArray("data"), types.getJSONObject(0).getIntValue("id"));
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus pager id plus ":" plus
        // position, so this finds the restored fragment for position 0 after recreation.
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        drawn(() -> shown.getView() != null && ((ExpandableListView) shown.getView().findViewById(R.id.expandable_list))
                .getExpandableListAdapter().getGroupCount() == first.size());
    }

    @Test
    public void theArticleScreenShowsTheBlocksAndTheArticlesOfItsType() throws Exception {
        // Articles of type 2, matching tabType 2 in the intent below; the bottom list is expected
        // to show exactly these.
        JSONArray sameType = articlesOfType(reply(Y + "getZiXunList").getJSONArray("data"), 2);
        JSONObject article = sameType.getJSONObject(0);
        // as a row of its own bottom list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class);
        // The extras mimic what a bottom-list row sends; the title extra is what the title bar is
        // asserted to show.
        intent.putExtra("id", article.getIntValue("id"));
        intent.putExtra("title", article.getString("title"));
        intent.putExtra("time", article.getString("publishTime"));
        intent.putExtra("tabType", 2);
        InformationDetailActivity a = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        RecyclerView blocks = a.findViewById(R.id.rv_information_detail), bottom = a.findViewById(R.id.recycler_view_bottom);
        drawn(() -> blocks.getChildCount() > 0 && bottom.getChildCount() == sameType.size());
        assertEquals(article.getString("title"), ((TextView) ((EaseTitleBar) a.findViewById(R.id.mEaseTitleBar)).findViewById(R.id.title)).getText().toString());
        JSONArray content = reply(Y + "getZiXunDetailsById?id=" + article.getString("id")).getJSONArray("data");
        assertEquals(content.size(), blocks.getAdapter().getItemCount());
        assertEquals(content.getJSONObject(0).getString("content"), text(blocks.getChildAt(0), R.id.tv_content_info_detail));
        assertEquals(sameType.getJSONObject(1).getString("title"), text(bottom.getChildAt(1), R.id.tv_one_title));

        // Clicking the second bottom row must start another article screen for that row's id,
        // keeping tabType 2.
        bottom.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sameType.getJSONObject(1).getIntValue("id"), next.getIntExtra("id", -1));
        assertTrue(next.getIntExtra("tabType", -1) == 2);
    }
}
