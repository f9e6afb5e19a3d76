/*
 * Tests the home tab's web page and the JavaScript bridge behind it. open() launches the main
 * screen through MainShellTest helpers, checks that the page came from the app's assets, and takes
 * the object registered as "Native". Tests then call bridge methods directly, as the page would,
 * and check the activity each call records. They also check preferences, tabs, toasts and the
 * backend store. One test reads the page source to confirm that it calls every
 * @JavascriptInterface method.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.MainShellTest.saying;
import static com.pelledor.gxznwg.ui.MainShellTest.fixInNanning;
import static com.pelledor.gxznwg.ui.MainShellTest.launch;
import static com.pelledor.gxznwg.ui.MainShellTest.logIn;
import static com.pelledor.gxznwg.ui.MainShellTest.press;
import static com.pelledor.gxznwg.ui.MainShellTest.tab;
import static com.pelledor.gxznwg.ui.MainShellTest.tabs;
import static com.pelledor.gxznwg.ui.MainShellTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home tab (MainFragment): its page index_v3.html and what the page reaches through the Native bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private MainActivity main;
    private MainFragment home;
    /**
     * The object the WebView holds as its Native interface, typed as MainFragment. Tests call it
     * in place of the page's script.
     */
    private MainFragment bridge;

    @Before
    public void setUp() {
        StubBackend.start();
    }

    private void open() {
        main = launch();
        home = tab(main, MainFragment.class);
        WebView page = home.getView().findViewById(R.id.webView);
        // Fails if the fragment loaded any page other than the bundled one.
        assertEquals("file:///android_asset/html/index_v3.html", shadowOf(page).getLastLoadedUrl());
        // getJavascriptInterface returns what was registered under that name, cast here to
        // MainFragment.
        bridge = (MainFragment) shadowOf(page).getJavascriptInterface("Native");
    }

    private Intent next() {
        // Each call consumes one recorded start, so calls to next must follow the same order as
        // the bridge calls.
        return shadowOf(main).getNextStartedActivity();
    }

    private String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void thePageCallsEveryBridgeMethod() throws Exception {
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("html/index_v3.html")) {
            // With \A as delimiter, the scanner returns the whole stream as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // getMethods lists public methods, inherited ones included, and only annotated ones are
        // checked. A call written with space before the parenthesis would not match.
        for (Method m : MainFragment.class.getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                assertTrue(m.getName(), page.contains("Native." + m.getName() + "("));
            }
        }
    }

    @Test
    public void theLinksOpenTheirScreens() throws Exception {
        logIn();
        open();
        // getLatLng returns JSON with longitude and latitude as strings, which are passed straight
        // back to the youth sports jump.
        JSONObject place = JSON.parseObject(bridge.getLatLng());
        assertEquals("108.366", place.getString("longitude"));
        bridge.jsJumpYouthSportsHome(place.getString("longitude"), place.getString("latitude"));
        Intent youth = next();
        assertEquals(StudentYouthAssociationActivity.class.getName(), screen(youth));
        // The latitude given to the jump comes through as the lat extra.
        assertEquals("22.817", youth.getStringExtra("lat"));

        bridge.jsJumpAirQuality();
        assertEquals(AireQualityActivity.class.getName(), screen(next()));
        bridge.jsJumpChart("今天天气怎么样？", "1");
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), screen(chat));
        // jsJumpChart's second argument becomes the chat screen's id extra.
        assertEquals("1", chat.getStringExtra("id"));
        bridge.gotoWeatherFeedback();
        assertEquals(AddMessageOrSendActivity.class.getName(), screen(next()));
        bridge.toVedioDetile("{\"title\":\"雷电的防御\"}");
        assertEquals(VideoDetailActivity.class.getName(), screen(next()));
        bridge.toLiveDetile("紫外线");
        Intent index = next();
        assertEquals(LiveDetailActivity2.class.getName(), screen(index));
        assertEquals("紫外线", index.getStringExtra("type"));
        bridge.jsJumpWithData("科普知识", "认识暴雨预警信号", "1");
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), screen(web));
        // The third argument becomes the data extra. The four-argument form chooses the
        // video-player web screen when true and the plain one when false.
        assertEquals("1", web.getStringExtra("data"));
        bridge.jsJumpWithData("科普知识", "雷电的防御", "3", true);
        assertEquals(WebViewWithVideoPlayerActivity.class.getName(), screen(next()));
        bridge.jsJumpWithData("科普知识", "雷电的防御", "3", false);
        assertEquals(WebViewActivity.class.getName(), screen(next()));

        // the news detail shows what the page hands over
        bridge.toNewsDetile("{\"title\":\"广西发布暴雨蓝色预警\",\"date\":\"2024-06-01\",\"content\":\"<p>预计未来24小时桂北将出现暴雨。</p>\"}");
        Intent news = next();
        // Built from the recorded intent, so the detail screen shows exactly the JSON fields
        // handed over.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        assertEquals("广西发布暴雨蓝色预警", ((TextView) detail.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("2024-06-01", ((TextView) detail.findViewById(R.id.tv_news_date)).getText().toString());
        assertEquals("<p>预计未来24小时桂北将出现暴雨。</p>",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // the rain tab, and the page's notice shown there
        bridge.toRainData();
        // Switching to rain data checks the second button of the main tab group.
        assertEquals(tabs(main).getChildAt(1).getId(), tabs(main).getCheckedRadioButtonId());
        // the tab's own minute-rain replies write the tip too: let them land first
        TextView tip = main.findViewById(R.id.tx_tips);
        Screens.waitFor(() -> tip.getText().length() > 0);
        // Waiting for every pending reply stops a late minute-rain answer from overwriting the
        // notice set next.
        StubBackend.waitUntilServed();
        bridge.getNoticeMes("今天白天多云，傍晚有阵雨");
        Screens.waitFor(() -> "今天白天多云，傍晚有阵雨".equals(((TextView) main.findViewById(R.id.tx_tips)).getText().toString()));
        // getUserInfo returns JSON holding the logged-in user's name.
        assertEquals("gxuser", JSON.parseObject(bridge.getUserInfo()).getString("userName"));
    }

    @Test
    public void lifePreferencesAreSavedAndThePageReloads() {
        logIn();
        open();
        String items = "[{\"id\":1,\"content\":\"紫外线\",\"hasSet\":true},{\"id\":2,\"content\":\"旅游指数\",\"hasSet\":false},"
                + "{\"id\":6,\"content\":\"着装指数\",\"hasSet\":true}]";
        // Items 1 and 6 are set and item 2 is not. The list goes to the setting screen in a
        // for-result intent.
        bridge.gotoSettingLifePreference(items);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        LifePreferenceSettingActivity setting = Robolectric.buildActivity(LifePreferenceSettingActivity.class, request).setup().get();
        GridView grid = setting.findViewById(R.id.gv_life_preference);
        assertEquals(3, grid.getAdapter().getCount());
        // Three-character names are shown with two spaces between characters.
        assertEquals("紫  外  线", ((TextView) grid.getChildAt(0).findViewById(R.id.textView_title)).getText().toString());
        // add 旅游指数, drop 紫外线, save
        grid.getChildAt(1).findViewById(R.id.imageView_option).performClick();
        grid.getChildAt(0).findViewById(R.id.imageView_option).performClick();
        // The title bar's right button saves the choice.
        setting.findViewById(R.id.EaseTitleBar).findViewById(R.id.right_layout).performClick();
        Screens.waitFor(setting::isFinishing);
        assertEquals("设置成功！", toast());
        // The set ids are stored comma-joined in list order. After dropping 1 and adding 2, ids 2
        // and 6 remain, giving "2,6".
        assertEquals("2,6", StubBackend.start().store.get("lifeTypes:1001"));
        // Saving answers with result code 0x111.
        assertEquals(0x111, shadowOf(setting).getResultCode());

        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.main_swiperefresh);
        // Refreshing is cleared first, so the check after receiveResult shows that the 0x111
        // result itself started a refresh.
        refresh.setRefreshing(false);
        shadowOf(main).receiveResult(request, 0x111, null);
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void signedOutTheFeaturesAskToLogInFirst() {
        open();
        bridge.gotoSettingLifePreference("[]");
        // Even an empty list asks for login while signed out. The negative button dismisses the
        // prompt and starts nothing.
        press(saying("该功能需要登录后使用您，是否去登录？"), DialogInterface.BUTTON_NEGATIVE);
        bridge.gotoWeatherFeedback();
        press(saying("该功能需要登录后使用您，是否去登录？"), DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the login screen for a result.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), screen(login));
        // logged in there: the feedback screen follows
        shadowOf(main).receiveResult(login, 111, null);
        assertEquals(AddMessageOrSendActivity.class.getName(), screen(shadowOf(main).getNextStartedActivityForResult().intent));
    }

    @Test
    public void pullToRefreshReloadsThePageAndLocatesAgain() {
        // Fixes the device position, so locating again yields a known longitude.
        fixInNanning();
        open();
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.main_swiperefresh);
        // The refresh listener is not exposed, so it is read by reflection and called as a pull
        // gesture would call it.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        // A success toast follows the new fix, and the longitude is saved to preferences.
        Screens.waitFor(() -> "获取位置信息成功！".equals(toast()));
        assertEquals("108.366", MainShellTest.prefs().getLongitude());
    }
}
