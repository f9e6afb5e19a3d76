/*
 * Plays one video described by a JSON string passed in the launching intent under "dataJson".
 * onCreate reads that string and hands it to Init, which parses content, title, date, url and img,
 * points the JCVideoPlayer view at url with title, loads img into the player's thumbnail through
 * Glide and registers a logging listener for player events. The player library keeps its playback
 * state statically, so onPause releases every video, and onBackPressed lets the player take the
 * back press first before the activity closes.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.view.EaseTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频页面
 */
public class VideoDetailActivity extends BaseActivity {

    private EaseTitleBar easeTitleBar;

    String title,content,date,url,img;
    private String dataJson;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_paly);
        easeTitleBar = findViewById(R.id.easeTitleBar);
        // getStringExtra yields null when the launching intent carries no "dataJson" extra.
        dataJson = getIntent().getStringExtra("dataJson");
        // The JSON is parsed here, after the layout is set, because Init looks up the player view
        // by id.
        Init(0,dataJson);
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void Init(int a,String json){
        super.init(a);
        try {
            JSONObject jsonObject=new JSONObject(json);
            // getString throws JSONException when a key is absent, so one missing key skips every
            // later assignment and the player setup, and the catch only prints the stack trace.
            content=jsonObject.getString("content");
            title=jsonObject.getString("title");
            date=jsonObject.getString("date");
            url=jsonObject.getString("url");
            img=jsonObject.getString("img");
            JCVideoPlayerStandard jcVideoPlayerStandard= (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
            // The title is passed as the first extra object, and the player hands it back to
            // onEvent as objects[0].
            jcVideoPlayerStandard.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL,title);
            // Glide fetches the image from img and shows it in the player's thumbnail view until
            // playback starts.
            Glide.with(this).load(img).into(jcVideoPlayerStandard.thumbImageView);
            // The listener is registered through a static method, so it is shared by every player
            // rather than tied to this view.
            JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground, so sound
        // does not keep playing behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press itself; only a false result
        // lets the activity finish.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Logs each player event under the tag USER_EVENT with the event name, title, url and screen
     * mode; being a static nested class, it holds no reference to the activity, so the static
     * registration does not keep the activity alive.
     */
    static class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JCUserAction.ON_CLICK_START_ICON:
                    // The length check guards against an event sent with no extra objects, where
                    // objects[0] would throw ArrayIndexOutOfBoundsException; in that case an empty
                    // title is logged.
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                // These two constants come from JCUserActionStandard, which adds thumbnail and
                // blank-area clicks to the base JCUserAction events.
                case JCUserActionStandard.ON_CLICK_START_THUMB:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserActionStandard.ON_CLICK_BLANK:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                default:
                    // Unrecognised event types log only "unknow", without the title, url or
                    // screen.
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }
}
