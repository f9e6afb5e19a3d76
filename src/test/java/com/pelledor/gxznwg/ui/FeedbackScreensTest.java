/*
 * Exercises the text-feedback and weather-report screens against the stub backend's store. Each
 * test saves a login into shared preferences, starts a screen, and acts through clicks and text
 * edits. It then checks what the screen shows and what landed in the store. Helpers bind every
 * RecyclerView row to read one text per row, filter stored weather reports by user id, and pick
 * the newest report within 100 km of a fixed point. Toast waits come from AccountScreensTest, and
 * the store is reached through the object StubBackend.start() returns.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.AccountScreensTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.component.xtqapi.WeiXinLoginInfo;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserResultActivity;

import stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text feedback and the observed-weather report against the stub server's feedback store. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    private Application app;
    private BaseSharedPreferences prefs;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The screens read the login from these preferences, so each test writes its user here
        // before starting a screen.
        prefs = BaseSharedPreferences.getInstance(app);
        // the log helper looks for the application on first use; the report screen's first log line comes from a
        // worker thread that can outlive the test, so it is first used here, while the application is up
        LogUtils.getConfig();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // Gives the screen an explicit intent and runs it through setup(), which takes it from
        // creation to resumed and visible.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list is never laid out in the test, so each position gets a fresh holder of that
            // position's view type and is bound directly. The result is in adapter order, and a
            // row without the id view throws.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** What the weather reports of a user hold on the server. */
    private static List<JSONObject> reports(String userId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = (JSONArray) StubBackend.start().store.get("weatherFeedback");
        // A missing store entry yields an empty list. Entries whose userId differs from, or lacks,
        // the given id are skipped, and the rest keep their stored order.
        if (all != null) for (Object o : all) if (userId.equals(((JSONObject) o).getString("userId"))) out.add((JSONObject) o);
        return out;
    }

    private static JSONObject latestNearNanning() {
        JSONObject latest = null;
        for (Object o : (JSONArray) StubBackend.start().store.get("weatherFeedback")) {
            JSONObject f = (JSONObject) o;
            // Keeps a report only if it lies under 100 km from the fixed point, with longitude
            // passed before latitude. A later datetime string wins, and on a tie the earlier entry
            // stays. The store must already hold weatherFeedback, or the loop throws.
            if (StubServer.km(108.366, 22.817, f.getDoubleValue("lon"), f.getDoubleValue("lat")) < 100
                    && (latest == null || f.getString("datetime").compareTo(latest.getString("datetime")) > 0)) latest = f;
        }
        return latest;
    }

    @Test
    public void textFeedbackShowsTheHistoryAndSendsANewMessage() {
        // what a WeChat login stores for 柳江渔夫
        prefs.saveWeiXinInfo(new WeiXinLoginInfo("oWx7e0Liujiang2020", "柳江渔夫", "", "男", "0"));
        // The saved user info and this id together make the screen load the history of user 1003.
        prefs.saveLoginResultId("1003");
        FeedbackActivity11 feedback = start(FeedbackActivity11.class);
        RecyclerView chat = feedback.findViewById(R.id.rv_chatList);
        Screens.waitFor(() -> chat.getAdapter().getItemCount() > 0);
        // Row 0's right-hand text is the first message of this user's stored history.
        assertEquals("希望增加柳江水位的提醒。", texts(chat, R.id.addvice_right_text).get(0));

        int before = chat.getAdapter().getItemCount();
        // With the edit box empty, submitting adds no row, as the unchanged count confirms.
        feedback.findViewById(R.id.sumit).performClick();
        assertEquals(before, chat.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.addvice_edit)).setText("柳州的降雨预报很准");
        feedback.findViewById(R.id.sumit).performClick();
        // The row is appended at once on click, before the success toast that follows the server's
        // reply.
        assertEquals(before + 1, chat.getAdapter().getItemCount());
        waitForToast("反馈成功，感谢您的宝贵意见！");
        assertEquals("", ((EditText) feedback.findViewById(R.id.addvice_edit)).getText().toString());

        // A second instance loads the history from the backend again, so finding the new message
        // at index before proves it was stored.
        FeedbackActivity11 again = start(FeedbackActivity11.class);
        RecyclerView history = again.findViewById(R.id.rv_chatList);
        Screens.waitFor(() -> history.getAdapter().getItemCount() == before + 1);
        assertEquals("柳州的降雨预报很准", texts(history, R.id.addvice_right_text).get(before));

        // Closing the banner hides gotomessage. performClick still runs its listener while hidden,
        // which is how the report screen gets started.
        again.findViewById(R.id.close_line).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.gotomessage).getVisibility());
        again.findViewById(R.id.gotomessage).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(AddMessageOrSendActivity.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void olderFeedbackScreen() {
        // On the older screen, submitting with nothing entered still shows the success toast.
        FeedbackActivity old = start(FeedbackActivity.class);
        old.findViewById(R.id.sumit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        old.findViewById(R.id.close_line).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageBrowserResultActivity.class.getName(), camera.getComponent().getClassName());
        // The extra's key and value both name the calling screen, so the picture screen knows
        // where its result goes.
        assertEquals("FeedbackActivity", camera.getStringExtra("FeedbackActivity"));
    }

    @Test
    public void reportTheObservedWeatherWithAPhotoAndText() throws Exception {
        User user = new User();
        user.userName = "桂林小李";
        user.userId = "1002";
        prefs.saveUserInfo(user);
        AddMessageOrSendActivity report = start(AddMessageOrSendActivity.class);
        // The screen toasts once its data has loaded, so waiting for the toast ensures the count
        // and location are filled.
        waitForToast("刷新数据成功!");
        int reportsBefore = reports("1002").size();
        TextView count = report.findViewById(R.id.ad_fankuicishu);
        // The counter equals the number of stored reports with this user's id.
        assertEquals(String.valueOf(reportsBefore), count.getText().toString());
        // the latest report near the default position (Nanning), whoever sent it
        assertEquals(latestNearNanning().getString("local"), ((TextView) report.findViewById(R.id.ad_get_location)).getText().toString());

        report.findViewById(R.id.ad_sumit).performClick();
        // With no weather item chosen, submitting only toasts and stores nothing.
        assertEquals("未选中任何天气反馈项！", ShadowToast.getTextOfLatestToast());

        // Choosing rain reveals the second degree group. The second check in that group picks the
        // degree the screen then shows and sends.
        report.findViewById(R.id.ad_rain).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_degree_group2).getVisibility());
        report.findViewById(R.id.ad_rain_check2).performClick();
        report.findViewById(R.id.ad_sumit).performClick();
        waitForToast("确定选择成功!");
        assertEquals("中雨", ((TextView) report.findViewById(R.id.ad_after_min2)).getText().toString());
        // The counter rises by one, and the new report is read from index reportsBefore of the
        // user's stored reports.
        assertEquals(String.valueOf(reportsBefore + 1), count.getText().toString());
        JSONObject sent = reports("1002").get(reportsBefore);
        assertEquals("中雨", sent.getString("weather_new"));
        assertEquals("桂林小李", sent.getString("wechatName"));

        // the photo: the screen asks the picture screen for one and uploads the file it returns
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With camera and storage granted, the photo button starts the picture screen for a
        // result.
        report.findViewById(R.id.ad_phone).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(ImageBrowserResultActivity.class.getName(), camera.intent.getComponent().getClassName());
        File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
        // A real 640x480 JPEG, so the upload has actual bytes to send.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The picture screen answers with RESULT_CANCELED and a path extra (see ImageBrowserTest),
        // so the report screen must read the path whatever the code.
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_CANCELED, new Intent().putExtra("path", photo.getPath()));
        waitForToast("上传图片成功！");
        assertEquals(View.VISIBLE, report.findViewById(R.id.imageView_user_weather).getVisibility());
        // The uploaded photo is stored under the id of the report sent above.
        assertNotNull(StubBackend.start().store.get("feedbackImg:" + sent.getString("id")));

        ((EditText) report.findViewById(R.id.et_description)).setText("漓江边雨越下越大");
        // This toggles sharing on, which the store records as share "1".
        report.findViewById(R.id.share_layout).performClick();
        report.findViewById(R.id.button_submit).performClick();
        waitForToast("添加反馈成功!");
        assertTrue(report.isFinishing());
        // These fields are read from the report found after the rain choice, so the text and share
        // flag were added to that report rather than to a new one.
        assertEquals("漓江边雨越下越大", sent.getString("content"));
        assertEquals("1", sent.getString("share"));

        // back on the screen: the new report heads the history, and its photo opens in a dialog
        AddMessageOrSendActivity again = start(AddMessageOrSendActivity.class);
        waitForToast("刷新数据成功!");
        RecyclerView list = again.findViewById(R.id.listView_feedbacks);
        // The newest report heads the history at row 0.
        assertEquals("漓江边雨越下越大", texts(list, R.id.textView_feed_back_mes).get(0));
        // Row 0 is assumed to use view type 0.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // The dialog appears asynchronously after the click, so the test polls until one is
        // showing.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("漓江边雨越下越大", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_feed_last_msg)).getText().toString());
    }

    @Test
    public void historyAndAdoptedReportsShowTheirPhotos() {
        User user = new User();
        user.userName = "gxuser";
        user.userId = "1001";
        prefs.saveUserInfo(user);
        AddMessageOrSendActivity report = start(AddMessageOrSendActivity.class);
        waitForToast("刷新数据成功!");
        RecyclerView list = report.findViewById(R.id.listView_feedbacks);
        List<String> contents = texts(list, R.id.textView_feed_back_mes);
        List<String> statuses = texts(list, R.id.textView_status);
        // Statuses and contents come from the same positions, so an index in one list matches a
        // row in the other.
        assertEquals("已采纳", statuses.get(contents.indexOf("民族大道雨很大，路面有积水")));
        assertEquals("未采纳", statuses.get(statuses.size() - 1));

        // This filters the history to adopted reports, leaving one row.
        report.findViewById(R.id.ad_cainajilu).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // the first report has no photo on the server
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // A report with no photo on the server gives an error toast and opens no dialog.
        waitForToast("图片显示异常！");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
