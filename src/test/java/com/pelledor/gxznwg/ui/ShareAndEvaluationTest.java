/*
 * Checks the evaluation list and release screens, the share post form, the share detail with its
 * picture pager and viewer, and the WeChat entry callback, all against the stub backend. setUp
 * starts the stub, initialises preferences with the application and clears TakeImageActivity's
 * static handler, so no state carries over from an earlier test. The evaluation test posts a new
 * entry, reads it back from the stub's store, then pauses and resumes the list so that it reloads.
 * The detail test follows a picture tap into the viewer by using the intent that the detail screen
 * started.
 */
package com.pelledor.gxznwg.ui;

import static com.pelledor.gxznwg.ui.AccountScreensTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.wxapi.WXEntryActivity;
import com.pelledor.gxznwg.ui.imagebrowser.TakeImageActivity;
import com.pelledor.gxznwg.view.CarouselViewPager;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Service evaluations (list and release), the share post and its detail, the picture viewer, the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndEvaluationTest {

    private Application app;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Preferences are created with the application before any screen reads them; the share
        // form reads its location from here.
        BaseSharedPreferences.getInstance(app);
        // The static handler would otherwise keep whatever an earlier test left in it.
        TakeImageActivity.handler = null;
    }

    private static String rowText(ListView list, int position, int id) {
        // A fresh row is built for each read, so the text reflects the adapter's data at that
        // moment.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void evaluationsAreListedNewestFirstAndANewOneIsAdded() {
        ActivityController<ServiceEvaluationListActivity> screen = Robolectric.buildActivity(ServiceEvaluationListActivity.class,
                new Intent(app, ServiceEvaluationListActivity.class)).setup();
        ServiceEvaluationListActivity list = screen.get();
        ListView rows = list.findViewById(R.id.list_ListView);
        // The stub supplies at least three evaluations; the count is kept to detect the new one
        // later.
        Screens.waitFor(() -> rows.getAdapter().getCount() >= 3);
        int before = rows.getAdapter().getCount();
        assertEquals("景点天气很实用，出游前都会看一下。", rowText(rows, 0, R.id.content));
        // The stored time is shown as year/month/day with slashes.
        assertEquals("2024/06/15", rowText(rows, 0, R.id.time));
        assertEquals("柳江渔夫", rowText(rows, 0, R.id.center_name));

        list.findViewById(R.id.right_layout).performClick();
        // The release screen is built from the intent the list started, so it gets whatever extras
        // the list passes.
        Intent open = shadowOf(app).getNextStartedActivity();
        ServiceEvaluationReleaseActivity release = Robolectric.buildActivity(ServiceEvaluationReleaseActivity.class, open).setup().get();
        release.findViewById(R.id.release_btn).performClick();
        // Submitting with no text only shows a prompt.
        assertEquals("请输入您的评价内容", ShadowToast.getTextOfLatestToast());
        // three stars: a tap on the third star
        View stars = release.findViewById(R.id.release_rb);
        // The touch x is 2.5 times one star width (x50) plus one gap (x10), the middle of the
        // third star, so the rating becomes 3.
        stars.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 2.5f * (stars.getResources().getDimension(R.dimen.x50)
                        + stars.getResources().getDimension(R.dimen.x10)), 10, 0));
        ((EditText) release.findViewById(R.id.release_edit)).setText("雷雨天气提醒还可以更早一些");
        release.findViewById(R.id.release_btn).performClick();
        // Submission is asynchronous, so the success toast is awaited before checking that the
        // screen finishes.
        waitForToast("提交成功");
        assertTrue(release.isFinishing());
        // start() hands back the running stub, whose store keeps posted evaluations in order; the
        // last one is the one just sent.
        JSONArray stored = (JSONArray) StubBackend.start().store.get("evaluations");
        JSONObject added = stored.getJSONObject(stored.size() - 1);
        assertEquals("雷雨天气提醒还可以更早一些", added.getString("evaluateContent"));
        assertEquals("3", added.getString("grade"));

        // back on the list, it reloads: the new evaluation comes first
        screen.pause().resume();
        Screens.waitFor(() -> rows.getAdapter().getCount() == before + 1);
        // The new evaluation shows at row 0, so the list is ordered newest first.
        assertEquals("雷雨天气提醒还可以更早一些", rowText(rows, 0, R.id.content));
    }

    @Test
    public void sharePostChecksItsTextAndPictures() {
        ShareReleaseActivity share = Robolectric.buildActivity(ShareReleaseActivity.class, new Intent(app, ShareReleaseActivity.class)).setup().get();
        assertEquals(BaseSharedPreferences.getInstance(app).getLocation(),
                ((TextView) share.findViewById(R.id.release_location)).getText().toString());
        AccountScreensTest.click(share, "发布");
        // An empty post is rejected before pictures are checked.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.release_edit)).setText("南宁下大雨了");
        AccountScreensTest.click(share, "发布");
        // Text alone is not enough; at least one picture is required.
        assertEquals("请最少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDetailShowsThePostAndOpensItsPictures() {
        // The pic field holds two comma-separated relative paths, and createTime is shown with
        // slashes and without the time of day.
        String info = "{\"content\":\"青秀山雨后彩虹\",\"id\":\"7\",\"createTime\":\"2024-06-18 18:20:00\","
                + "\"pic\":\"upload/share/7a.jpg,upload/share/7b.jpg\",\"likeNum\":\"3\",\"sendAddress\":\"广西省 南宁市\",\"review\":\"1\"}";
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class,
                new Intent(app, ShareDetailActivity.class).putExtra("info", info)).setup().get();
        assertEquals("青秀山雨后彩虹", ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
        assertEquals("2024/06/18", ((TextView) detail.findViewById(R.id.detail_time)).getText().toString());
        assertEquals("广西省 南宁市", ((TextView) detail.findViewById(R.id.detail_location)).getText().toString());
        ImageView heart = detail.findViewById(R.id.detail_heart);
        heart.performClick();
        // Tapping the heart switches it to the ic_heart_r image.
        assertEquals(R.mipmap.ic_heart_r, shadowOf(heart.getDrawable()).getCreatedFromResId());

        CarouselViewPager pictures = detail.findViewById(R.id.detail_viewpaper);
        assertEquals(2, pictures.getAdapter().getCount());
        ((View) pictures.getAdapter().instantiateItem(pictures, 1)).performClick();
        Intent visit = shadowOf(app).getNextStartedActivity();
        // The viewer gets the tapped page index and every picture path.
        assertEquals(1, visit.getIntExtra("Index", -1));
        ArrayList<String> paths = visit.getStringArrayListExtra("PathList");
        // Each relative path gets the server's upload base prepended.
        assertEquals("http://203.0.113.10:8833/grid/upload/share/7b.jpg", paths.get(1));

        ImageVisitActivity viewer = Robolectric.buildActivity(ImageVisitActivity.class, visit).setup().get();
        ViewPager pager = viewer.findViewById(R.id.imagevisit_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the page that was tapped, not on the first.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void weChatCallbackShowsItsMessageAndOpensTheApp() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "来自微信的分享";
        message.mediaObject = extend;
        // Showing a message toasts the extInfo text carried by the message.
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信的分享", ShadowToast.getTextOfLatestToast());
        // Receiving a message starts the app's MainActivity.
        entry.onGetMessageFromWXReq(message);
        assertEquals("com.pelledor.gxznwg.ui.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
