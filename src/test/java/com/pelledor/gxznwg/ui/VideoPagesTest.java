/*
 * Checks the home page's video page and the popular-science pages, each built with the intent
 * extras its screen reads and fed by the stub backend. science() builds the extras a science entry
 * passes (name, title, and the id in "data"). button() finds a media-controller button by its
 * label. One test swaps in a custom article body with whileServerAnswers to check the image
 * rewriting. Another checks that an article without video finishes and starts the plain web page
 * for the same id.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The home page's video page and its popular-science pages with and without video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {

    @Before
    public void setUp() {
        StubBackend.start();
    }

    /**
     * The id goes in the "data" extra. The activity uses it to load the article, and it is handed
     * on to WebViewActivity when there is no video.
     */
    private static Intent science(Class<? extends Activity> screen, String id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("name", "科普").putExtra("title", title).putExtra("data", id);
    }

    /**
     * Only direct children are searched, and the label must match exactly. An AssertionError is
     * thrown when no button matches.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void videoPagePlaysTheVideoThePageNamed() {
        // The page reads url and title from this JSON for the player. The other fields are not
        // asserted.
        String json = "{\"content\":\"雷电科普\",\"title\":\"雷电的防御\",\"date\":\"2026-12-15\","
                + "\"url\":\"http://203.0.113.10:8833/grid/upload/kp/kp_3.mp4\",\"img\":\"http://203.0.113.10:8833/grid/upload/kp/kp_2.png\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("dataJson", json);
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = a.findViewById(R.id.videoplayer);
        assertEquals("http://203.0.113.10:8833/grid/upload/kp/kp_3.mp4", player.url);
        assertEquals("雷电的防御", player.titleTextView.getText().toString());
    }

    @Test
    public void scienceWithVideoShowsPlayerTextAndFullscreen() {
        WebViewWithVideoPlayerActivity a = Robolectric.buildActivity(WebViewWithVideoPlayerActivity.class,
                science(WebViewWithVideoPlayerActivity.class, "3", "雷电的防御")).setup().get();
        TextView title = a.findViewById(R.id.video_title);
        Screens.waitFor(() -> title.getText().length() > 0);
        assertEquals("雷电的防御", title.getText().toString());
        // The expected date is one day (86,400,000 ms) before now, formatted as yyyy/MM/dd.
        String yesterday = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        assertEquals(yesterday, ((TextView) a.findViewById(R.id.video_time)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.video_webView)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("雷雨天气时不要在大树下避雨"));
        ViewGroup controller = a.findViewById(R.id.media_controller);
        // A visible play button shows that the controller has been set up.
        Screens.waitFor(() -> button(controller, "播放").getVisibility() == View.VISIBLE);

        // Going fullscreen hides the bottom layout. Back must leave fullscreen and restore it,
        // rather than finishing the activity.
        button(controller, "全屏").performClick();
        assertEquals(View.GONE, a.findViewById(R.id.bottom_layout).getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void resizedImagesLeaveTheSameTextElsewhereInThePage() throws Exception {
        JSONObject reply = YouthSportsHomeTest.reply("http://203.0.113.10:8833/grid/mb/weatherKnowledge/browse.do?id=3");
        // Two images, one with width="12" and one without, both with relative sources, next to
        // text that also contains "12".
        reply.getJSONObject("data").put("content", "<p>最大风力12级</p><img src=\"upload/kp/a.png\" width=\"12\"><img src=\"upload/kp/a.png\">");
        StubBackend.whileServerAnswers("/grid/mb/weatherKnowledge/browse.do", r -> r.json(reply), () -> {
            WebViewWithVideoPlayerActivity a = Robolectric.buildActivity(WebViewWithVideoPlayerActivity.class,
                    science(WebViewWithVideoPlayerActivity.class, "3", "雷电的防御")).setup().get();
            WebView web = a.findViewById(R.id.video_webView);
            Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The width must become 100% while the "12" in the text stays as it is.
            assertTrue(page, page.contains("最大风力12级") && page.contains("width=\"100%\""));
            // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus 1
            // counts the occurrences: two absolute sources give 3 pieces, and 3 minus 1 is 2. So
            // both relative sources must have been made absolute.
            assertEquals(2, page.split("src=\"http://203.0.113.10:8833/grid/upload/kp/a.png\"", -1).length - 1);
        });
    }

    @Test
    public void scienceWithoutVideoGoesToThePlainPage() {
        WebViewWithVideoPlayerActivity a = Robolectric.buildActivity(WebViewWithVideoPlayerActivity.class,
                science(WebViewWithVideoPlayerActivity.class, "1", "认识暴雨预警信号")).setup().get();
        // Article 1 has no video. The activity finishes and hands the same "data" id to
        // WebViewActivity, which is then built from that intent.
        Screens.waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("data"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("认识暴雨预警信号", ((TextView) page.findViewById(R.id.EaseTitleBar).findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("暴雨预警信号分四级"));
    }
}
