/*
 * Drives the personal centre and its child screens under Robolectric for a user written into
 * shared preferences before each test. Taps are checked through the next intent the application
 * recorded. Dialogs are checked through the latest alert dialog with a given title, and results
 * through toasts, the finishing flag and the stored login flag. press is also used by the push
 * tests.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal centre, settings, account, profile and about screens of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

    private Application app;
    private BaseSharedPreferences prefs;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // prefs is the instance obtained for the same application the screens run in, so values
        // set here are what they read.
        prefs = BaseSharedPreferences.getInstance(app);
        // what LoginActivity stores for gxuser
        User user = new User();
        user.userName = "gxuser";
        user.userId = "1001";
        prefs.saveUserInfo(user);
        // "1" marks the user as logged in; logOut expects it to be reset to "0".
        prefs.setisLogin("1");
    }

    private <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A screen opened by class gives a component name, while a page opened by address has only
        // a data string. Each call takes the next recorded intent, so calls must follow the taps
        // in order.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static AlertDialog waitForDialog(String title) {
        // Waits until a latest alert dialog exists and its title matches, since the wanted dialog
        // can appear after another one.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the click to its listener through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the listener the click posted, so the dialog's effect is
        // visible on return.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsScreens() {
        PersonalCenterActivity centre = start(PersonalCenterActivity.class);
        assertEquals("gxuser", ((TextView) centre.findViewById(R.id.center_name)).getText().toString());
        assertEquals("V2.1.3", ((TextView) centre.findViewById(R.id.tx_version_name)).getText().toString());
        // rows has one more entry than opens, so the loop stops at opens.length; the last row, the
        // agreement, is checked afterwards because it opens a web page.
        int[] rows = {R.id.bt_user_account, R.id.bt_user_setting, R.id.bt_user_feekback, R.id.bt_user_weather_feekback,
                R.id.bt_user_aboutme, R.id.bt_worming_mes, R.id.bt_push, R.id.personal_center_xieyi};
        Class<?>[] opens = {PersonalAccountActivity.class, PersonalSettingActivity.class, FeedbackActivity11.class,
                AddMessageOrSendActivity.class, AboutUsActivity.class, PushListActivity.class, PushSettingActivity.class};
        for (int i = 0; i < opens.length; i++) {
            centre.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), nextStarted());
        }
        centre.findViewById(R.id.personal_center_xieyi).performClick();
        assertEquals("http://203.0.113.10:8833/Tempdata/fwxy.html", nextStarted());
    }

    @Test
    public void logOut() {
        PersonalCenterActivity centre = start(PersonalCenterActivity.class);
        centre.findViewById(R.id.bt_exit_sys).performClick();
        AlertDialog dialog = waitForDialog("提示");
        // The confirm dialog must be answered before the centre finishes.
        assertEquals("确认退出登录？", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(centre.isFinishing());
        // Logging out finishes with result code 111 and writes "0" as the login flag.
        assertEquals(111, shadowOf(centre).getResultCode());
        assertEquals("0", prefs.getisLogin());
    }

    @Test
    public void versionChecksOfferTheServersVersionsAndTheBetaNeedsItsCode() {
        PersonalCenterActivity centre = start(PersonalCenterActivity.class);
        centre.findViewById(R.id.bt_change_name).performClick();
        // The title carries the version the stub server offers; the dialog is dismissed so the
        // next wait sees a new one.
        AlertDialog update = waitForDialog("是否升级到2.1.4版本？");
        update.dismiss();

        centre.findViewById(R.id.bt_request_beta_version).performClick();
        AlertDialog code = waitForDialog("请输入内测码");
        ((EditText) shadowOf(code).getView()).setText("654321");
        press(code, DialogInterface.BUTTON_POSITIVE);
        // A wrong code only gets a toast, while the accepted code below leads to the beta update
        // dialog.
        assertEquals("无效内测码！", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.bt_request_beta_version).performClick();
        code = waitForDialog("请输入内测码");
        ((EditText) shadowOf(code).getView()).setText("123456");
        press(code, DialogInterface.BUTTON_POSITIVE);
        waitForDialog("是否升级到2.1.5Beta版本？");
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "tiles.bin"))) {
            // 300 * 1024 = 307200 bytes of zeros, shown as 300.00KB, so the size is divided by
            // 1024 and printed with two decimals.
            out.write(new byte[300 * 1024]);
        }
        PersonalSettingActivity settings = start(PersonalSettingActivity.class);
        TextView size = settings.findViewById(R.id.tx_systeam_size);
        assertEquals("300.00KB", size.getText().toString());
        settings.findViewById(R.id.bt_clear_data).performClick();
        assertEquals("清除完成！", ShadowToast.getTextOfLatestToast());
        // After clearing, the empty cache is shown in a separate format with no decimals.
        assertEquals("0K", size.getText().toString());
        settings.findViewById(R.id.bt_push).performClick();
        assertEquals(PushSettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void accountScreenShowsTheNameAndOpensThePasswordScreen() {
        PersonalAccountActivity account = start(PersonalAccountActivity.class);
        assertEquals("gxuser", ((TextView) account.findViewById(R.id.tx_username)).getText().toString());
        account.findViewById(R.id.bt_change_psw).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted());

        // the older password screen, which nothing opens now, still asks before it closes
        ChangePswActivity psw = start(ChangePswActivity.class);
        psw.findViewById(R.id.bt_exit_sys).performClick();
        press(waitForDialog("提示"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(psw.isFinishing());
    }

    @Test
    public void profileShowsTheLoggedInName() {
        ChangeProfileActivity profile = start(ChangeProfileActivity.class);
        assertEquals("gxuser", ((EditText) profile.findViewById(R.id.pro_name)).getText().toString());
    }

    @Test
    public void aboutSharesTheAppThroughTheShareDialog() {
        AboutUsActivity about = start(AboutUsActivity.class);
        about.findViewById(R.id.saveToShare).performClick();
        // The share sheet is a plain Dialog, so the latest-dialog shadow finds it.
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // no WeChat client on this device
        AccountScreensTest.byText(share.getWindow().getDecorView(), "微信").performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
