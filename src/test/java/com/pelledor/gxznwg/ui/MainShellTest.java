/*
 * Exercises MainActivity as the launcher starts it: the bottom tabs and service tiles, the
 * location consent and permission flow, saved cities in the drawer, the update offer, and the
 * notification, re-login and exit prompts. Static helpers seed state before launch through the
 * BaseSharedPreferences singleton and the shadow LocationManager, then find dialogs among
 * Robolectric's shown dialogs by title or message, waiting with Screens.waitFor because many
 * appear after asynchronous work. StubBackend's store acts as the observable server: tests read
 * uploads from it and put values into it that the next launch is checked against. Permission and
 * fix must be set up before launch, and press idles the main looper so a button's effects have run
 * before the next assertion.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.view.BottomNavigation;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell the launcher opens (MainActivity, its drawer and bottom tabs). */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Captured in setUp for the system-service lookups the tests make.
     */
    private Application app;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A fresh install: the preferences singleton reads this test's (empty) preferences, the first fix is still to come. */
    static BaseSharedPreferences prefs() {
        // Fetched anew on each call rather than cached in a field.
        return BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** What LoginActivity stores for gxuser, with the push token uploaded. */
    static void logIn() {
        // Mirrors a stored login for user id 1001; that id is the key suffix the location upload
        // is later found under in the store.
        User user = new User();
        user.userName = "gxuser";
        user.userId = "1001";
        prefs().saveUserInfo(user);
        prefs().setisLogin("1");
        // Marks the push token as uploaded; the notification test leaves this step out and expects
        // the re-login prompt.
        prefs().isLoginForUpGeTuiToken();
    }

    /** The device knows where it is (Nanning) and may say so. */
    static void fixInNanning() {
        // Latitude first, longitude second; the upload test expects them back as the strings
        // "22.817" and "108.366".
        fixAt(22.817, 108.366);
    }

    static void fixAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant lets the shadow report fine location as held when the app checks it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Started as the launcher starts it. */
    static MainActivity launch() {
        // The intent carries the launcher's action and category, so MainActivity receives the same
        // intent as on a real launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static AlertDialog shown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches only showing AlertDialogs whose title text equals title exactly;
            // String.valueOf turns a null title into "null" instead of throwing.
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        // Null means no such dialog is showing now; tests use this to assert absence without
        // waiting.
        return null;
    }

    static AlertDialog dialog(String title) {
        // Polls until the dialog appears, then looks it up again because the poll's predicate
        // returns no dialog.
        Screens.waitFor(() -> shown(title) != null);
        return shown(title);
    }

    /** The latest showing dialog with this message. */
    static AlertDialog saying(String message) {
        Screens.waitFor(() -> latestSaying(message) != null);
        return latestSaying(message);
    }

    /**
     * Scans every shown dialog and keeps the last match, so a newer dialog with the same message
     * wins over an older one.
     */
    private static AlertDialog latestSaying(String message) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs the work the button posted, such as a permission request or a started
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first fragment of that class among those the fragment manager holds; if none
        // is found the test fails naming the class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RadioGroup tabs(MainActivity main) {
        return ((BottomNavigation) main.findViewById(R.id.bottom_nav)).getRadioGroup();
    }

    static String title(Fragment tab) {
        // The place title is the left text inside the fragment's title bar, so the fragment's view
        // must already exist.
        return ((TextView) tab.getView().findViewById(R.id.EaseTitleBar).findViewById(R.id.left_text)).getText().toString();
    }

    @Test
    public void launcherOpensTheFourTabsUnderTheStoredPlace() {
        MainActivity main = launch();
        RadioGroup tabs = tabs(main);
        // Labels in radio-button order; other tests index tabs by child position, with 1 the rain
        // tab and 3 the services tab.
        String[] names = {"首页", "短临降水", "出行天气", "服务产品"};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(View.VISIBLE, tabs.getChildAt(i).getVisibility());
        }
        // Before any fix the title shows the place held by the fresh preferences.
        assertEquals("广西省 南宁市", title(tab(main, MainFragment.class)));
        // The consent dialog shows on a launch with a network and is the entry to the location
        // flow.
        AlertDialog consent = dialog("温馨提示");
        assertEquals("获取您的位置，为您提供更精准的天气信息", shadowOf(consent).getMessage().toString());

        // the services tab's tiles open their screens
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = tab(main, PredictionFragment.class).getView().findViewById(R.id.rv_moreList);
        // Tile positions map to the activity each opens; positions 6 to 8 open the same rainfall
        // screen and differ only in the "element" extra.
        Class<?>[] opens = {LiveActivity.class, WeatherOverviewActivity.class, WeatherWarningDetailActivity.class, RadarActivity.class,
                CloudActivity.class, TypoonActivity.class, RainfallForecastActivity.class, RainfallForecastActivity.class,
                RainfallForecastActivity.class, InformationActivity.class, WebViewActivity.class};
        String[] elements = {null, null, null, null, null, null, "TMAX", "TMIN", "RAIN", null, null};
        assertEquals(opens.length, tiles.getAdapter().getItemCount());
        Intent next = null;
        for (int i = 0; i < opens.length; i++) {
            // Each click's started activity is read at once; getNextStartedActivity consumes the
            // entry, so each iteration sees only its own.
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(elements[i], next.getStringExtra("element"));
        }
        // After the loop next holds the last tile's intent, the web view one, whose title extra is
        // checked.
        assertEquals("景区预报", next.getStringExtra("title"));
    }

    @Test
    public void withoutNetworkOnlyTheNetworkToastShows() {
        // Clearing the active network makes the connectivity check at start fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("您的app无法获取网络，请检查手机设置！", toast());
        // Without a network the consent dialog must not show at all.
        assertNull(shown("温馨提示"));
    }

    @Test
    public void consentPermissionAndFixLocateTheUserAndUploadThePlace() {
        logIn();
        fixInNanning();
        MainActivity main = launch();
        // The positive button on the consent dialog leads to the runtime permission request
        // asserted next.
        press(dialog("温馨提示"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not deliver permission results on its own, so the test calls the
        // callback with the activity's request code and a grant.
        main.onRequestPermissionsResult(291, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The success toast marks that the fix has been read and the place stored.
        Screens.waitFor(() -> "获取位置信息成功！".equals(toast()));

        assertEquals("108.366", prefs().getLongitude());
        assertEquals("22.817", prefs().getLatitude());
        String place = prefs().getLocation();
        assertEquals(place, title(tab(main, MainFragment.class)));
        assertEquals(place, ((TextView) main.findViewById(R.id.leftlist_text)).getText().toString());
        // The drawer shows the coordinates as "[ lon , lat ] " with a trailing space, longitude
        // first.
        assertEquals("[ 108.366 , 22.817 ] ", ((TextView) main.findViewById(R.id.leftlist_lonlat_text)).getText().toString());
        // logged in: the place reaches the server
        Screens.waitFor(() -> StubBackend.start().store.containsKey("location:1001"));
        JSONObject uploaded = (JSONObject) StubBackend.start().store.get("location:1001");
        assertEquals(prefs().getCityName(), uploaded.getString("city"));
        assertEquals("22.817", uploaded.getString("lat"));
    }

    @Test
    public void aFixOutsideGuangxiHidesTheRainAndServicesTabs() {
        // A point the assertions below expect to resolve to a city outside Guangxi.
        fixAt(28.228, 112.939);
        MainActivity main = launch();
        press(dialog("温馨提示"), DialogInterface.BUTTON_POSITIVE);
        main.onRequestPermissionsResult(291, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> "获取位置信息成功！".equals(toast()));
        assertEquals("长沙市", prefs().getCityName());
        assertFalse(prefs().isInGx());
        // Out of region, tabs 1 and 3 become GONE rather than being removed, so child indexes keep
        // their meaning.
        assertEquals(View.GONE, tabs(main).getChildAt(1).getVisibility());
        assertEquals(View.GONE, tabs(main).getChildAt(3).getVisibility());
    }

    @Test
    public void deniedLocationWarnsAndLeadsToTheSettings() {
        MainActivity main = launch();
        press(dialog("温馨提示"), DialogInterface.BUTTON_POSITIVE);
        main.onRequestPermissionsResult(291, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial brings a warning dialog whose positive button opens this app's details page in
        // the settings.
        AlertDialog warning = dialog("警告!");
        press(warning, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // 取消 on the consent dialog: not asked again
        main.finish();
        // The consent dialog is answered negatively here; the third launch must then show no
        // consent dialog at all.
        MainActivity again = launch();
        press(dialog("温馨提示"), DialogInterface.BUTTON_NEGATIVE);
        launch();
        // Settling gives the third launch time to post a dialog, so the null check below is
        // meaningful.
        Screens.settle(200);
        assertNull(shown("温馨提示"));
    }

    @Test
    public void savedCitiesAreAddedPickedAndRemoved() {
        MainActivity main = launch();
        press(dialog("温馨提示"), DialogInterface.BUTTON_NEGATIVE);
        // the title bar's place opens the drawer, its "+" the place search
        tab(main, MainFragment.class).getView().findViewById(R.id.EaseTitleBar).findViewById(R.id.left_layout).performClick();
        // the drawer runs the screen's full height
        assertEquals(main.findViewById(R.id.drawerLayout).getHeight(), ((View) main.findViewById(R.id.left_listView).getParent()).getHeight());
        main.findViewById(R.id.left_add).performClick();
        // The add button starts the search for a result; this request intent is reused below to
        // route results back.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SeachPlaceActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("MAIN_ACTIVITY", request.getStringExtra("TYPE"));
        SeachPlaceActivity search = Robolectric.buildActivity(SeachPlaceActivity.class, request).setup().get();
        GridView cities = search.findViewById(R.id.gridview1);
        Screens.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        // Picks grid position 1, a city whose name is read from the result intent.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        Intent picked = shadowOf(search).getResultIntent();
        String city = picked.getStringExtra("CityName");
        // receiveResult hands the search's result to MainActivity together with the original
        // request.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), picked);
        assertEquals("添加成功！", toast());
        ListView list = main.findViewById(R.id.left_listView);
        // The drawer list shows one row more than the saved cities: here one saved city and two
        // rows; row 1 is the saved city, as the pick at position 1 further down shows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(city, prefs().getCityName());
        assertEquals(city, title(tab(main, MainFragment.class)));
        assertEquals(city, prefs().getCityList().get(0).getCityName());

        // Delivering the same city again, with result code 2, yields the duplicate toast and no
        // new row.
        shadowOf(main).receiveResult(request, 2, picked);
        assertEquals("已存在！", toast());
        assertEquals(2, list.getAdapter().getCount());

        // a place found outside Guangxi hides the rain and services tabs; picking the first city shows them again
        main.findViewById(R.id.left_add).performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SeachPlaceActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("长沙");
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = search.findViewById(R.id.listview);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertFalse(prefs().isInGx());
        RadioGroup tabs = tabs(main);
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(3).getVisibility());
        // Hiding the tabs also moves the selection back to the first tab.
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        // Row 1 is the first saved city; picking it makes it current again and the hidden tabs
        // reappear.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(city, prefs().getCityName());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(3).getVisibility());

        // long press: removed, and stays removed
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
        // Row 2 is the out-of-region city added above; the confirmation title names it with its
        // longitude and latitude.
        press(dialog("是否移除【长沙市】\n[ 112.939，28.228 ]"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        // The removal reaches the saved list, not only the adapter.
        assertEquals(1, prefs().getCityList().size());
        assertEquals(city, prefs().getCityList().get(0).getCityName());
    }

    @Test
    public void newerVersionOffersTheUpdateTheSameVersionNothing() {
        launch();
        // With no version planted the stub offers a newer one, whose title and change notes are
        // checked.
        AlertDialog update = dialog("是否升级到2.1.4版本？");
        assertTrue(shadowOf(update).getMessage().toString().startsWith("1. 新增景点、火车站、机场天气标注；"));

        // the server names the installed version
        StubBackend.start().store.put("version:0", "2.1.3");
        update.dismiss();
        launch();
        Screens.waitFor(() -> !StubBackend.start().store.containsKey("version:0"));
        // Extra settling lets any late dialog post before the absence checks.
        Screens.settle(300);
        assertNull(shown("是否升级到2.1.3版本？"));
        assertNull(shown("是否升级到2.1.4版本？"));
    }

    @Test
    public void notificationAndReLoginPromptsAndBackTwiceExits() {
        // Notifications off plus a login without the push-token step trigger both prompts checked
        // here.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // logged in, but the push token was not uploaded
        prefs().setisLogin("1");
        MainActivity main = launch();
        press(dialog("温馨提示!"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("禁止通知权限，重要推送不能发送给您", toast());
        // Declining the notification prompt stores false under "notificationDisable" in the
        // "gxznwg" preferences; the default true in the read makes a missing entry fail.
        assertFalse(main.getSharedPreferences("gxznwg", Context.MODE_PRIVATE).getBoolean("notificationDisable", true));

        // The re-login dialog is found by its message, and the newest match is pressed.
        press(saying("为了及时接收预警推送，请重新登录"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back: the first press only warns, the second within 3 s leaves the app
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        // A security manager that permits everything but exit turns System.exit into an exception
        // carrying the status, so the test survives the second press and can check status 0; the
        // previous manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity is also finishing when the exit is attempted.
        assertTrue(main.isFinishing());
    }
}
