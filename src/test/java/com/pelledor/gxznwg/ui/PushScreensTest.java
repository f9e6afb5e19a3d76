/*
 * Checks the push settings screens, the area picker and the message list for a fresh user in each
 * test. The warning, forecast and live screens load a rule from the stub server and save it on
 * each change. The tests read the server's store directly through waitForRule, then open a second
 * instance to see the saved values come back. The loudspeaker screen keeps its values on the
 * device and saves when its button is pressed. The message list is filtered by the saved rules, so
 * enabling a level in the settings changes what a refresh returns.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.PersonalScreensTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.PushMsg;
import com.pelledor.gxznwg.component.xtqapi.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Push settings (rules kept per user on the stub server), the area picker, the message list and a message. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {

    /**
     * Shared by all tests of the class and counting up from 5000, one id per test, so a rule saved
     * by one test is not found under the next test's id.
     */
    private static int nextUid = 5000;
    private Application app;
    private String uid;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // a user of its own for each test, so every test starts from the server's default rules
        User user = new User();
        user.userName = "推送用户";
        // uid is also the key part that waitForRule uses.
        user.userId = uid = String.valueOf(nextUid++);
        BaseSharedPreferences.getInstance(app).saveUserInfo(user);
        BaseSharedPreferences.getInstance(app).setisLogin("1");
    }

    private <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Waits until the server holds the value for a field of the user's rule (the screens save on every change). */
    private void waitForRule(String kind, String field, Object value) {
        Screens.waitFor(() -> {
            // The stub keeps each rule as a JSON object under push:<kind>:<uid>, for example
            // push:warning:5000 for the first test's warning rule.
            JSONObject rule = (JSONObject) StubBackend.start().store.get("push:" + kind + ":" + uid);
            // Both sides are compared as strings, so passing 1 matches a stored 1 or "1"; a
            // missing rule keeps the wait going.
            return rule != null && String.valueOf(value).equals(rule.getString(field));
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter with no recycled view, so rows that are off
            // screen are read too.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.push_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void pushMenuOpensTheSettingScreens() {
        PushSettingActivity menu = start(PushSettingActivity.class);
        int[] rows = {R.id.bt_warning_push, R.id.bt_real_push, R.id.bt_forecast_push, R.id.bt_dalaba_push};
        Class<?>[] opens = {PushSettingWarningActivity.class, PushSettingRealActivity.class,
                PushSettingForecastActivity.class, PushSettingDalabaActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // Each tap must start the matching screen, in this order.
            assertEquals(opens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        PushSettingFestivalActivity festival = start(PushSettingFestivalActivity.class);
        assertEquals("温馨提示推送设置", text(festival, R.id.title));
    }

    @Test
    public void warningRulesAreReadFromAndSavedToTheServer() {
        PushSettingWarningActivity warning = start(PushSettingWarningActivity.class);
        // the server's default rule: red, orange and yellow on, blue off
        Screens.waitFor(() -> checked(warning, R.id.red_warning_switch));
        assertTrue(checked(warning, R.id.org_warning_switch));
        assertFalse(checked(warning, R.id.blue_warning_switch));
        assertEquals("南宁市", text(warning, R.id.tx_arae));

        warning.findViewById(R.id.blue_warning_switch).performClick();
        // Switch taps save at once: blue turned on is stored as 1, and red turned off as 0.
        waitForRule("warning", "blue", 1);
        warning.findViewById(R.id.red_warning_switch).performClick();
        waitForRule("warning", "red", 0);
        warning.findViewById(R.id.ed_start_time).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        // The time dialog's view holds two NumberPickers, hour first and then minute, so 7 and 5
        // become the zero-padded 07:05.
        LinearLayout wheels = (LinearLayout) shadowOf(time).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(7);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("07:05", text(warning, R.id.ed_start_time));
        waitForRule("warning", "start_time", "07:05");

        // A new instance reads the rule back from the server, so the changed switches and time
        // must return.
        PushSettingWarningActivity again = start(PushSettingWarningActivity.class);
        Screens.waitFor(() -> checked(again, R.id.blue_warning_switch));
        assertFalse(checked(again, R.id.red_warning_switch));
        assertEquals("07:05", text(again, R.id.ed_start_time));
    }

    @Test
    public void forecastRulesWithTheAreaChosenInThePicker() {
        PushSettingForecastActivity forecast = start(PushSettingForecastActivity.class);
        // The push time text appearing marks the forecast rule as loaded.
        Screens.waitFor(() -> "07:30".equals(text(forecast, R.id.tv_forecast_push_time)));
        assertTrue(((RadioButton) forecast.findViewById(R.id.rb1)).isChecked());
        assertTrue(checked(forecast, R.id.forecast_rain_switch));
        assertEquals("10", text(forecast, R.id.ed_rain_velue));
        assertFalse(checked(forecast, R.id.forecast_push_air_switch));

        forecast.findViewById(R.id.rb2).performClick();
        // The second option is saved as soon as it is picked and is stored as forecast_content 7.
        waitForRule("forecast", "forecast_content", "7");
        forecast.findViewById(R.id.forecast_push_air_switch).performClick();
        waitForRule("forecast", "air_state", "1");
        forecast.findViewById(R.id.click_choose_city_ly).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(forecast).getNextStartedActivityForResult();
        // The area row starts the picker for a result, with request code 222 and TYPE set to
        // MAIN_ACTIVITY.
        assertEquals(222, pick.requestCode);
        assertEquals("MAIN_ACTIVITY", pick.intent.getStringExtra("TYPE"));

        // the picker as the settings screen starts it: search, then take a place from the list
        SeachPlaceActivity2 picker = Robolectric.buildActivity(SeachPlaceActivity2.class, pick.intent).setup().get();
        EditText search = picker.findViewById(R.id.search_edit);
        ListView places = picker.findViewById(R.id.listview);
        // an emptied box brings the grids back in place of the list
        search.setText("南宁");
        search.setText("");
        // Idling runs the work the text change posted; an empty box hides the result list and
        // shows the grids.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ly_grid).getVisibility());
        assertEquals(View.GONE, places.getVisibility());
        search.setText("桂林");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picker.findViewById(R.id.ly_grid).getVisibility());
        // A non-empty search hides the grids and lists the matches, and the first row's title is
        // the city.
        assertEquals("桂林市", ((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.title_tx)).getText().toString());
        shadowOf(places).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(2, shadowOf(picker).getResultCode());
        // The result is delivered to the settings screen by hand, with the request intent, code 2
        // and the picker's data.
        shadowOf(forecast).receiveResult(pick.intent, 2, shadowOf(picker).getResultIntent());
        assertEquals("桂林市", text(forecast, R.id.tv_forecast_push_locat));
        waitForRule("forecast", "forecast_area", "桂林市");
        // Both the picked place's name and its latitude are saved in the rule.
        waitForRule("forecast", "forecast_lat", "25.274");

        PushSettingForecastActivity again = start(PushSettingForecastActivity.class);
        Screens.waitFor(() -> "桂林市".equals(text(again, R.id.tv_forecast_push_locat)));
        // The choices made above come back in a new instance.
        assertTrue(((RadioButton) again.findViewById(R.id.rb2)).isChecked());
        assertTrue(checked(again, R.id.forecast_push_air_switch));
    }

    @Test
    public void liveThresholdsAreRangeCheckedBeforeTheyAreSaved() {
        PushSettingRealActivity real = start(PushSettingRealActivity.class);
        // The greater-than value 35 appearing marks the rule as loaded.
        Screens.waitFor(() -> "35".equals(text(real, R.id.ed_tem_greaterthan)));
        assertTrue(checked(real, R.id.tem_greaterthan_switch));
        assertFalse(checked(real, R.id.tem_lessthan_switch));
        EditText low = real.findViewById(R.id.ed_tem_lessthan);
        low.setText("31");
        // Each out-of-range entry raises a toast naming the bound: the below-value must lie
        // between -50 and 30, the above-value must be at least 30, and visibility at most 10 km.
        assertEquals("已超出设置范围（上限为：30℃）", ShadowToast.getTextOfLatestToast());
        low.setText("-51");
        assertEquals("已超出设置范围（下限为：-50℃）", ShadowToast.getTextOfLatestToast());
        ((EditText) real.findViewById(R.id.ed_tem_greaterthan)).setText("29");
        assertEquals("已超出设置范围（下限限为：30℃）", ShadowToast.getTextOfLatestToast());
        ((EditText) real.findViewById(R.id.ed_visibility_lessthan)).setText("10001");
        assertEquals("已超出设置范围（上限为：10km）", ShadowToast.getTextOfLatestToast());
        low.setText("-3");
        // A valid value is saved as value,switch: -3 with the switch off is -3,0, and turning the
        // switch on makes it -3,1.
        waitForRule("live", "tem_lessthan", "-3,0");
        real.findViewById(R.id.tem_lessthan_switch).performClick();
        waitForRule("live", "tem_lessthan", "-3,1");

        PushSettingRealActivity again = start(PushSettingRealActivity.class);
        Screens.waitFor(() -> "-3".equals(text(again, R.id.ed_tem_lessthan)));
        assertTrue(checked(again, R.id.tem_lessthan_switch));
    }

    @Test
    public void loudspeakerSettingsAreKeptOnTheDevice() {
        PushSettingDalabaActivity dalaba = start(PushSettingDalabaActivity.class);
        // The area is fixed, and tapping it only shows a toast.
        assertEquals("马山县", text(dalaba, R.id.tx_arae));
        dalaba.findViewById(R.id.tx_arae).performClick();
        assertEquals("目前只支持马山县试点！", ShadowToast.getTextOfLatestToast());
        ((EditText) dalaba.findViewById(R.id.ed_rain_velue)).setText("25");
        dalaba.findViewById(R.id.forecast_rain_switch).performClick();
        // Saving stores the values on the device, shows a toast and closes the screen.
        dalaba.findViewById(R.id.button_save).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(dalaba.isFinishing());

        PushSettingDalabaActivity again = start(PushSettingDalabaActivity.class);
        // A new instance shows the saved threshold and switch without waiting on the server.
        assertEquals("25", text(again, R.id.ed_rain_velue));
        assertTrue(checked(again, R.id.forecast_rain_switch));
    }

    @Test
    public void messageListFollowsTheRulesAndOpensAMessage() throws Exception {
        PushListActivity list = start(PushListActivity.class);
        ListView rows = list.findViewById(R.id.ListView);
        Screens.waitFor(() -> rows.getAdapter().getCount() > 0);
        // default rules: Nanning warnings of the enabled levels and the Nanning forecast, newest first
        assertEquals(Arrays.asList("南宁市今日天气预报", "南宁市气象台发布暴雨橙色预警信号", "南宁市气象台发布雷电黄色预警信号"), titles(rows));

        shadowOf(rows).performItemClick(1);
        // The row tap starts the content screen, which is built from that intent so it shows the
        // tapped message.
        Intent open = shadowOf(app).getNextStartedActivity();
        PushListContentActivity content = Robolectric.buildActivity(PushListContentActivity.class, open).setup().get();
        assertEquals("南宁市气象台发布暴雨橙色预警信号", text(content, R.id.push_title));
        assertEquals("2024-06-18 07:20:00", text(content, R.id.push_time));
        assertTrue(text(content, R.id.push_content).startsWith("南宁市气象台6月18日07时20分发布暴雨橙色预警信号"));

        // blue warnings switched on in the settings, then the list pulled down again
        PushSettingWarningActivity warning = start(PushSettingWarningActivity.class);
        Screens.waitFor(() -> checked(warning, R.id.red_warning_switch));
        warning.findViewById(R.id.blue_warning_switch).performClick();
        waitForRule("warning", "blue", 1);
        // SwipeRefreshLayout keeps its listener in the private mListener field, and calling it
        // directly runs the refresh without a swipe gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(list.findViewById(R.id.swipeRefreshView))).onRefresh();
        // With blue turned on, the list grows to four rows with the blue warning last.
        Screens.waitFor(() -> rows.getAdapter().getCount() == 4);
        assertEquals("南宁市气象台发布大风蓝色预警信号", titles(rows).get(3));
        shadowOf(rows).performItemClick(3);
        // The opened message travels as the Serializable pushMsg extra.
        assertEquals("南宁市气象台发布大风蓝色预警信号",
                ((PushMsg) shadowOf(app).getNextStartedActivity().getSerializableExtra("pushMsg")).title);
    }

    @Test
    public void noMessagesWhenNotLoggedIn() {
        // A blank User replaces the saved one while the login flag stays "1"; the list then shows
        // the no-data toast and no rows.
        BaseSharedPreferences.getInstance(app).saveUserInfo(new User());
        PushListActivity list = start(PushListActivity.class);
        Screens.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) list.findViewById(R.id.ListView)).getAdapter().getCount());
    }
}
